/*
 * Holds one img_url string with a getter and setter.
 */
package com.mob.zjy.model.broker;

public class UploadImgVo {
	public String img_url;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
