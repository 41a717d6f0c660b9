/*
 * Fetches replies through the inherited getHttpJSON and turns them into models: JsonParse for
 * ParseModel and ParseDataModel, Gson for StandParseMode. Most methods map the empty reply that
 * marks a failed call to null, so callers check for null.
 */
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
	public ParseModel login(String url, String methodName, Object[] args) {
		// The reply is parsed without an empty check, so an empty reply goes straight to the
		// parser.
		String json = getHttpJSON(url, methodName, args);
		ParseModel result = jsonParse.parseJSON(json);
		return result;
		
	}
	
	public ParseDataModel getUser(String url, String methodName, Object[] args) {
		String json = getHttpJSON(url, methodName, args);
		ParseDataModel result;
		// An empty reply means APPHttpClient caught an IOException; it becomes null rather than
		// being parsed.
		if("".equals(json)) {
			 result = null;
		}
		else {
			 result = jsonParse.parseDataJSON(json);
		}
		return result;
	}
	
	public ParseModel getData(String url, String methodName, Object[] args) {
		String json = getHttpJSON(url, methodName, args);
		ParseModel result;
		if("".equals(json)) {
			 result = null;
		} else {
			 result = jsonParse.parseJSON(json);
		}
		return result;
	}
	
	
	
	public String reportClient(String url, String methodName, Object[] args) {
		// The raw reply is returned, so a failure shows up as an empty string rather than null.
		return getHttpJSON(url,methodName,args);
	}
	
	/**
	 * Stand-staff lists; null when the call fails.
	 */
	public StandParseMode standData(String url, String methodName, Object[] args) {
		String json = getHttpJSON(url, methodName, args);
		StandParseMode result;
		if("".equals(json)) {
			 result = null;
		} else {
			 // Gson maps JSON fields onto StandParseMode by field name.
			 result = new Gson().fromJson(json, StandParseMode.class);
		}
		return result;
	}
	
	/**
	 * Raw JSON answer (code, msg); null when the call fails.
	 */
	public String standJSon(String url, String methodName, Object[] args) {
		String json = getHttpJSON(url, methodName, args);
		// Maps the empty failure reply to null so callers can tell it apart from real JSON.
		if("".equals(json)) {
			 json = null;
		}
		return json;
	}

}
