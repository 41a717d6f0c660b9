/*
 * Holds an int areaPrice together with a text message; the public fields and the plain accessors
 * reach the same storage.
 */
package com.mob.zjy.model.broker;

public class AreaPriceVo {
	
	/**
	 * As an int this reads 0 until it is set, so 0 cannot tell an unset value from a real zero.
	 */
	public int areaPrice;
	
	public String areaPrice_msg;

	public int getAreaPrice() {
		return areaPrice;
	}

	public void setAreaPrice(int areaPrice) {
		this.areaPrice = areaPrice;
	}

	public String getAreaPrice_msg() {
		return areaPrice_msg;
	}

	public void setAreaPrice_msg(String areaPrice_msg) {
		this.areaPrice_msg = areaPrice_msg;
	}
	
	

}
