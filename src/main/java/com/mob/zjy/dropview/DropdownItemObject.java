/*
 * Plain holder whose public fields are set once by the constructor; DropdownListView shows text
 * and compares entries by reference, never by id.
 */
package com.mob.zjy.dropview;

/**
 * One entry of a DropdownListView: the text shown, the id sent as filter value, and an optional
 * value.
 */
public class DropdownItemObject {
	public String text;
	public int id;
	public String value;

	public DropdownItemObject(String text, int id, String value) {
		this.text = text;
		this.id = id;
		this.value = value;
	}
}
