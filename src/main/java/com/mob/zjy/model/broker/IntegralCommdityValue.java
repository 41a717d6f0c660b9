/*
 * Serializable bean for one commodity with id, image, name, comm_inter, content, valid_date and
 * status. Every field is a public String with a matching getter and setter, and no conversion
 * happens here.
 */
package com.mob.zjy.model.broker;

import java.io.Serializable;

public class IntegralCommdityValue implements Serializable {
	/**
	 * Fixed so Java serialization accepts stored copies after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public String comm_img;
	public String comm_name;
	/**
	 * Text, so comparing or summing it needs parsing first.
	 */
	public String comm_inter;
	public String content;
	/**
	 * Kept as text; nothing here parses or checks the date.
	 */
	public String valid_date;
	public String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getComm_img() {
		return comm_img;
	}

	public void setComm_img(String comm_img) {
		this.comm_img = comm_img;
	}

	public String getComm_name() {
		return comm_name;
	}

	public void setComm_name(String comm_name) {
		this.comm_name = comm_name;
	}

	public String getComm_inter() {
		return comm_inter;
	}

	public void setComm_inter(String comm_inter) {
		this.comm_inter = comm_inter;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getValid_date() {
		return valid_date;
	}

	public void setValid_date(String valid_date) {
		this.valid_date = valid_date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
