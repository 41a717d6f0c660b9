/*
 * Holds one menu entry: label, page name and two drawable ids.
 */
package com.mob.zjy.model.value;

/**
 * <菜单数据模型>
 */
public class MenuValue {
	public String buttonName;
	public String pageResource;
	public int imageResource1;
	public int imageResource2;
}
