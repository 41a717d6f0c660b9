/*
 * Empty class that declares no fields or methods and holds no data.
 */
package com.mob.zjy.model;

public class HouseVo {
}
