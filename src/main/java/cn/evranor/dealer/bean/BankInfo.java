/*
 * Serializable holder for the four fields of a bank account: bank name, area, payee name and
 * account number. It has plain getters and setters and no checks, so any field may be null.
 * FastGetInfo extends it with balance fields and fills all of them from JSON.
 */
package cn.evranor.dealer.bean;

import java.io.Serializable;

/**
 * 提现银行账户（update_account 提交的字段）
 */
@SuppressWarnings("serial")
public class BankInfo implements Serializable {

	private String bank_name;

	private String bank_area;

	private String payee_name;

	private String bank_account;

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_area() {
		return bank_area;
	}

	public void setBank_area(String bank_area) {
		this.bank_area = bank_area;
	}

	public String getPayee_name() {
		return payee_name;
	}

	public void setPayee_name(String payee_name) {
		this.payee_name = payee_name;
	}

	public String getBank_account() {
		return bank_account;
	}

	public void setBank_account(String bank_account) {
		this.bank_account = bank_account;
	}
}
