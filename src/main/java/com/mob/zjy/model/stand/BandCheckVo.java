/*
 * Bean for one check entry with status_type, content and create_date strings, each with a getter
 * and setter.
 */
package com.mob.zjy.model.stand;

public class BandCheckVo {
	/**
	 * A free string; no set of allowed values is enforced here.
	 */
	public String status_type;
	public String content;
	public String create_date;

	public String getStatus_type() {
		return status_type;
	}

	public void setStatus_type(String status_type) {
		this.status_type = status_type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
}
