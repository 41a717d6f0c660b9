/*
 * Bean for one notification with a push_type, optional cust_id and house_id, a title, content and
 * a create time. All are public Strings with getters and setters.
 */
package com.mob.zjy.model.broker;

public class NotiVo {
	/**
	 * A free string; nothing here checks it against a fixed set of values.
	 */
	public String push_type;
	/**
	 * cust_id and house_id are independent; nothing requires either to be set.
	 */
	public String cust_id;
	public String house_id;
	public String title;
	public String content;
	public String create_time;

	public String getPush_type() {
		return push_type;
	}

	public void setPush_type(String push_type) {
		this.push_type = push_type;
	}

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
