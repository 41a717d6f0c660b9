/*
 * Serializable name and url pair with plain getters and setters.
 */
package com.mob.zjy.model.broker;

import java.io.Serializable;

public class PictureVo implements Serializable {
	/**
	 * Fixed version number for Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	public String name;
	public String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
