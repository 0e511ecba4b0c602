/*
 * Serializable holder for one shop listing: name, phone, address, owning wholesaler name, a
 * distance string and an int flag, each kept exactly as set.
 */
package cn.evranor.dealer.bean;

/**
 * 店铺，id 为 sId。flag 为1表示由该批发商供货，distance 为服务器给出的文本
 */
@SuppressWarnings("serial")
public class Shop extends Entity {

	private String shopName;

	private String sTel;

	/**
	 * The field and its accessors are spelled adress, and binding by name has to use that
	 * spelling.
	 */
	private String adress;

	private String wholesaler_name;

	/**
	 * Kept as text, so sorting shops by distance needs parsing first.
	 */
	private String distance;

	private int flag;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getsTel() {
		return sTel;
	}

	public void setsTel(String sTel) {
		this.sTel = sTel;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getWholesaler_name() {
		return wholesaler_name;
	}

	public void setWholesaler_name(String wholesaler_name) {
		this.wholesaler_name = wholesaler_name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
