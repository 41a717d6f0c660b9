/*
 * Serializable record of one customer, holding contact data, money figures, profile answers and
 * free text, all as public Strings with matching getters and setters. Many answers come in pairs,
 * a value field and a field of the same name ending in _msg, such as sex and sex_msg or price and
 * price_msg. Nothing here links a pair, so code that changes one must also change the other. No
 * setter checks, trims or converts its input, and null is stored as given.
 */
package com.mob.zjy.model.value;

import java.io.Serializable;

public class CustomerValue implements Serializable {
	/**
	 * Fixed so Java serialization accepts stored copies after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The customer's id; no equals or hashCode is defined, so two objects with the same cust_id
	 * stay distinct in collections.
	 */
	public String cust_id;
	public String customer_name;
	public String mobile;
	public String house_name;
	public String create_date;
	/**
	 * The four money fields are text, so totals or comparisons need parsing first, and an empty or
	 * non-numeric string will fail that parse.
	 */
	public String commi_money;
	public String reward_money;
	public String sett_money;
	public String sett_reward_money;
	/**
	 * First value and _msg pair; the same pattern repeats for purpose_extent, sex, married,
	 * children, if_first, roomtype_id, like_area, method_payment, price and the four area fields.
	 */
	public String source;
	public String source_msg;
	public String purpose_extent;
	public String purpose_extent_msg;
	public String sex;
	public String sex_msg;
	/**
	 * card, professional, downRmb and contents have no _msg partner.
	 */
	public String card;
	public String professional;
	public String married;
	public String married_msg;
	public String children;
	public String children_msg;
	public String if_first;
	public String if_first_msg;
	/**
	 * Paired with roomtype_id_msg below; neither is derived from the other.
	 */
	public String roomtype_id;
	public String roomtype_id_msg;
	public String like_area;
	public String like_area_msg;
	public String method_payment;
	public String method_payment_msg;
	/**
	 * A String like the money fields, and separate from price_msg.
	 */
	public String price;
	public String price_msg;
	/**
	 * The four area fields and their _msg partners are independent of each other and of like_area.
	 */
	public String intention_area;
	public String intention_area_msg;
	public String spouse_area;
	public String spouse_area_msg;
	public String residen_area;
	public String residen_area_msg;
	public String work_area;
	public String work_area_msg;
	/**
	 * Text, so it is not checked as a number here.
	 */
	public String downRmb;
	public String contents;
	/**
	 * A separate field; nothing here computes it from customer_name.
	 */
	public String pinYinName;

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHouse_name() {
		return house_name;
	}

	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getCommi_money() {
		return commi_money;
	}

	public void setCommi_money(String commi_money) {
		this.commi_money = commi_money;
	}

	public String getReward_money() {
		return reward_money;
	}

	public void setReward_money(String reward_money) {
		this.reward_money = reward_money;
	}

	public String getSett_money() {
		return sett_money;
	}

	public void setSett_money(String sett_money) {
		this.sett_money = sett_money;
	}

	public String getSett_reward_money() {
		return sett_reward_money;
	}

	public void setSett_reward_money(String sett_reward_money) {
		this.sett_reward_money = sett_reward_money;
	}

	public String getSource() {
		return source;
	}

	/**
	 * Sets only source; source_msg keeps its old value until it is set as well.
	 */
	public void setSource(String source) {
		this.source = source;
	}

	public String getSource_msg() {
		return source_msg;
	}

	public void setSource_msg(String source_msg) {
		this.source_msg = source_msg;
	}

	public String getPurpose_extent() {
		return purpose_extent;
	}

	public void setPurpose_extent(String purpose_extent) {
		this.purpose_extent = purpose_extent;
	}

	public String getPurpose_extent_msg() {
		return purpose_extent_msg;
	}

	public void setPurpose_extent_msg(String purpose_extent_msg) {
		this.purpose_extent_msg = purpose_extent_msg;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex_msg() {
		return sex_msg;
	}

	public void setSex_msg(String sex_msg) {
		this.sex_msg = sex_msg;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getProfessional() {
		return professional;
	}

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public String getMarried() {
		return married;
	}

	public void setMarried(String married) {
		this.married = married;
	}

	public String getMarried_msg() {
		return married_msg;
	}

	public void setMarried_msg(String married_msg) {
		this.married_msg = married_msg;
	}

	public String getChildren() {
		return children;
	}

	public void setChildren(String children) {
		this.children = children;
	}

	public String getChildren_msg() {
		return children_msg;
	}

	public void setChildren_msg(String children_msg) {
		this.children_msg = children_msg;
	}

	public String getIf_first() {
		return if_first;
	}

	/**
	 * Sets only if_first; if_first_msg is left unchanged.
	 */
	public void setIf_first(String if_first) {
		this.if_first = if_first;
	}

	public String getIf_first_msg() {
		return if_first_msg;
	}

	public void setIf_first_msg(String if_first_msg) {
		this.if_first_msg = if_first_msg;
	}

	public String getRoomtype_id() {
		return roomtype_id;
	}

	/**
	 * Changes only the id field; roomtype_id_msg must be updated separately to match.
	 */
	public void setRoomtype_id(String roomtype_id) {
		this.roomtype_id = roomtype_id;
	}

	public String getRoomtype_id_msg() {
		return roomtype_id_msg;
	}

	public void setRoomtype_id_msg(String roomtype_id_msg) {
		this.roomtype_id_msg = roomtype_id_msg;
	}

	public String getLike_area() {
		return like_area;
	}

	public void setLike_area(String like_area) {
		this.like_area = like_area;
	}

	public String getLike_area_msg() {
		return like_area_msg;
	}

	public void setLike_area_msg(String like_area_msg) {
		this.like_area_msg = like_area_msg;
	}

	public String getMethod_payment() {
		return method_payment;
	}

	public void setMethod_payment(String method_payment) {
		this.method_payment = method_payment;
	}

	public String getMethod_payment_msg() {
		return method_payment_msg;
	}

	public void setMethod_payment_msg(String method_payment_msg) {
		this.method_payment_msg = method_payment_msg;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Sets only price; price_msg keeps its previous text.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice_msg() {
		return price_msg;
	}

	public void setPrice_msg(String price_msg) {
		this.price_msg = price_msg;
	}

	public String getIntention_area() {
		return intention_area;
	}

	public void setIntention_area(String intention_area) {
		this.intention_area = intention_area;
	}

	public String getIntention_area_msg() {
		return intention_area_msg;
	}

	public void setIntention_area_msg(String intention_area_msg) {
		this.intention_area_msg = intention_area_msg;
	}

	public String getSpouse_area() {
		return spouse_area;
	}

	public void setSpouse_area(String spouse_area) {
		this.spouse_area = spouse_area;
	}

	public String getSpouse_area_msg() {
		return spouse_area_msg;
	}

	public void setSpouse_area_msg(String spouse_area_msg) {
		this.spouse_area_msg = spouse_area_msg;
	}

	public String getResiden_area() {
		return residen_area;
	}

	public void setResiden_area(String residen_area) {
		this.residen_area = residen_area;
	}

	public String getResiden_area_msg() {
		return residen_area_msg;
	}

	public void setResiden_area_msg(String residen_area_msg) {
		this.residen_area_msg = residen_area_msg;
	}

	public String getWork_area() {
		return work_area;
	}

	public void setWork_area(String work_area) {
		this.work_area = work_area;
	}

	public String getWork_area_msg() {
		return work_area_msg;
	}

	public void setWork_area_msg(String work_area_msg) {
		this.work_area_msg = work_area_msg;
	}

	public String getDownRmb() {
		return downRmb;
	}

	/**
	 * Stores the text as given, with no numeric check.
	 */
	public void setDownRmb(String downRmb) {
		this.downRmb = downRmb;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getPinYinName() {
		return pinYinName;
	}

	/**
	 * Stores the value as given; it is not recomputed when customer_name changes.
	 */
	public void setPinYinName(String pinYinName) {
		this.pinYinName = pinYinName;
	}
}
