/*
 * Bean for a price with its message text, plus an area id and name, all Strings with getters and
 * setters.
 */
package com.mob.zjy.model.broker;

public class PriceValue {
	public String price;
	public String price_msg;
	/**
	 * A String here, while HouseAreaVo's areaId is an int, so matching the two needs a conversion.
	 */
	public String area_id;
	public String area_name;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice_msg() {
		return price_msg;
	}

	public void setPrice_msg(String price_msg) {
		this.price_msg = price_msg;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
}
