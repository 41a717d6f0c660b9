/*
 * Groups a list of RoomValue under one floor label. The list is stored and returned by reference,
 * so changes made through the getter change this object.
 */
package com.mob.zjy.model.broker;

import java.util.List;

public class HousePinValue {
	public String floor;
	public List<RoomValue> floor_list;

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public List<RoomValue> getFloor_list() {
		return floor_list;
	}

	public void setFloor_list(List<RoomValue> floor_list) {
		this.floor_list = floor_list;
	}
}
