/*
 * Holds an int houseTrait with a text message, both public and also reachable through plain
 * accessors.
 */
package com.mob.zjy.model.broker;

public class HouseTraitVo {
	
	/**
	 * An int, so it reads 0 until set and 0 cannot mark an unset value.
	 */
	public int houseTrait;
	
	public String houseTrait_msg;

	public int getHouseTrait() {
		return houseTrait;
	}

	public void setHouseTrait(int houseTrait) {
		this.houseTrait = houseTrait;
	}

	public String getHouseTrait_msg() {
		return houseTrait_msg;
	}

	public void setHouseTrait_msg(String houseTrait_msg) {
		this.houseTrait_msg = houseTrait_msg;
	}

}
