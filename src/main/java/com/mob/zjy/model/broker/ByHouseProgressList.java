/*
 * Pairs a house name with a list of ByHouseProgressValue entries.
 */
package com.mob.zjy.model.broker;

import java.util.List;

public class ByHouseProgressList {
	
	public String house_name;
	
	public List<ByHouseProgressValue> progress_list;

	public String getHouse_name() {
		return house_name;
	}

	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}

	/**
	 * Returns the stored List itself, not a copy, and null until a list is assigned.
	 */
	public List<ByHouseProgressValue> getProgress_list() {
		return progress_list;
	}

	public void setProgress_list(List<ByHouseProgressValue> progress_list) {
		this.progress_list = progress_list;
	}
	
	

}
