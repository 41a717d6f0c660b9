/*
 * Bean for one detail line with content, create_date, audit_status, biaoshi and inter_value. All
 * are public Strings with getters and setters, and none are checked or converted.
 */
package com.mob.zjy.model.broker;

public class IntegralDetailsVo {
	public String content;
	public String create_date;
	public String audit_status;
	/**
	 * Kept as plain text beside audit_status; nothing here relates the two.
	 */
	public String biaoshi;
	public String inter_value;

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

	public String getAudit_status() {
		return audit_status;
	}

	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}

	public String getBiaoshi() {
		return biaoshi;
	}

	public void setBiaoshi(String biaoshi) {
		this.biaoshi = biaoshi;
	}

	public String getInter_value() {
		return inter_value;
	}

	public void setInter_value(String inter_value) {
		this.inter_value = inter_value;
	}
}
