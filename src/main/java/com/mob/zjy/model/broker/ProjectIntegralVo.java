/*
 * Bean for one rule with rule_name, rule_code and inter_value strings and plain getters and
 * setters.
 */
package com.mob.zjy.model.broker;

public class ProjectIntegralVo {
	public String rule_name;
	public String rule_code;
	/**
	 * Text, so it must be parsed before any arithmetic.
	 */
	public String inter_value;

	public String getRule_name() {
		return rule_name;
	}

	public void setRule_name(String rule_name) {
		this.rule_name = rule_name;
	}

	public String getRule_code() {
		return rule_code;
	}

	public void setRule_code(String rule_code) {
		this.rule_code = rule_code;
	}

	public String getInter_value() {
		return inter_value;
	}

	public void setInter_value(String inter_value) {
		this.inter_value = inter_value;
	}
}
