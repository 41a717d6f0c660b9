/*
 * Holds one client record with its contact, agent, viewing, confirmation and settlement details.
 * Every field is a public String, including status codes, amounts and times, and each also has a
 * plain getter and setter over the same field. The class is Serializable but declares no
 * serialVersionUID, so Java derives one from the class shape. Adding or changing members then
 * changes that id, and serialized copies made before the change fail to deserialize.
 */
package com.mob.zjy.model.stand;

import java.io.Serializable;

public class AdmitClientValue implements Serializable {
	public String cust_name;//收客户
	public String mobile;//手机
	public String operate_time;//录入时间
	public String agent_name; //经纪人
	public String inter_name;//机构
	public String deal_time;//成交时间
	public String content;// 带看信息
	public String status;//客户确认有效无效 0待确认1无效2有效
	public String settle_type;// 结算类型:1代表提示 2代表结算3打款
	/**
	 * Kept as text; parse before doing arithmetic, and expect null or non-numeric input.
	 */
	public String settle_money;// 结算的金额

	public String confirm_time;// 有效时间
	public String reward_time;// 打款时间
	public String reward_content; // 备注
	/**
	 * confirmId and confirm_id are two separate fields with separate accessors; setting one leaves
	 * the other unchanged.
	 */
	public String confirmId;
	public String confirm_id;
	/**
	 * Codes are strings, so compare them with equals against "0" or "1", not by identity.
	 */
	public String is_grant_msg;//客户确认是否发版成功 0 未发送 1已发送
	public String status_msg;// :集团核算情况 0无效 1待核算2已核算已领取3未领取
	public String service_name;

	/**
	 * Fields are also public, so direct access and these accessors read and write the same value.
	 */
	public String getService_name() {
		return service_name;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public String getStatus_msg() {
		return status_msg;
	}

	public void setStatus_msg(String status_msg) {
		this.status_msg = status_msg;
	}

	public String getIs_grant_msg() {
		return is_grant_msg;
	}

	public void setIs_grant_msg(String is_grant_msg) {
		this.is_grant_msg = is_grant_msg;
	}

	public String getConfirm_id() {
		return confirm_id;
	}

	public void setConfirm_id(String confirm_id) {
		this.confirm_id = confirm_id;
	}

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

	public String getOperate_time() {
		return operate_time;
	}

	public void setOperate_time(String operate_time) {
		this.operate_time = operate_time;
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

	public String getDeal_time() {
		return deal_time;
	}

	public void setDeal_time(String deal_time) {
		this.deal_time = deal_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSettle_type() {
		return settle_type;
	}

	public void setSettle_type(String settle_type) {
		this.settle_type = settle_type;
	}

	public String getSettle_money() {
		return settle_money;
	}

	public void setSettle_money(String settle_money) {
		this.settle_money = settle_money;
	}

	public String getConfirm_time() {
		return confirm_time;
	}

	public void setConfirm_time(String confirm_time) {
		this.confirm_time = confirm_time;
	}

	public String getReward_time() {
		return reward_time;
	}

	public void setReward_time(String reward_time) {
		this.reward_time = reward_time;
	}

	public String getReward_content() {
		return reward_content;
	}

	public void setReward_content(String reward_content) {
		this.reward_content = reward_content;
	}

	public String getConfirmId() {
		return confirmId;
	}

	public void setConfirmId(String confirmId) {
		this.confirmId = confirmId;
	}

}
