/*
 * Global constants plus static client and house lists that every screen shares; onDestory empties
 * both lists when the application shuts down.
 */
package com.mob.zjy;

import com.mob.zjy.model.HouseListVo;
import com.mob.zjy.model.broker.ClientListVo;

import java.util.ArrayList;
import java.util.List;

public class Config {
	
	public static final String TAG = "zjy";
	public static final boolean LOG_JSON = false;
	
	public static final boolean IsOut = true;
	public static final String  OuterUrl = "http://data.estate-portal.example/general.php?r=";
	public static final String  InnerUrl = "http://data.estate-portal.example/";
	
	/**
	 * These lists are static, so they outlive any single activity until onDestory clears them.
	 */
	public static List<ClientListVo> clientList = new ArrayList<ClientListVo>();
	public static List<HouseListVo> houseList = new ArrayList<HouseListVo>();
	public static String IntegralSearch = "全部";
	
	public static void onDestory() {
		clientList.clear();
		houseList.clear();
	}

}
