/*
 * Holds one wholesaler's order summary and its orders, built from a JSON response by
 * parseOrderList. The parser reads data.info into the summary fields, then walks data.list into
 * Order objects, each carrying the Product entries from its product_list. Parsing stops at the
 * first exception, and whatever was filled up to then is returned; the stream is closed
 * afterwards.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class OrderList extends Entity implements ListEntity<Order> {

	public final static String TAG = OrderList.class.getName();

	public final static int NEW_STATUS = 1;
	public final static int WAIT_STATUS = 0;
	public final static int COMEPLETE_STATUS = 123;

	/**
	 * Backing list for both getList/setList and getEntityList/setEntityList; the parser appends to
	 * it through getList.
	 */
	private ArrayList<Order> entityList = new ArrayList<Order>();

	private String wholesaler;
	private int orderNum;
	private double productAmountOut;
	private double productAmountIn;
	private double transIn;
	/**
	 * Filled from the JSON key trans_amount_out, while transIn comes from trans_amount_in.
	 */
	private double transAmount;
	private double amountIncome;
	private double amountTotal;

	public ArrayList<Order> getList() {
		return entityList;
	}

	public void setList(ArrayList<Order> list) {
		this.entityList = list;
	}

	public ArrayList<Order> getEntityList() {
		return entityList;
	}

	public void setEntityList(ArrayList<Order> entityList) {
		this.entityList = entityList;
	}

	public String getWholesaler() {
		return wholesaler;
	}

	public void setWholesaler(String wholesaler) {
		this.wholesaler = wholesaler;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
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

	public double getAmountTotal() {
		return amountTotal;
	}

	public void setAmountTotal(double amountTotal) {
		this.amountTotal = amountTotal;
	}

	/**
	 * Takes ownership of the stream and closes it. Any exception during parsing is logged rather
	 * than thrown.
	 */
	public static OrderList parseOrderList(InputStream inputStream) {
		OrderList orderList = new OrderList();

		ObjectMapper objectMapper = new ObjectMapper();
		try {
			JsonNode dataNode = objectMapper.readTree(inputStream);
			// path never returns null: a missing key gives a missing node. On that node
			// getTextValue yields null, and getIntValue/getDoubleValue yield 0.
			dataNode = dataNode.path("data");
			JsonNode infoNode = dataNode.path("info");
			orderList.setWholesaler(infoNode.path("wholesaler_name")
					.getTextValue());
			// These reads need JSON numbers. A quoted value such as "5" reads as 0, not 5.
			orderList.setOrderNum(infoNode.path("order_num").getIntValue());
			orderList.setProductAmountIn(infoNode.path("product_amount_in")
					.getDoubleValue());
			orderList.setProductAmountOut(infoNode.path("product_amount_out")
					.getDoubleValue());
			orderList.setTransAmount(infoNode.path("trans_amount_out")
					.getDoubleValue());
			orderList.setTransIn(infoNode.path("trans_amount_in")
					.getDoubleValue());
			// amount_income must be a JSON string, so "12.50" gives 12.5. A bare number has no
			// text value, so Double.valueOf(null) throws and parsing ends here, leaving
			// amount_total and the order list unset.
			orderList
					.setAmountIncome(Double.valueOf(infoNode.path(
							"amount_income").getTextValue()));
			orderList
					.setAmountTotal(infoNode.path("amount_total").getDoubleValue());
			dataNode = dataNode.path("list");
			Iterator<JsonNode> orderNode = dataNode.getElements();
			while (orderNode.hasNext()) {
				JsonNode node = orderNode.next();
				Order order = new Order();
				// order_id, payment_type and the three amounts are parsed from strings, while wId
				// and status are read as numbers. A string field sent as a number throws and ends
				// the loop.
				order.setId(Integer.valueOf(node.path("order_id")
						.getTextValue()));
				order.setsTel(node.path("sTel").getTextValue());
				order.setShopName(node.path("shopName").getTextValue());
				order.setwId(node.path("wId").getIntValue());
				order.setStatus(node.path("status").getIntValue());
				order.setOrder_time(node.path("order_time").getTextValue());
				order.setComplete_time(node.path("complete_time")
						.getTextValue());
				order.setRefund_time(node.path("refund_time")
						.getTextValue());
				order.setPoint_time(node.path("point_time")
						.getTextValue());
				order.setPayment_type(Integer.valueOf(node.path("payment_type")
						.getTextValue()));
				order.setWholeasaler_amount(Double.valueOf(node.path(
						"wholesaler_amount").getTextValue()));
				order.setAmount_total(Double.valueOf(node.path("amount_total")
						.getTextValue()));
				order.setTrans_amount(Double.valueOf(node.path("trans_amount")
						.getTextValue()));
				order.setAddress(node.path("address").getTextValue());
				JsonNode productNode = node.path("product_list");
				Iterator<JsonNode> productEntry = productNode.getElements();
				while (productEntry.hasNext()) {
					JsonNode productItem = productEntry.next();
					Product product = new Product();
					product.setId(Integer.valueOf(productItem.path(
							"product_id").getTextValue()));
					product.setProduct_name(productItem.path("product_name").getTextValue());
					product.setProduct_num(Integer.valueOf(productItem.path("product_num").getTextValue()));
					product.setUnit_price(Double.valueOf(productItem.path("unit_price").getTextValue()));
					product.setProduct_unit(productItem.path("product_unit").getTextValue());
					product.setTotal_price(Double.valueOf(productItem
							.path("total_price").getTextValue()));
					// percent must be an integer string: "10" gives 10, while "10.5" throws
					// NumberFormatException and ends parsing.
					product.setPercent(Integer.valueOf(productItem.path("percent").getTextValue()));
					order.getProductList().add(product);
				}
				// An order is appended only after it and all its products have parsed. A failure
				// therefore keeps earlier complete orders and drops the one in progress.
				orderList.getList().add(order);
			}
		} catch (Exception e) {
			TLog.log(TAG, "解析JSON发生异常：" + e.getMessage());	
		} finally {
			// Runs whether or not parsing succeeded, so callers must not read the stream after
			// this method.
			if(inputStream != null) {		
				try {
					inputStream.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
				}
			}
		}
		return orderList;
	}
}
