/*
 * Pairs an int areaId with its areaName; PriceValue holds its area id as a String instead.
 */
package com.mob.zjy.model.broker;

public class HouseAreaVo {
	public int areaId;
	public String areaName;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
