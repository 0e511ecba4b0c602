/*
 * Parses the order reminder counts from a JSON response into a bean holding two ints; parse never
 * throws, and it always closes the stream it was given.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.util.TLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 订单提醒数（order_num）：新订单数（状态1）和待付款合并订单数（状态0）
 */
@SuppressWarnings("serial")
public class Notice implements Serializable {

	static String TAG = Notice.class.getName();

	private int newCount;

	private int waitCount;

	public int getNewCount() {
		return newCount;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public int getWaitCount() {
		return waitCount;
	}

	public void setWaitCount(int waitCount) {
		this.waitCount = waitCount;
	}

	/**
	 * 读取 data.new_num 和 data.wait_num（数字或数字字符串均可，缺少时为0）
	 */
	public static Notice parse(InputStream inputStream) {
		Notice notice = new Notice();
		ObjectMapper mapper = new ObjectMapper();
		try {
			// A body that is not JSON throws here, and the catch then returns the bean with both
			// counts still zero.
			JsonNode dataNode = mapper.readTree(inputStream).path("data");
			notice.setNewCount(dataNode.path("new_num").asInt());
			notice.setWaitCount(dataNode.path("wait_num").asInt());
		} catch (Exception e) {
			TLog.log(TAG, "解析json发生异常：" + e.getMessage());
		} finally {
			// The stream is closed even on failure, so callers must not read it again after parse.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
				}
			}
		}
		return notice;
	}
}
