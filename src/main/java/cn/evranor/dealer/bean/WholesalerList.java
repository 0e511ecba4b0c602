/*
 * Turns a JSON response body into a WholesalerList of Wholesaler beans. One parser reads the full
 * wholesaler record; the other, used when placing orders, keeps only the id, name and num. Both
 * walk the array at data.list, build one Wholesaler per element and append it to the list field
 * through getList(). Every value is read with getTextValue, so numbers must arrive as JSON
 * strings; any parse failure is logged and rethrown as a RuntimeException. Both parsers take
 * ownership of the stream and close it whether parsing succeeds or fails.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class WholesalerList extends Entity implements ListEntity<Wholesaler> {
	/**
	 * Starts empty, so a response with no elements yields an empty list, never null.
	 */
	ArrayList<Wholesaler> list = new ArrayList<Wholesaler>();

	@Override
	public ArrayList<Wholesaler> getList() {
		return list;
	}

	@Override
	public void setList(ArrayList<Wholesaler> list) {
		this.list = list;

	}

	/**
	 * 供应商请求 经销商解析
	 */

	public static WholesalerList parseWholesalerList(InputStream inputStream) {
		WholesalerList wholesalerList = new WholesalerList();
		ObjectMapper mapper = new ObjectMapper();
		try {
			JsonNode jsonRoot = mapper.readTree(inputStream);
			// path never returns null: if data or list is absent, getElements yields an empty
			// iterator and the result is an empty list rather than an error.
			Iterator<JsonNode> jsonNotes = jsonRoot.path("data").path("list").getElements();
			while (jsonNotes.hasNext()) {
				JsonNode childNote = jsonNotes.next();
				Wholesaler wholesaler = new Wholesaler();
				// A missing or non-string wId gives null text, and Integer.valueOf(null) throws
				// NumberFormatException, which the catch turns into a RuntimeException; "wId":"12"
				// parses to 12, but "wId":12 fails.
				wholesaler.setId(Integer.valueOf(childNote.path("wId").getTextValue()));
				wholesaler.setwTel(childNote.path("wTel").getTextValue());
				wholesaler.setAddress(childNote.path("address").getTextValue());
				wholesaler.setWolesaler(childNote.path("wholesaler_name").getTextValue());
				wholesaler.setPush_radius(childNote.path("push_radius").getTextValue());
				wholesaler.setMarket(childNote.path("market").getTextValue());
				wholesaler.setIssue(Integer.valueOf(childNote.path("is_issue").getTextValue()));
				wholesaler.setStart_point(Integer.valueOf(childNote.path("start_point").getTextValue()));
				wholesaler.setNear_range(Integer.valueOf(childNote.path("near_range").getTextValue()));
				wholesaler.setFar_range(Integer.valueOf(childNote.path("far_range").getTextValue()));
				// Prices go through Double.valueOf, so "3.5" becomes 3.5 and an empty string
				// throws like the integer fields.
				wholesaler.setStart_price(Double.valueOf(childNote.path("start_price").getTextValue()));
				wholesaler.setNear_price(Double.valueOf(childNote.path("near_price").getTextValue()));
				wholesaler.setOver_price(Double.valueOf(childNote.path("over_price").getTextValue()));
				wholesalerList.getList().add(wholesaler);
			}
		} catch (Exception e) {
			TLog.log("WholesalerList",
					"解析xml发生异常：" + e.getMessage());
			// Wrapping means callers get an unchecked exception and never a partially filled list.
			throw new RuntimeException(e);
		} finally {
			// 如果流信息存在则关闭流信息
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					TLog.log("WholesalerList",
							"关闭流出现异常：" + e.getMessage());
				}
			}
		}
		return wholesalerList;
	}
	
	
	/**
	 * 经销商下订单时获取的供应商 订单专用解析
	 */
	public static WholesalerList parseOrderWholesalerList(InputStream inputStream)
	{
		
			WholesalerList wholesalerList = new WholesalerList();
			ObjectMapper mapper = new ObjectMapper();
			try {
				JsonNode jsonRoot = mapper.readTree(inputStream);
				Iterator<JsonNode> jsonNotes = jsonRoot.path("data").path("list").getElements();
				while (jsonNotes.hasNext()) {
					JsonNode childNote = jsonNotes.next();
					Wholesaler wholesaler = new Wholesaler();
					wholesaler.setId(Integer.valueOf(childNote.path("wId").getTextValue()));
					wholesaler.setWolesaler(childNote.path("wholesaler_name").getTextValue());
					// num is kept as the raw string and is not converted to a number.
					wholesaler.setNum(childNote.path("num").getTextValue());	
					wholesalerList.getList().add(wholesaler);
				}
			} catch (Exception e) {
				TLog.log("WholesalerList",
						"解析xml发生异常：" + e.getMessage());
				throw new RuntimeException(e);
			} finally {
				// 如果流信息存在则关闭流信息
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						TLog.log("WholesalerList",
								"关闭流出现异常：" + e.getMessage());
					}
				}
			}
			return wholesalerList;
		
	}

}
