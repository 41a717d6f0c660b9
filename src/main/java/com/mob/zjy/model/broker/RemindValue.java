/*
 * Serializable bean for one reminder with customer id, name and mobile, a status, a house name and
 * a protected_date. All are public Strings with matching getters and setters, and none are checked
 * or converted.
 */
package com.mob.zjy.model.broker;

import java.io.Serializable;

public class RemindValue implements Serializable {
	/**
	 * Fixed so stored serialized copies stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	public String cust_id;
	public String cust_name;
	public String status;
	public String mobile;
	public String house_name;
	/**
	 * Kept as text; nothing here parses or compares dates.
	 */
	public String protected_date;

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getProtected_date() {
		return protected_date;
	}

	public void setProtected_date(String protected_date) {
		this.protected_date = protected_date;
	}
}
