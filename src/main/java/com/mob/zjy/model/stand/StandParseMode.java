/*
 * Holds a parsed server response: a code, a message, and six lists of client records grouped by
 * stage. The lists use AdmitClientValue, BandCleintValue or BandCheckVo as their element type. No
 * field has an initializer, so any list that was never set stays null and callers must check
 * before iterating. Unlike its element types, this class is not Serializable.
 */
package com.mob.zjy.model.stand;

import java.util.List;

public class StandParseMode {
	/**
	 * A boxed Integer that may be null; comparing it with an int literal unboxes it and throws on
	 * null.
	 */
	public Integer code;
	public String msg;
	//拿到需求带确认的列表
	public List<BandCleintValue> promanCheckList;
	//拿到需求带看的列表
	public List<BandCleintValue> promanList;
	//拿到财务待结算
	public List<BandCheckVo> financialChecked;
	//拿到财务已算结算
	public List<BandCleintValue> promanCheckedList;
	//拿到经纪人提示为待回访
	public List<AdmitClientValue> confirmUnCheckList;
	//拿到经纪人提示为已回访客户备注
	public List<AdmitClientValue> confirmCheckList;

	public List<AdmitClientValue> getConfirmUnCheckList() {
		return confirmUnCheckList;
	}

	public void setConfirmUnCheckList(List<AdmitClientValue> confirmUnCheckList) {
		this.confirmUnCheckList = confirmUnCheckList;
	}

	public List<AdmitClientValue> getConfirmCheckList() {
		return confirmCheckList;
	}

	public void setConfirmCheckList(List<AdmitClientValue> confirmCheckList) {
		this.confirmCheckList = confirmCheckList;
	}

	public List<BandCleintValue> getPromanList() {
		return promanList;
	}

	public void setPromanList(List<BandCleintValue> promanList) {
		this.promanList = promanList;
	}

	/**
	 * The only list typed with BandCheckVo rather than a client record class.
	 */
	public List<BandCheckVo> getFinancialChecked() {
		return financialChecked;
	}

	public void setFinancialChecked(List<BandCheckVo> financialChecked) {
		this.financialChecked = financialChecked;
	}

	public List<BandCleintValue> getPromanCheckedList() {
		return promanCheckedList;
	}

	public void setPromanCheckedList(List<BandCleintValue> promanCheckedList) {
		this.promanCheckedList = promanCheckedList;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<BandCleintValue> getPromanCheckList() {
		return promanCheckList;
	}

	public void setPromanCheckList(List<BandCleintValue> promanCheckList) {
		this.promanCheckList = promanCheckList;
	}
}
