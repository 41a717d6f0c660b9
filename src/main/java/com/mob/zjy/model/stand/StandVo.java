/*
 * Holds a summary for one user: name, house, mobile, role and six per-stage counts. Every field is
 * a public String with a plain getter and setter over it. The class is Serializable without a
 * declared serialVersionUID, so changing its members changes the computed id.
 */
package com.mob.zjy.model.stand;

import java.io.Serializable;

public class StandVo implements Serializable {
	public String resident_name; // 用户名称
	public String house_name; // 楼盘名称
	public String resident_mobile; // 用户电话
	/**
	 * Only the value 0 is documented; compare with equals("0") since the role is text.
	 */
	public String role;// 角色:0项目经理
	/**
	 * Counts are stored as text, for example "12"; Integer.parseInt turns that into 12 but throws
	 * on null or empty values, so check before converting.
	 */
	public String promanCount;// 提示个数
	public String confirmCount;// 带看个数
	public String subCount;// 认购个数
	public String signCount;// 签约个数
	public String unConfirmCount;// 待回访个数
	/**
	 * Same string form as the other counts; a missing value stays null.
	 */
	public String notByCount;// 未购个数

	public String getResident_name() {
		return resident_name;
	}

	public void setResident_name(String resident_name) {
		this.resident_name = resident_name;
	}

	public String getHouse_name() {
		return house_name;
	}

	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}

	public String getResident_mobile() {
		return resident_mobile;
	}

	public void setResident_mobile(String resident_mobile) {
		this.resident_mobile = resident_mobile;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * All count getters return the raw string, so callers convert and guard them themselves.
	 */
	public String getPromanCount() {
		return promanCount;
	}

	public void setPromanCount(String promanCount) {
		this.promanCount = promanCount;
	}

	public String getConfirmCount() {
		return confirmCount;
	}

	public void setConfirmCount(String confirmCount) {
		this.confirmCount = confirmCount;
	}

	public String getSubCount() {
		return subCount;
	}

	public void setSubCount(String subCount) {
		this.subCount = subCount;
	}

	public String getSignCount() {
		return signCount;
	}

	public void setSignCount(String signCount) {
		this.signCount = signCount;
	}

	public String getUnConfirmCount() {
		return unConfirmCount;
	}

	public void setUnConfirmCount(String unConfirmCount) {
		this.unConfirmCount = unConfirmCount;
	}

	public String getNotByCount() {
		return notByCount;
	}

	public void setNotByCount(String notByCount) {
		this.notByCount = notByCount;
	}

}
