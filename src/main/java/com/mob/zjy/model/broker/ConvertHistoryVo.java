/*
 * Bean for one history entry with a create date, content, an inter_value amount, a status and an
 * image reference, all as public Strings with getters and setters.
 */
package com.mob.zjy.model.broker;

public class ConvertHistoryVo {
	/**
	 * Kept as text; no date parsing here.
	 */
	public String create_date;
	public String content;
	/**
	 * A String, so any arithmetic on it must parse it first.
	 */
	public String inter_value;
	public String status;
	public String comm_img;

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInter_value() {
		return inter_value;
	}

	public void setInter_value(String inter_value) {
		this.inter_value = inter_value;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getComm_img() {
		return comm_img;
	}

	public void setComm_img(String comm_img) {
		this.comm_img = comm_img;
	}
}
