/*
 * Holds one person's ranking, name and number as strings.
 */
package com.mob.zjy.model.value;

/**
 * <个人>
 */
public class PerPValue {
	public String raking;
	public String name;
	public String number;
}
