/*
 * Holds a team's number and name as strings.
 */
package com.mob.zjy.model.value;

/**
 * <团队>
 */
public class PerGValue {
	public String group_number;
	public String group_name;
}
