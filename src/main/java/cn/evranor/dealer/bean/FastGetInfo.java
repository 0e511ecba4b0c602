/*
 * Adds balance fields and a flag to BankInfo and fills all of them from the JSON body of a
 * response. parseJson never throws: a malformed stream logs the error and returns whatever was set
 * before the failure, and the stream is always closed. Amounts are kept as the text Jackson
 * produces, so callers must parse them before doing arithmetic.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.util.TLog;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 提现账户信息（get_account 的 data.info）：银行账户及余额。金额以文本保存；flag 为 0 表示尚未设置提现密码
 */
@SuppressWarnings("serial")
public class FastGetInfo extends BankInfo {

	/**
	 * Log tag: the full class name.
	 */
	static String TAG = FastGetInfo.class.getName();

	private String existing;

	private String could_apply;

	private String has_apply;

	private int flag;

	public String getExisting() {
		return existing;
	}

	public void setExisting(String existing) {
		this.existing = existing;
	}

	public String getCould_apply() {
		return could_apply;
	}

	public void setCould_apply(String could_apply) {
		this.could_apply = could_apply;
	}

	public String getHas_apply() {
		return has_apply;
	}

	public void setHas_apply(String has_apply) {
		this.has_apply = has_apply;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * 读取 data.info。字符串和数字都接受（数字转为文本，flag 转为整数）；缺少的键为 null / 0
	 */
	public static FastGetInfo parseJson(InputStream inputStream) {
		FastGetInfo info = new FastGetInfo();
		ObjectMapper mapper = new ObjectMapper();
		try {
			// path never returns null; a missing "data" or "info" gives a missing node, so every
			// field then reads as null and flag as 0.
			JsonNode infoNode = mapper.readTree(inputStream).path("data").path("info");
			info.setBank_name(text(infoNode, "bank_name"));
			info.setBank_area(text(infoNode, "bank_area"));
			info.setPayee_name(text(infoNode, "payee_name"));
			info.setBank_account(text(infoNode, "bank_account"));
			info.setExisting(text(infoNode, "existing"));
			info.setCould_apply(text(infoNode, "could_apply"));
			info.setHas_apply(text(infoNode, "has_apply"));
			// asInt gives 0 for missing, null or non-numeric values, and a numeric string such as
			// "1" becomes 1.
			info.setFlag(infoNode.path("flag").asInt());
		} catch (Exception e) {
			TLog.log(TAG, "解析json发生异常：" + e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
				}
			}
		}
		return info;
	}

	private static String text(JsonNode node, String key) {
		JsonNode value = node.path(key);
		// An explicit JSON null becomes Java null rather than the text "null" that asText would
		// give.
		if (value.isMissingNode() || value.isNull()) {
			return null;
		}
		// Numbers and booleans become text; for example, 12.5 becomes "12.5" and true becomes
		// "true".
		return value.asText();
	}
}
