/*
 * Holds one product record and builds it from a JSON response whose product object sits under
 * data.result. parseProduct reads the response tree, copies each field through the setters, logs
 * any parse or conversion failure instead of throwing, and closes the stream it was given in every
 * case. Callers therefore always get a Product back, possibly with some fields left at their
 * defaults.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.util.TLog;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class Product extends Entity {
	
	/**
	 * Tag passed to TLog for the messages logged by parseProduct.
	 */
	static String TAG = Product.class.getName();
	
	private int product_category_id;
	private String product_name;
	private String description;
	private String product_unit;
	private double unit_price;
	private String product;
	private int least_for;
	private String made_in;
	private String image1;
	private String image2;
	private int sort_id;
	private String className;
	private String fruit;
	private int status;
	private int is_import;
	private int sales;
	private int percent;
	/**
	 * product_num and total_price are not filled by parseProduct or by any other parser in these
	 * files; only their setters change them.
	 */
	private int product_num;
    private double total_price;


    public int getProduct_num() {
        return product_num;
    }

    public void setProduct_num(int product_num) {
        this.product_num = product_num;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }


    public int getProduct_category_id() {
		return product_category_id;
	}
	public void setProduct_category_id(int product_category_id) {
		this.product_category_id = product_category_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getProduct_unit() {
		return product_unit;
	}
	public void setProduct_unit(String product_unit) {
		this.product_unit = product_unit;
	}
	public double getUnit_price() {
		return unit_price;
	}
	public void setUnit_price(double unit_price) {
		this.unit_price = unit_price;
	}
	public String getProduct() {
		return product;
	}
	public void setProduct(String product) {
		this.product = product;
	}
	public int getLeast_for() {
		return least_for;
	}
	public void setLeast_for(int least_for) {
		this.least_for = least_for;
	}
	public String getMade_in() {
		return made_in;
	}
	public void setMade_in(String made_in) {
		this.made_in = made_in;
	}
	public String getImage1() {
		return image1;
	}
	public void setImage1(String image1) {
		this.image1 = image1;
	}
	public String getImage2() {
		return image2;
	}
	public void setImage2(String image2) {
		this.image2 = image2;
	}
	public int getSort_id() {
		return sort_id;
	}
	public void setSort_id(int sort_id) {
		this.sort_id = sort_id;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getFruit() {
		return fruit;
	}

	public void setFruit(String fruit) {
		this.fruit = fruit;
	}

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getIs_import() {
		return is_import;
	}
	public void setIs_import(int is_import) {
		this.is_import = is_import;
	}
	public int getSales() {
		return sales;
	}
	public void setSales(int sales) {
		this.sales = sales;
	}
	public int getPercent() {
		return percent;
	}
	public void setPercent(int percent) {
		this.percent = percent;
	}
	
	/**
	 * Reads the whole stream, takes the node at data.result and maps its keys onto fields; the key
	 * class goes to className and category_id goes to product_category_id. image2, sort_id,
	 * is_import, percent and product are not read here.
	 */
	public static Product parseProduct(InputStream inputStream){
		Product product = new Product();
		ObjectMapper mapper = new ObjectMapper();
		try {
			// path() never returns null: a missing data or result yields a missing node, whose
			// getTextValue() is null, so the first Integer.valueOf below throws and the product
			// keeps every default.
			JsonNode childNode = mapper.readTree(inputStream).path("data").path("result");
            // Numbers must arrive as JSON strings, because getTextValue() returns null for numeric
            // nodes. Example: "product_id":"12" gives id 12, while "product_id":12 gives null, so
            // Integer.valueOf throws NumberFormatException and the remaining setters are skipped.
            product.setId(Integer.valueOf(childNode.path("product_id").getTextValue()));
            product.setProduct_name(childNode.path("product_name").getTextValue());
			product.setDescription(childNode.path("description").getTextValue());
			product.setProduct_unit(childNode.path("product_unit").getTextValue());
			product.setUnit_price(Double.valueOf(childNode.path("unit_price").getTextValue()));
			product.setLeast_for(Integer.valueOf(childNode.path("least_for").getTextValue()));
			product.setImage1(childNode.path("image1").getTextValue());
			product.setMade_in(childNode.path("made_in").getTextValue());
			product.setClassName(childNode.path("class").getTextValue());
			product.setFruit(childNode.path("fruit").getTextValue());
			product.setStatus(Integer.valueOf(childNode.path("status").getTextValue()));
			product.setSales(Integer.valueOf(childNode.path("sales").getTextValue()));
			product.setProduct_category_id(Integer.valueOf(childNode.path("category_id").getTextValue()));
        } catch (Exception e) {
			// Any failure stops filling at the field that failed; fields set before it keep their
			// values and the partly filled product is still returned.
			TLog.log(TAG, "解析xml发生异常："+e.getMessage());
		} finally {
			// The stream is closed here whether parsing succeeded or not, so callers must not read
			// from it afterwards.
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常："+e.getMessage());
				}
			}
		}
		return product;
		
	}
}
