package com.mob.zjy.api;

import com.google.gson.Gson;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.model.stand.StandParseMode;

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
	
	/**
	 * Stand-staff lists; null when the call fails.
	 */
	public StandParseMode standData(String url, String methodName, Object[] obj) {
		String json = getHttpJSON(url, methodName, obj);
		StandParseMode s;
		if("".equals(json)) {
			 s = null;
		} else {
			 s = new Gson().fromJson(json, StandParseMode.class);
		}
		return s;
	}
	
	/**
	 * Raw JSON answer (code, msg); null when the call fails.
	 */
	public String standJSon(String url, String methodName, Object[] obj) {
		String json = getHttpJSON(url, methodName, obj);
		if("".equals(json)) {
			 json = null;
		}
		return json;
	}

}
