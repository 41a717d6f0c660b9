/*
 * Bean for one client entry with id, name, mobile, sex and an is_check flag. Its identity is
 * cust_id alone, so a collection holds at most one entry per id.
 */
package com.mob.zjy.model.broker;

public class ClientListVo {
	public String cust_id;
	public String customer_name;
	public String mobile;
	public String sex;
	/**
	 * Mutable and left out of equals and hashCode, so toggling it keeps the object findable in a
	 * hash set.
	 */
	public boolean is_check;

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public boolean isIs_check() {
		return is_check;
	}

	public void setIs_check(boolean is_check) {
		this.is_check = is_check;
	}

	/**
	 * Two entries are the same client when their cust_id is equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ClientListVo)) {
			return false;
		}
		String other = ((ClientListVo) o).cust_id;
		// Two null ids are treated as the same client.
		return cust_id == null ? other == null : cust_id.equals(other);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, matching the equality rule above.
		return cust_id == null ? 0 : cust_id.hashCode();
	}
}
