/*
 * Calls a remote Hprose service method over HTTP and hands back its reply as a string. Both
 * getJSON variants point the shared client at the given URI first, then invoke the method. An
 * IOException is printed and leaves the empty string, which callers treat as a failed call.
 */
package com.mob.zjy.api;

import android.util.Log;

import hprose.client.HproseHttpClient;

import java.io.IOException;

/** 核心请求 */
public class APPHttpClient {
	
	HproseHttpClient hClient = new HproseHttpClient();
	
	public String getJSON(String uri, String methodName) {
		String strJSON = "";
		// The single client is shared, so the service URI is reset on every call before invoking.
		hClient.useService(uri);
		try {
			// Only IOException is caught; a reply that is not a String fails the cast and
			// propagates.
			strJSON = (String) hClient.invoke(methodName);
			Log.i("tag", strJSON);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strJSON;
		
	}
	
	
	
	public String getJSON(String uri, String methodName, Object[] args) {
		String strJSON = "";
		hClient.useService(uri);
		
		try {
			// A null args array falls back to the no-argument invoke.
			if(args != null) {
				 strJSON = (String) hClient.invoke(methodName, args);
			} else {
				strJSON = (String) hClient.invoke(methodName);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strJSON;
	}


}
