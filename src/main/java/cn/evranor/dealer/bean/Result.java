/*
 * Carries the outcome flag, code and message of a server response and parses them from the
 * top-level keys of the JSON body. parseResult also sends the user back to the login screen when
 * the code ERR-DEAL-0005 arrives.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.AppManager;
import cn.evranor.dealer.util.TLog;
import cn.evranor.dealer.util.UIHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

@SuppressWarnings("serial")
public class Result implements Serializable {
	
	static String TAG = Result.class.getName();

	private int error_flag;
	private String result_code;
	private String result_msg;
	
	/**
	 * Success means error_flag is exactly 0; any other value, including the 1 set after a parse
	 * failure, counts as failure.
	 */
	public boolean OK() {
		return error_flag == 0;
	}
	
	public int getError_flag() {
		return error_flag;
	}

	public void setError_flag(int error_flag) {
		this.error_flag = error_flag;
	}

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getResult_msg() {
		return result_msg;
	}

	public void setResult_msg(String result_msg) {
		this.result_msg = result_msg;
	}

	
	/**
	 * error_flag is read with getIntValue(). A missing flag leaves it 0, and OK() then returns
	 * true. A failed parse sets it to 1.
	 */
	public static Result parseResult(InputStream inputStream) {
		Result result = new Result();

		ObjectMapper mapper = new ObjectMapper();
		try {
			JsonNode rootNode = mapper.readTree(inputStream);
			// A flag sent as a string, such as "1", is not numeric, so getIntValue() returns 0 and
			// the response counts as OK.
			int error_flag = rootNode.path("error_flag").getIntValue();
			result.setError_flag(error_flag);
			if (error_flag != 0) {
				result.setResult_msg(rootNode.path("result_msg").getTextValue());
				result.setResult_code(rootNode.path("result_code").getTextValue());
				// Calling equals on the constant keeps a missing result_code, which reads as null,
				// from throwing. The screen change happens during parsing, and the Result is still
				// returned with its error fields set.
				if("ERR-DEAL-0005".equals(result.getResult_code())){
					//关闭所有界面并跳转到登录页
					AppManager.getAppManager().finishAllActivity();
					UIHelper.showLoginActivity(AppContext.getInstance());
				}
			}
        } catch (Exception e) {
			TLog.log(TAG, "解析xml发生异常："+e.getMessage());
			result.setError_flag(1);
			result.setResult_msg("操作失败");
		} finally {
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常："+e.getMessage());
				}
			}
		}

		return result;
	}

}
