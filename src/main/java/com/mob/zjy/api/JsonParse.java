/*
 * Turns raw reply strings into ParseModel or ParseDataModel objects by handing them to the static
 * JsonPluginsUtil converters.
 */
package com.mob.zjy.api;

import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.util.JsonPluginsUtil;

/**
 * 解析JSON
 */
public class JsonParse {
	
	JsonPluginsUtil util = new JsonPluginsUtil();
	/**
	 * 解析用户登陆返回的JSONARRAY到ParseModel
	 * @param data
	 * @return ParseModel
	 */
	public ParseModel parseJSON(String data) {
		// The static converter is called directly, so the util field plays no part in parsing.
		ParseModel parseModel =  JsonPluginsUtil.fromJson(data);
		return parseModel;
	}
	
	public ParseDataModel parseDataJSON(String data) {
		ParseDataModel parseDataModel =  JsonPluginsUtil.fromJsonData(data);
		return parseDataModel;
	}
	
}
