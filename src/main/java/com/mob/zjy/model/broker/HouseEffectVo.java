/*
 * Serializable pair of effect_name and s_images strings with plain getters and setters.
 */
package com.mob.zjy.model.broker;

import java.io.Serializable;

public class HouseEffectVo implements Serializable {
	/**
	 * Fixed so stored serialized copies stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	public String effect_name;
	public String s_images;

	public String getEffect_name() {
		return effect_name;
	}

	public void setEffect_name(String effect_name) {
		this.effect_name = effect_name;
	}

	public String getS_images() {
		return s_images;
	}

	public void setS_images(String s_images) {
		this.s_images = s_images;
	}
}
