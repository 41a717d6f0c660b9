/*
 * Holds three String values (building_id, building_msg, unit_num) with plain getters and setters
 * that only read or assign them.
 */
package com.mob.zjy.model.broker;

import java.io.Serializable;

/**
 * Being Serializable lets an instance be written to an object stream as it is, since all three
 * fields are Strings.
 */
public class BuildingUnitValue implements Serializable{
	
	public String building_id;
	
	public String building_msg;
	
	/**
	 * unit_num is text, so compare it with equals and parse it before doing any arithmetic.
	 */
	public String unit_num;

	public String getBuilding_id() {
		return building_id;
	}

	public void setBuilding_id(String building_id) {
		this.building_id = building_id;
	}

	public String getBuilding_msg() {
		return building_msg;
	}

	public void setBuilding_msg(String building_msg) {
		this.building_msg = building_msg;
	}

	public String getUnit_num() {
		return unit_num;
	}

	public void setUnit_num(String unit_num) {
		this.unit_num = unit_num;
	}
	
	
	
}
