/*
 * Holds a list of product categories and builds it from a JSON response whose category entries are
 * the elements of data. Both parsers close the stream in finally but, unlike the other parsers
 * here, let JSON and conversion errors propagate to the caller instead of logging them.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ProductCategoryList {
	
	static String TAG = ProductCategoryList.class.getName();

	private ArrayList<ProductCategory> list = new ArrayList<ProductCategory>();

	public ArrayList<ProductCategory> getList() {
		return list;
	}

	public void setList(ArrayList<ProductCategory> list) {
		this.list = list;
	}
	
	/**
	 * Builds full categories. category_id, parsed with Integer.valueOf, must be a JSON string,
	 * while goods and sales are read with getIntValue(), which yields 0 for a missing node or a
	 * string such as "5", so those two must be JSON numbers.
	 */
	public static ProductCategoryList parseProductCategoryList(InputStream inputStream) throws JsonProcessingException, IOException{
		ProductCategoryList productCategoryList = new ProductCategoryList();
		Iterator<JsonNode> jsonNodeList = null;
		ObjectMapper mapper = new ObjectMapper();  
		try {
			// getElements() on a missing data node returns an empty iterator, so a response
			// without data gives an empty list rather than an error.
			jsonNodeList = mapper.readTree(inputStream).path("data").getElements();
			while(jsonNodeList.hasNext()){
                JsonNode childNode = jsonNodeList.next();
                ProductCategory category = new ProductCategory();
                category.setId(Integer.valueOf(childNode.path("category_id").getTextValue()));
                category.setCategoryName(childNode.path("category_name").getTextValue());
                category.setCategoryDes(childNode.path("category_des").getTextValue());
                category.setGoodsNum(childNode.path("goods").getIntValue());
                // The sales count is stored as the category's orderNum.
                category.setOrderNum(childNode.path("sales").getIntValue());
                productCategoryList.getList().add(category);
			}
			return productCategoryList;
		} finally {if(inputStream != null){
			try {
				inputStream.close();
			} catch (IOException e) {
				TLog.log(TAG, "关闭流出现异常："+e.getMessage());
			}
		}}
	}
	
	/**
	 * Same traversal as parseProductCategoryList, but only the id and name are set; goodsNum,
	 * orderNum and categoryDes stay at their defaults.
	 */
	public static ProductCategoryList parseSimpleProductCategoryList(InputStream inputStream) throws JsonProcessingException, IOException{
		ProductCategoryList productCategoryList = new ProductCategoryList();
		Iterator<JsonNode> jsonNodeList = null;
		ObjectMapper mapper = new ObjectMapper();  
		try {
			jsonNodeList = mapper.readTree(inputStream).path("data").getElements();
			while(jsonNodeList.hasNext()){
				JsonNode childNode = jsonNodeList.next();
				ProductCategory category = new ProductCategory();
				category.setId(Integer.valueOf(childNode.path("category_id").getTextValue()));
				category.setCategoryName(childNode.path("category_name").getTextValue());
				productCategoryList.getList().add(category);
			}
			return productCategoryList;
		} finally {if(inputStream != null){
			try {
				inputStream.close();
			} catch (IOException e) {
				TLog.log(TAG, "关闭流出现异常："+e.getMessage());
			}
		}}
	}

}
