/*
 * Holds a dealer account's profile, device and session fields. parseUser fills most of them from
 * the info object under data in a JSON response, and sets the id inherited from Entity from the
 * dId key. deviceType, deviceToken, channelId, app_versoin and last_code are never read by
 * parseUser, so they change only through their setters.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.util.TLog;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class User extends Entity {
	

	private String dTel;
	
	private String dealerName;
	
	private String  address;

	private String province;

	private String city;

	private String town;
	
	private String status;
	
	private String uToken;
	
	private String deviceType;
	
	private String deviceToken;
	
	private String channelId;
	
	private String app_versoin;
	
	private String wId;
	
	/**
	 * Filled from the passwd key, not from a key named passWord.
	 */
	private String passWord;
	
	//配送费
	private String trans_cost;
	
	private String dead_time;
	
	private String last_code;
	
	
	public String getdTel() {
		return dTel;
	}

	public void setdTel(String dTel) {
		this.dTel = dTel;
	}

	public String getDealerName() {
		return dealerName;
	}

	public void setDealerName(String dealerName) {
		this.dealerName = dealerName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getuToken() {
		return uToken;
	}

	public void setuToken(String uToken) {
		this.uToken = uToken;
	}
	
	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}
	
	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	
	public String getApp_versoin() {
		return app_versoin;
	}

	public void setApp_versoin(String app_versoin) {
		this.app_versoin = app_versoin;
	}

	public String getwId() {
		return wId;
	}

	public void setwId(String wId) {
		this.wId = wId;
	}
	
	public String getTrans_cost() {
		return trans_cost;
	}

	public void setTrans_cost(String trans_cost) {
		this.trans_cost = trans_cost;
	}
	
	public String getDead_time() {
		return dead_time;
	}

	public void setDead_time(String dead_time) {
		this.dead_time = dead_time;
	}
	
	public String getLast_code() {
		return last_code;
	}

	public void setLast_code(String last_code) {
		this.last_code = last_code;
	}

	/** 
	 * 【JSON转实体】
	 */
	public static User parseUser(InputStream inputStream) {
		// This one instance is returned after any IOException, so the caller gets partly filled
		// data rather than null.
		User user = new User();

		ObjectMapper objectMapper = new ObjectMapper();

		try {
			JsonNode rootNode = objectMapper.readTree(inputStream);
			JsonNode userInfoNode = rootNode.path("data").path("info");
			// dId must be a JSON string of digits; for example "108" becomes id 108. Only
			// IOException is caught below, so the NumberFormatException that Integer.valueOf
			// throws for a missing, numeric or non-digit dId leaves parseUser after the finally
			// block has closed the stream.
			user.setId(Integer.valueOf(userInfoNode.path("dId").getTextValue()));
			// getTextValue returns null for a key that is absent or not a string, so each such
			// field simply stays null and parsing goes on.
			user.setdTel(userInfoNode.path("dTel").getTextValue());
			user.setDealerName(userInfoNode.path("dealer_name").getTextValue());
			user.setAddress(userInfoNode.path("address").getTextValue());
			user.setProvince(userInfoNode.path("province").getTextValue());
			user.setCity(userInfoNode.path("city").getTextValue());
			user.setTown(userInfoNode.path("town").getTextValue());
			user.setStatus(userInfoNode.path("status").getTextValue());
			user.setuToken(userInfoNode.path("uToken").getTextValue());
			user.setwId(userInfoNode.path("wId").getTextValue());
			user.setTrans_cost(userInfoNode.path("trans_cost").getTextValue());
			user.setDead_time(userInfoNode.path("dead_time").getTextValue());
			// The JSON key is passwd, while the property is passWord.
			user.setPassWord(userInfoNode.path("passwd").getTextValue());

		} catch (IOException e) {
			TLog.log("User", "解析xml发生异常：" + e.getMessage());
		} finally {
			try {
				// Runs in finally, so the stream is closed on success, on a caught IOException,
				// and when an unchecked exception leaves the method.
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				TLog.log("User", "关闭流出现异常：" + e.getMessage());
			}
		}
		return user;
	}

}
