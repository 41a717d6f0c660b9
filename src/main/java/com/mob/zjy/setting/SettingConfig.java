/*
 * Builds lists of menu entries from string-array resources and fixed drawable ids. Only the broker
 * list is filled here; the other lists stay empty.
 */
package com.mob.zjy.setting;

import android.content.Context;

import com.mob.zjy.R;
import com.mob.zjy.model.value.MenuValue;

import java.util.ArrayList;
import java.util.List;

/**
 * <各角色的配置信息>
 */
public class SettingConfig {
	
	List<MenuValue> saleMenu = new ArrayList<MenuValue>();
	List<MenuValue> lobbyMenu = new ArrayList<MenuValue>();
	List<MenuValue> consultentMenu = new ArrayList<MenuValue>();
	List<MenuValue> brokerMenu = new ArrayList<MenuValue>();
	List<MenuValue> standMenu = new ArrayList<MenuValue>();
	Context mContext;
	
	public SettingConfig(Context mContext){
		this.mContext = mContext;
	}
	
	/**
	 * 经纪人的显示菜单
	 */
	public List<MenuValue> getBrokerMenu(){
		
		// Entry i pairs label i and page name i from these resources with drawable i from each of
		// the two arrays below.
		String[] buttonName = mContext.getResources().getStringArray(R.array.consultent_button_name);
		String[] pageResource =mContext.getResources().getStringArray(R.array.broker_page_resource);
		
		int[] imageResource1={R.drawable.broker_011,
				R.drawable.broker_021,
				R.drawable.broker_031,
				R.drawable.broker_041};
		int[] imageResource2={R.drawable.broker_012,
				R.drawable.broker_022,
				R.drawable.broker_032,
				R.drawable.broker_042};
		// The loop runs over the label count. The page-name array therefore needs at least that
		// many entries, and the label array at most four, or indexing throws.
		for(int i = 0;i<buttonName.length;i++){
			MenuValue mv = new MenuValue();
			mv.buttonName = buttonName[i];
			mv.pageResource = pageResource[i];
			mv.imageResource1 = imageResource1[i];
			mv.imageResource2 = imageResource2[i];
			brokerMenu.add(mv);
		}
		return brokerMenu;		
	}

}
