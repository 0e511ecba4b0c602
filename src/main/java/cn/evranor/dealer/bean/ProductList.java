/*
 * Holds a list of products and builds it from a JSON response whose items are the elements of
 * data.list. The two parsers differ only in which keys they read. Both log failures instead of
 * throwing, close the stream in finally and return whatever products were added before a failure.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class ProductList  extends Entity implements ListEntity<Product> {
	
	static String TAG = ProductList.class.getName();
	
	private ArrayList<Product> list = new ArrayList<Product>();

	@Override
	public ArrayList<Product> getList() {
		return list;
	}

	@Override
	public void setList(ArrayList<Product> list) {
		this.list = list;
		
	}
	
	/**
	 * Reads the image key into image1 and also fills percent, status and is_import; className and
	 * product stay unset.
	 */
	public static ProductList parsePurchaseList(InputStream inputStream){
		ProductList productList = new ProductList();
		Iterator<JsonNode> jsonNodeList = null;
		ObjectMapper mapper = new ObjectMapper();  
		try {
			jsonNodeList = mapper.readTree(inputStream).path("data").path("list").getElements();
			while(jsonNodeList.hasNext()){
				JsonNode childNode = jsonNodeList.next();
				Product product = new Product();
				product.setId(Integer.valueOf(childNode.path("product_id").getTextValue()));
				product.setProduct_name(childNode.path("product_name").getTextValue());
				product.setImage1(childNode.path("image").getTextValue());
				product.setDescription(childNode.path("description").getTextValue());
				product.setProduct_unit(childNode.path("product_unit").getTextValue());
				product.setUnit_price(Double.valueOf(childNode.path("unit_price").getTextValue()));
				product.setPercent(Integer.valueOf(childNode.path("percent").getTextValue()));
				product.setStatus(Integer.valueOf(childNode.path("status").getTextValue()));
				// asInt(), unlike Integer.valueOf on getTextValue(), accepts both a number and a
				// numeric string and falls back to 0 when the key is missing or not numeric, so
				// is_import alone may be absent without ending the loop.
				product.setIs_import(childNode.path("is_import").asInt());
				productList.getList().add(product);
			}
        } catch (Exception e) {
			// An error in one item ends the loop: earlier items stay in the list, while that item
			// and all later ones are not added.
			TLog.log(TAG, "解析xml发生异常："+e.getMessage());
		} finally {
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常："+e.getMessage());
				}
			}
		}
		return productList;
	}
	
	/**
	 * Wholesaler variant: the category key goes to className and product goes to the product
	 * field; percent, status and is_import are not read.
	 */
	public static ProductList parseWholeSalerProduct(InputStream inputStream){
		ProductList productList = new ProductList();
		Iterator<JsonNode> jsonNodeList = null;
		ObjectMapper mapper = new ObjectMapper();  
		try {
			jsonNodeList = mapper.readTree(inputStream).path("data").path("list").getElements();
			while(jsonNodeList.hasNext()){
				JsonNode childNode = jsonNodeList.next();
				Product product = new Product();
				product.setId(Integer.valueOf(childNode.path("product_id").getTextValue()));
				product.setProduct_name(childNode.path("product_name").getTextValue());
				product.setImage1(childNode.path("image").getTextValue());
				product.setDescription(childNode.path("description").getTextValue());
				product.setProduct_unit(childNode.path("product_unit").getTextValue());
				product.setUnit_price(Double.valueOf(childNode.path("unit_price").getTextValue()));
				product.setClassName(childNode.path("category").getTextValue());
				product.setProduct(childNode.path("product").getTextValue());
				productList.getList().add(product);
			}
		} catch (Exception e) {
			TLog.log(TAG, "解析xml发生异常："+e.getMessage());
		} finally {
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常："+e.getMessage());
				}
			}
		}
		return productList;
	}

}
