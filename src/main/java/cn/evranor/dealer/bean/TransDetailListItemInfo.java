/*
 * Plain bean for one withdrawal record; every field, amount and status included, is a String.
 */
package cn.evranor.dealer.bean;

/**
 * 一条提现记录，由 TransDetailInfo.parseJson 用 Jackson 绑定（data.list 的元素）。
 * 元素的键必须正好是 amount、apply_time、status，多出的键会让整个绑定失败
 */
public class TransDetailListItemInfo {

	private String amount;

	private String apply_time;

	/**
	 * Kept as text; GetCrashTransFragment shows only the exact string "1" as done.
	 */
	private String status;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getApply_time() {
		return apply_time;
	}

	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
