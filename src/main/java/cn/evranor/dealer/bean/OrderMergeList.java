/*
 * Parses the data.list array of a JSON response into one OrderMerge summary per entry. Each
 * summary gets id, phone, times, status, payment type, near/far values, total, start point,
 * product amount and wholesaler name, but no in/out amounts and no nested orders. A failure in any
 * entry stops the loop and keeps the entries already added. The stream is closed when non-null.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class OrderMergeList extends Entity implements ListEntity<OrderMerge> {

	private static final String TAG = OrderMergeList.class.getName();
	/**
	 * Backing list for getList/setList; parseOrderMergeList appends to it through getList.
	 */
	private ArrayList<OrderMerge> orderList = new ArrayList<OrderMerge>();

	public ArrayList<OrderMerge> getList() {
		return orderList;
	}

	public void setList(ArrayList<OrderMerge> orderList) {
		this.orderList = orderList;
	}

	public static OrderMergeList parseOrderMergeList(InputStream inputStream) {
		OrderMergeList orderMergeList = new OrderMergeList();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			JsonNode dataNode = objectMapper.readTree(inputStream);
			JsonNode subNote = dataNode.path("data").path("list");
			Iterator<JsonNode> subListNote = subNote.getElements();
			while (subListNote.hasNext()) {
				JsonNode childNode = subListNote.next();
				OrderMerge orderMerge = new OrderMerge();
				// Every numeric field here is expected as a string. An order_id sent as a bare
				// number has null text, so Integer.valueOf throws and the loop ends.
				orderMerge.setId(Integer.valueOf(childNode.path("order_id")
						.getTextValue()));
				orderMerge.setwTel(childNode.path("wTel").getTextValue());
				orderMerge.setOrderTime(childNode.path("order_time")
						.getTextValue());
				orderMerge.setCompleteTime(childNode.path("complete_time")
						.getTextValue());
				orderMerge
						.setStatus(Integer.valueOf(childNode.path("status")
								.getTextValue()));
				orderMerge.setPaymentType(Integer.valueOf(childNode.path(
						"payment_type").getTextValue()));
				orderMerge.setFarNum(Integer.valueOf(childNode.path("far_num")
						.getTextValue()));
				orderMerge
						.setFarPrice(Double.valueOf(childNode.path("far_price")
								.getTextValue()));
				orderMerge.setNearNum(Integer.valueOf(childNode.path("near_num")
						.getTextValue()));
				orderMerge.setNearPrice(Double.valueOf(childNode.path(
						"near_price").getTextValue()));
				orderMerge.setAmountTotal(Double.valueOf(childNode.path(
						"amount_total").getTextValue()));
				orderMerge.setStartPoint(Integer.valueOf(childNode.path(
						"start_point").getTextValue()));
				orderMerge
						.setProductAmount(Double.valueOf(childNode.path(
								"product_amount").getTextValue()));
				orderMerge.setWholesalerName(childNode.path("wholesaler_name")
						.getTextValue());
				// Added only after all of its fields parse, so no half-filled entry reaches the
				// list.
				orderMergeList.getList().add(orderMerge);
			}
		} catch (Exception e) {
			TLog.log(TAG, "解析JSON发生异常：" + e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
				}
			}
		}
		return orderMergeList;
	}

}
