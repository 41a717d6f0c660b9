/*
 * Holds a rule's name, code and inter value as three Strings with plain accessors.
 */
package com.mob.zjy.model.broker;

public class IntegralRuleVo {
	
	public String rule_name;
	
	/**
	 * inter is text, so numeric use needs Integer.parseInt, which throws on null or blank input.
	 */
	public String inter;
	
	public String rule_code;

	public String getRule_name() {
		return rule_name;
	}

	public void setRule_name(String rule_name) {
		this.rule_name = rule_name;
	}

	public String getInter() {
		return inter;
	}

	public void setInter(String inter) {
		this.inter = inter;
	}

	public String getRule_code() {
		return rule_code;
	}

	public void setRule_code(String rule_code) {
		this.rule_code = rule_code;
	}
	
	

}
