/*
 * Holds a wholesaler record as plain properties with getters and setters and no other logic. Until
 * a setter runs, every String field is null, every int 0 and every double 0.0.
 */
package cn.evranor.dealer.bean;

public class Wholesaler extends Entity {
	
	private String wTel;
	
	/**
	 * The name is spelled wolesaler, and the getter and setter follow that spelling, so anything
	 * that binds by property name must use it too.
	 */
	private String wolesaler;
	
	/**
	 * addX and addY are kept as strings, not numbers.
	 */
	private String addX;
	
	private String addY;
	
	private String address;
	
	/**
	 * Kept as text, while near_range and far_range below are ints, so numeric use of this value
	 * needs parsing.
	 */
	private String push_radius;
	
	private String market;
	
	private String num;
	
	/**
	 * An int, so it defaults to 0 when never set.
	 */
	private int  issue;

	/**
	 * The double and int fields from here down start at 0.0 or 0, so an unset value cannot be told
	 * apart from a real zero.
	 */
	private double start_price;

	private int near_range;

	private int far_range;
	
	private int start_point;

	private double near_price;

	private double over_price;
	
	
	
	public String getwTel() {
		return wTel;
	}

	public void setwTel(String wTel) {
		this.wTel = wTel;
	}

	public String getWolesaler() {
		return wolesaler;
	}

	public void setWolesaler(String wolesaler) {
		this.wolesaler = wolesaler;
	}


	public String getAddX() {
		return addX;
	}

	public void setAddX(String addX) {
		this.addX = addX;
	}

	public String getAddY() {
		return addY;
	}

	public void setAddY(String addY) {
		this.addY = addY;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPush_radius() {
		return push_radius;
	}

	public void setPush_radius(String push_radius) {
		this.push_radius = push_radius;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getIssue() {
		return issue;
	}

	public void setIssue(int issue) {
		this.issue = issue;
	}

	public double getStart_price() {
		return start_price;
	}

	public void setStart_price(double start_price) {
		this.start_price = start_price;
	}

	public int getNear_range() {
		return near_range;
	}

	public void setNear_range(int near_range) {
		this.near_range = near_range;
	}

	public int getFar_range() {
		return far_range;
	}

	public void setFar_range(int far_range) {
		this.far_range = far_range;
	}
	
	public int getStart_point() {
		return start_point;
	}

	public void setStart_point(int start_point) {
		this.start_point = start_point;
	}

	public double getNear_price() {
		return near_price;
	}

	public void setNear_price(double near_price) {
		this.near_price = near_price;
	}

	public double getOver_price() {
		return over_price;
	}

	public void setOver_price(double over_price) {
		this.over_price = over_price;
	}

}
