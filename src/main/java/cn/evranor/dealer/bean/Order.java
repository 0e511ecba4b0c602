/*
 * Serializable holder for one shop order as sent by the server: contact and identity fields, an
 * int status, time strings, a payment type, three monetary amounts and the order's product lines.
 * It only stores values; no field is validated or derived from another.
 */
package cn.evranor.dealer.bean;

import java.util.ArrayList;

/**
 * 订单（一个店铺的订单），id 为 order_id。payment_type 为1表示货到付款，其它为线上支付
 */
@SuppressWarnings("serial")
public class Order extends Entity {

	private String sTel;

	private String shopName;

	private int wId;

	private String wTel;

	/**
	 * Stored as received; no range of values is checked here.
	 */
	private int status;

	/**
	 * Times stay as the server's strings, so comparing or sorting them needs parsing elsewhere.
	 */
	private String order_time;

	private String complete_time;

	private String refund_time;

	private String point_time;

	private int payment_type;

	/**
	 * Amounts are doubles, so sums of them can show binary rounding; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double wholeasaler_amount;

	private double amount_total;

	private double trans_amount;

	private String address;

	/**
	 * Starts empty rather than null and has no setter, so the list is only changed through the
	 * reference that getProductList returns.
	 */
	private ArrayList<Product> productList = new ArrayList<Product>();

	public String getsTel() {
		return sTel;
	}

	public void setsTel(String sTel) {
		this.sTel = sTel;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public int getwId() {
		return wId;
	}

	public void setwId(int wId) {
		this.wId = wId;
	}

	public String getwTel() {
		return wTel;
	}

	public void setwTel(String wTel) {
		this.wTel = wTel;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getComplete_time() {
		return complete_time;
	}

	public void setComplete_time(String complete_time) {
		this.complete_time = complete_time;
	}

	public String getRefund_time() {
		return refund_time;
	}

	public void setRefund_time(String refund_time) {
		this.refund_time = refund_time;
	}

	public String getPoint_time() {
		return point_time;
	}

	public void setPoint_time(String point_time) {
		this.point_time = point_time;
	}

	public int getPayment_type() {
		return payment_type;
	}

	public void setPayment_type(int payment_type) {
		this.payment_type = payment_type;
	}

	public double getWholeasaler_amount() {
		return wholeasaler_amount;
	}

	public void setWholeasaler_amount(double wholeasaler_amount) {
		this.wholeasaler_amount = wholeasaler_amount;
	}

	public double getAmount_total() {
		return amount_total;
	}

	public void setAmount_total(double amount_total) {
		this.amount_total = amount_total;
	}

	public double getTrans_amount() {
		return trans_amount;
	}

	public void setTrans_amount(double trans_amount) {
		this.trans_amount = trans_amount;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public ArrayList<Product> getProductList() {
		return productList;
	}
}
