/*
 * Holds a record of summary fields (near/far counts and prices, amounts, start point, wholesaler
 * name) plus a list of Order entries, each with its products. parseOrderMergeDetail fills one
 * instance from data.info of a JSON response, including its nested order_list. OrderMergeList
 * builds lighter instances from list entries, with no order list. In both parsers an exception is
 * logged, the instance built so far is returned, and the stream is closed.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class OrderMerge extends Entity {
	private static final String TAG = OrderMerge.class.getName();
	private String wTel;
	private String orderTime;
	private String completeTime;
	private int status;
	private int paymentType;
	/**
	 * Counts are parsed with Integer.valueOf and prices with Double.valueOf, from JSON strings, in
	 * both parsers.
	 */
	private int farNum;
	private double farPrice;
	private int nearNum;
	private double	nearPrice;
	private double productAmountOut;
	private double productAmountIn;
	private double transIn;
	private double transAmount;
	private double amountIncome;
	private double amountTotal;
	/**
	 * Parsed from an integer string, so "3" gives 3, while "3.0" throws NumberFormatException.
	 */
	private int startPoint;
	private double productAmount;
	private String wholesalerName;
	
	/**
	 * Starts empty. parseOrderMergeDetail replaces it only after every order has parsed, so a
	 * failure partway leaves it empty rather than partial.
	 */
	private ArrayList<Order> orderList = new ArrayList<Order>();

	public String getwTel() {
		return wTel;
	}

	public void setwTel(String wTel) {
		this.wTel = wTel;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public int getFarNum() {
		return farNum;
	}

	public void setFarNum(int farNum) {
		this.farNum = farNum;
	}

	public double getFarPrice() {
		return farPrice;
	}

	public void setFarPrice(double farPrice) {
		this.farPrice = farPrice;
	}

	public int getNearNum() {
		return nearNum;
	}

	public void setNearNum(int nearNum) {
		this.nearNum = nearNum;
	}

	public double getNearPrice() {
		return nearPrice;
	}

	public void setNearPrice(double nearPrice) {
		this.nearPrice = nearPrice;
	}
	
	public double getProductAmount() {
		return productAmount;
	}

	public void setProductAmount(double productAmount) {
		this.productAmount = productAmount;
	}

	public double getAmountTotal() {
		return amountTotal;
	}

	public void setAmountTotal(double amountTotal) {
		this.amountTotal = amountTotal;
	}

	public ArrayList<Order> getOrderList() {
		return orderList;
	}

	public void setOrderList(ArrayList<Order> orderList) {
		this.orderList = orderList;
	}

	public String getWholesalerName() {
		return wholesalerName;
	}

	public void setWholesalerName(String wholesalerName) {
		this.wholesalerName = wholesalerName;
	}
	
	

	public int getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(int startPoint) {
		this.startPoint = startPoint;
	}

	public double getProductAmountOut() {
		return productAmountOut;
	}

	public void setProductAmountOut(double productAmountOut) {
		this.productAmountOut = productAmountOut;
	}

	public double getProductAmountIn() {
		return productAmountIn;
	}

	public void setProductAmountIn(double productAmountIn) {
		this.productAmountIn = productAmountIn;
	}

	public double getTransIn() {
		return transIn;
	}

	public void setTransIn(double transIn) {
		this.transIn = transIn;
	}

	public double getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(double transAmount) {
		this.transAmount = transAmount;
	}

	public double getAmountIncome() {
		return amountIncome;
	}

	public void setAmountIncome(double amountIncome) {
		this.amountIncome = amountIncome;
	}

	/**
	 * Reads a single record from data.info. It takes ownership of the stream and closes it, and it
	 * logs exceptions instead of throwing them.
	 */
	public static OrderMerge parseOrderMergeDetail(InputStream inputStream) {
		OrderMerge orderMerge = new OrderMerge();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			JsonNode dataNode = objectMapper.readTree(inputStream);
			JsonNode rootNote = dataNode.path("data").path("info");
			// Most info fields are expected as JSON strings. A numeric value has no text, so
			// Integer.valueOf(null) or Double.valueOf(null) throws, and every later field,
			// including the order list, keeps its default.
			orderMerge.setId(Integer.valueOf(rootNote.path("order_id").getTextValue()));
			orderMerge.setwTel(rootNote.path("wTel").getTextValue());
			orderMerge.setOrderTime(rootNote.path("order_time").getTextValue());
			orderMerge.setCompleteTime(rootNote.path("complete_time").getTextValue());
			orderMerge.setStatus(Integer.valueOf(rootNote.path("status").getTextValue()));
			orderMerge.setPaymentType(Integer.valueOf(rootNote.path("payment_type").getTextValue()));
			orderMerge.setFarNum(Integer.valueOf(rootNote.path("far_num").getTextValue()));
			orderMerge.setFarPrice(Double.valueOf(rootNote.path("far_price").getTextValue()));
			orderMerge.setNearNum(Integer.valueOf(rootNote.path("near_num").getTextValue()));
			orderMerge.setNearPrice(Double.valueOf(rootNote.path("near_price").getTextValue()));
			// These four are read as JSON numbers and become 0 if sent as strings. amount_income
			// is a number here, while OrderList expects it as a string.
			orderMerge.setProductAmountIn(rootNote.path("product_amount_in").getDoubleValue());
			orderMerge.setProductAmountOut(rootNote.path("product_amount_out").getDoubleValue());
			orderMerge.setTransIn(rootNote.path("trans_amount_in").getDoubleValue());
			orderMerge.setAmountIncome(rootNote.path("amount_income").getDoubleValue());
			// From amount_total on, fields are again parsed from strings, unlike the four numeric
			// reads above.
			orderMerge.setAmountTotal(Double.valueOf(rootNote.path("amount_total").getTextValue()));
			orderMerge.setStartPoint(Integer.valueOf(rootNote.path("start_point").getTextValue()));
			orderMerge.setProductAmount(Double.valueOf(rootNote.path("product_amount").getTextValue()));
			orderMerge.setWholesalerName(rootNote.path("wholesaler_name").getTextValue());
			JsonNode dataSubNote = rootNote.path("order_list");
			// Filled locally so that orderMerge's list is swapped in only once the whole loop
			// completes.
			ArrayList<Order> orderList = new ArrayList<Order>();
			Iterator<JsonNode> subNode = dataSubNote.getElements();
			while(subNode.hasNext()) {
				JsonNode node = subNode.next();
				Order order = new Order();
				// Orders here get wTel but no order id or payment type. wId and status are read as
				// numbers, so quoted values give 0.
				order.setsTel(node.path("sTel").getTextValue());
				order.setShopName(node.path("shopName").getTextValue());
				order.setwId(node.path("wId").getIntValue());
				order.setwTel(node.path("wTel").getTextValue());
				order.setStatus(node.path("status").getIntValue());
				order.setOrder_time(node.path("order_time").getTextValue());
				order.setComplete_time(node.path("complete_time").getTextValue());
				order.setRefund_time(node.path("refund_time").getTextValue());
				order.setPoint_time(node.path("point_time").getTextValue());
				order.setWholeasaler_amount(Double.valueOf(node.path("wholesaler_amount").getTextValue()));
				order.setAmount_total(Double.valueOf(node.path("amount_total").getTextValue()));
				order.setTrans_amount(Double.valueOf(node.path("trans_amount").getTextValue()));
				order.setAddress(node.path("address").getTextValue());
				JsonNode productNode = node.path("product_list");
				Iterator<JsonNode> productEntry = productNode.getElements();
				// Same product mapping as in OrderList: product_id, product_num and percent must
				// be integer strings, and the prices decimal strings.
				while (productEntry.hasNext()) {
					JsonNode productItem = productEntry.next();
					Product product = new Product();
					product.setId(Integer.valueOf(productItem.path("product_id").getTextValue()));
					product.setProduct_name(productItem.path("product_name").getTextValue());
					product.setProduct_num(Integer.valueOf(productItem.path("product_num").getTextValue()));
					product.setUnit_price(Double.valueOf(productItem.path("unit_price").getTextValue()));
					product.setProduct_unit(productItem.path("product_unit").getTextValue());
					product.setTotal_price(Double.valueOf(productItem.path("total_price").getTextValue()));
					product.setPercent(Integer.valueOf(productItem.path("percent").getTextValue()));
					order.getProductList().add(product);
				}
				orderList.add(order);
			}
			orderMerge.setOrderList(orderList);
		} catch (Exception e) {
			TLog.log(TAG, "解析JSON发生异常：" + e.getMessage());
		} finally {
			// Closed on both the success and the failure path, so the caller must not reuse the
			// stream.
			if(inputStream != null) {		
				try {
					inputStream.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
				}
			}
		}
		return orderMerge;
	}
}
