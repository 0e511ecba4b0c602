/*
 * Parses a product list from data.list and groups the products into rows of two, stored as a list
 * of lists. Errors are logged, the stream is closed in finally, and the rows built so far are
 * returned.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class ProductTplList extends Entity {
	
	static final String TAG = ProductTplList.class.getName();
	
	/**
	 * Each inner list is one row holding two products, except possibly the last, which holds one.
	 */
	private ArrayList<ArrayList<Product>> list = new ArrayList<>();

	public ArrayList<ArrayList<Product>> getList() {
		return list;
	}
	
	public static ProductTplList parsePurchaseList(InputStream inputStream){
		ProductTplList productTplList = new ProductTplList();
		Iterator<JsonNode> jsonNodeList = null;
		ObjectMapper mapper = new ObjectMapper();  
		try {
			jsonNodeList = mapper.readTree(inputStream).path("data").path("list").getElements();
			// count is the 1-based position of the current item and decides when a row is closed.
			int count = 1;
			ArrayList<Product> lineList = new ArrayList<Product>();
			while(jsonNodeList.hasNext()){
				JsonNode childNode = jsonNodeList.next();
				Product product = new Product();
				product.setId(Integer.valueOf(childNode.path("product_id").getTextValue()));
				product.setProduct_name(childNode.path("product_name").getTextValue());
				product.setImage1(childNode.path("image1").getTextValue());
				product.setMade_in(childNode.path("made_in").getTextValue());
				product.setDescription(childNode.path("description").getTextValue());
				product.setProduct_unit(childNode.path("product_unit").getTextValue());
				product.setUnit_price(Double.valueOf(childNode.path("unit_price").getTextValue()));
				product.setClassName(childNode.path("class").getTextValue());
				product.setFruit(childNode.path("fruit").getTextValue());
				lineList.add(product);
				// Trace for three items a, b, c: at count 2 the row [a, b] is stored and a new row
				// is started; at count 3, c is added and, being last with an odd count, the row
				// [c] is stored, giving [[a, b], [c]].
				if (count%2 == 0) {
                    productTplList.list.add(lineList);
					lineList = new ArrayList<Product>();
				}
				// The odd check keeps an even-length list from storing an extra empty row after
				// its last pair.
				if (jsonNodeList.hasNext() == false && count%2 != 0) {
                    productTplList.list.add(lineList);
				}
				count++;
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
		return productTplList;
	}

}
