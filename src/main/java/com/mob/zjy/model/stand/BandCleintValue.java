/*
 * Holds one client record for hint, viewing and settlement tracking. All fields are public Strings
 * with matching getters and setters over the same fields, so direct access and accessors agree.
 * The serialVersionUID is fixed, which keeps serialized copies readable after compatible field
 * changes.
 */
package com.mob.zjy.model.stand;

import java.io.Serializable;

public class BandCleintValue implements Serializable {
	/**
	 * Fixed so the serialized form's id does not change when fields are added; removing or
	 * retyping fields can still break old copies.
	 */
	private static final long serialVersionUID = -3231783531937115793L;
	public String cust_name;// 客户姓名
	public String mobile;// 客户电话
	public String agent_name;// 经纪人
	public String inter_name;// 机构
	/**
	 * Distinct from operate_time further down; each has its own accessor and neither updates the
	 * other.
	 */
	public String operat_time;// 录入时间

	public String requirements_date;// 需求成交时间
	/**
	 * Type and status codes below are strings, so compare with equals, for example
	 * "1".equals(reward_type) for a first hint.
	 */
	public String reward_type;// 提示类型:1首次提示2变更提示
	/**
	 * Amount stored as text; parse it before summing and guard against null or empty values.
	 */
	public String proman_reward;// 人员提示奖励额
	public String proman_id;// 人员提示ID确认需求使用
	public String content;// 备注内容
	public String backfill_date;//首次提示回填时间
	public String check_status;//首次提示确认状态:0待回访1回访正确2回访错误
	public String is_settle;//首次提示确认是否已结算:1待结算2已结算3未结算
	public String broker_sett_status;//经纪人结算状态:0待结算1提示失败2提示成功待回填3未结算4已结算
	public String proman_type;//补充信息:1:23.5万 2:黑钻一楼全85折,毛坯价1958
	public String note_content;//:备注信息
	public String reward_code;//:经纪人回填时间
	public String operate_time;//操作时间变更提示/确认需求使用

	public String getOperate_time() {
		return operate_time;
	}

	public void setOperate_time(String operate_time) {
		this.operate_time = operate_time;
	}

	public String getProman_type() {
		return proman_type;
	}

	public void setProman_type(String proman_type) {
		this.proman_type = proman_type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNote_content() {
		return note_content;
	}

	public void setNote_content(String note_content) {
		this.note_content = note_content;
	}

	public String getReward_code() {
		return reward_code;
	}

	public void setReward_code(String reward_code) {
		this.reward_code = reward_code;
	}

	public String getBackfill_date() {
		return backfill_date;
	}

	public void setBackfill_date(String backfill_date) {
		this.backfill_date = backfill_date;
	}

	public String getCheck_status() {
		return check_status;
	}

	public void setCheck_status(String check_status) {
		this.check_status = check_status;
	}

	public String getIs_settle() {
		return is_settle;
	}

	public void setIs_settle(String is_settle) {
		this.is_settle = is_settle;
	}

	public String getBroker_sett_status() {
		return broker_sett_status;
	}

	public void setBroker_sett_status(String broker_sett_status) {
		this.broker_sett_status = broker_sett_status;
	}

	/**
	 * Static accessor for the fixed serialization id; it returns the same constant for every
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getReward_type() {
		return reward_type;
	}

	public void setReward_type(String reward_type) {
		this.reward_type = reward_type;
	}

	public String getProman_reward() {
		return proman_reward;
	}

	public void setProman_reward(String proman_reward) {
		this.proman_reward = proman_reward;
	}

	public String getProman_id() {
		return proman_id;
	}

	public void setProman_id(String proman_id) {
		this.proman_id = proman_id;
	}

	/**
	 * Getters return the field directly, so a null field comes back as null.
	 */
	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOperat_time() {
		return operat_time;
	}

	public void setOperat_time(String operat_time) {
		this.operat_time = operat_time;
	}

	public String getRequirements_date() {
		return requirements_date;
	}

	public void setRequirements_date(String requirements_date) {
		this.requirements_date = requirements_date;
	}

	public String getAgent_name() {
		return agent_name;
	}

	public void setAgent_name(String agent_name) {
		this.agent_name = agent_name;
	}

	public String getInter_name() {
		return inter_name;
	}

	public void setInter_name(String inter_name) {
		this.inter_name = inter_name;
	}

}
