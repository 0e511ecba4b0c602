/*
 * Wraps an upload token read from the upToken string under data in a JSON response. parseUpToken
 * parses the stream, stores the token and closes the stream in every case.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.util.TLog;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class UpToken extends Entity {
	
	static String TAG = UpToken.class.getName();
	
	private String upToken;

	public String getUpToken() {
		return upToken;
	}

	public void setUpToken(String upToken) {
		this.upToken = upToken;
	}
	
	public static UpToken parseUpToken(InputStream inputStream){
		UpToken upToken = new UpToken();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			JsonNode rootNode = objectMapper.readTree(inputStream);
			JsonNode dataNode = rootNode.path("data");
			dataNode = dataNode.path("upToken");
			// getTextValue gives null when the node is missing or is not a string, so the result
			// then holds a null token and nothing is thrown.
			String token = dataNode.getTextValue();
			upToken.setUpToken(token);
		} catch (Exception e) {
			TLog.log(TAG, "解析xml发生异常：" + e.getMessage());
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
			}
		}
		return upToken;
	}
}
