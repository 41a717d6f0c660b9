/*
 * Gives subclasses a one-call way to fetch a raw reply through APPHttpClient.
 */
package com.mob.zjy.api;

public  class BaseApi {
	
	APPHttpClient httpClient = new APPHttpClient();
	
	public String getHttpJSON(String url, String methodName, Object[] args) {
		String strJSON = httpClient.getJSON(url, methodName, args);
		return strJSON;
	}

}
