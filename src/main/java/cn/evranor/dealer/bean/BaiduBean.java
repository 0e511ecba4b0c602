/*
 * Holds two strings, a channel id and a user id, with plain getters and setters.
 */
package cn.evranor.dealer.bean;

/**
 * 百度推送的绑定信息
 */
public class BaiduBean {

	private String channelId;

	private String userId;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
