/*
 * Bean for one report result with customer id, name, mobile, house name, a status and a msg. All
 * are public Strings with getters and setters, and nothing here checks them.
 */
package com.mob.zjy.model.broker;

public class ReportResultVo {
	public String cust_id;
	public String name;
	public String mobile;
	public String house_name;
	public String status;
	/**
	 * Stored separately from status; nothing here keeps them consistent.
	 */
	public String msg;

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
