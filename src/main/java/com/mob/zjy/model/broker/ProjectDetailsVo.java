/*
 * Pairs a create_date String with an inter_value String; neither is parsed, so date or number
 * handling is left to callers.
 */
package com.mob.zjy.model.broker;

public class ProjectDetailsVo {
	
	public String create_date;
	
	public String inter_value;

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getInter_value() {
		return inter_value;
	}

	public void setInter_value(String inter_value) {
		this.inter_value = inter_value;
	}

	
}
