package com.mob.zjy.api;

import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.model.json.ParseModel;

/**
 * 核心API
 */
public class KernerlApi extends BaseApi {

	JsonParse jsonParse = new JsonParse();
	
	/** 
	 * 登陆身份验证
	 */
	public ParseModel login(String url, String methodName, Object[] obj) {
		String json = getHttpJSON(url, methodName, obj);
		ParseModel s = jsonParse.parseJSON(json);
		return s;
		
	}
	
	public ParseDataModel getUser(String url, String methodName, Object[] obj) {
		String json = getHttpJSON(url, methodName, obj);
		ParseDataModel s;
		if("".equals(json)) {
			 s = null;
		}
		else {
			 s = jsonParse.parseJSON1(json);
		}
		return s;
	}
	
	public ParseModel getData(String url, String methodName, Object[] obj) {
		String json = getHttpJSON(url, methodName, obj);
		ParseModel s;
		if("".equals(json)) {
			 s = null;
		} else {
			 s = jsonParse.parseJSON(json);
		}
		return s;
	}
	
	
	
	public String reportClient(String url, String methodName, Object[] obj) {
		return getHttpJSON(url,methodName,obj);
	}

}
