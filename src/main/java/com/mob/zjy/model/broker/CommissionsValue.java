/*
 * Four public String fields with no accessors, read and written directly.
 */
package com.mob.zjy.model.broker;

public class CommissionsValue {
	
//	营收记录详情
	
	public String customer_name;
	
	public String house;
	
	public String commmissions;
	
	public String status;
}
