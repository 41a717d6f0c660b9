/*
 * Plain holder of four public String fields, with no behaviour.
 */
package com.mob.zjy.model;

public class Consultent {
	public String name;
	public String phone;
	public String team;
	public String state;
}
