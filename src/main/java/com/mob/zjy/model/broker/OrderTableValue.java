/*
 * Bean for one order row with customer id, name and mobile, a requirements date, a house name and
 * a qrCode string. All are public fields with getters and setters, and none are validated.
 */
package com.mob.zjy.model.broker;

public class OrderTableValue {
	public String customer_id;
	public String customer_name;
	/**
	 * Kept as text; no date parsing happens here.
	 */
	public String requirements_date;
	public String mobile;
	public String house_name;
	/**
	 * Held as a plain string; nothing here builds or checks it.
	 */
	public String qrCode;

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	public String getRequirements_date() {
		return requirements_date;
	}

	public void setRequirements_date(String requirements_date) {
		this.requirements_date = requirements_date;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHouse_name() {
		return house_name;
	}

	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
}
