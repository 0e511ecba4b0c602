/*
 * Carries transaction detail totals as strings, together with a list of TransDetailListItemInfo
 * rows. parseJson binds the data object of a JSON response onto this class through Jackson, which
 * matches JSON keys to the getters and setters. By Jackson's default, a key with no matching
 * property makes the binding throw, and parseJson then returns an empty instance.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class TransDetailInfo {
	static String TAG = TransDetailInfo.class.getName();
	private String all_price;
	
	private String could_price;
	
	private String on_price;
	
	private String get_price;
	
	private String order_num;
	
	private String length;
	
	/**
	 * Filled from a JSON array under data; it stays null when that key is absent.
	 */
	private List<TransDetailListItemInfo> list;

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getAll_price() {
		return all_price;
	}

	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}

	public String getOn_price() {
		return on_price;
	}

	public void setOn_price(String on_price) {
		this.on_price = on_price;
	}

	public String getGet_price() {
		return get_price;
	}

	public void setGet_price(String get_price) {
		this.get_price = get_price;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getCould_price() {
		return could_price;
	}

	public void setCould_price(String could_price) {
		this.could_price = could_price;
	}

	public List<TransDetailListItemInfo> getList() {
		return list;
	}

	public void setList(List<TransDetailListItemInfo> list) {
		this.list = list;
	}
	
	/**
	 * info is replaced only when readValue succeeds, so any failure returns the empty instance
	 * created first. The stream is closed either way.
	 */
	public static TransDetailInfo parseJson(InputStream inputStream) {
		TransDetailInfo info = new TransDetailInfo();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			JsonNode rootNode = objectMapper.readTree(inputStream);
			JsonNode dataNode = rootNode.path("data");
			// Binds the whole data subtree, including the list, in one step.
			info = objectMapper.readValue(dataNode, TransDetailInfo.class);

		} catch (Exception e) {
			TLog.log(TAG, "解析xml发生异常：" + e.getMessage());
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
			}
		}
		return info;
	}
}
