/*
 * Supplies the server base URL and builds URLs with encoded query strings. The base comes from the
 * norrora.server system property, which has a default, unless the local flag selects the
 * emulator's host address.
 */
package com.norrora.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public final class UrlBuilder {
	
	// Set this to 1 when you want to use localhost server; else the system property norrora.server names the server
	private static final Integer useLocalServer = 0;

	public static String getServerUrl(){
		if(useLocalServer == 1) return "http://10.0.2.2:8000";
		else return System.getProperty("norrora.server", "http://app-server.example");

	}
	
	public static String getServerUrlWithSlash(){
		if(useLocalServer == 1) return "http://10.0.2.2:8000/";
		else return getServerUrl() + "/";
	}
	
	/**
	 * 拼装URL
	 * @param url 
	 * @param params 
	 * @return 拼装的的URL
	 */
	public static String appendQuery(String url, List params){
		// An empty list returns the URL unchanged, with no '?' added.
		if(!params.isEmpty()){
			String getRequest = "";
			Integer paramCount = params.size();
			
			for(int i=0; i<paramCount; i++){
				getRequest += encode(((NameValuePair)params.get(i)).getName());
				getRequest += "=";
				getRequest += encode(((NameValuePair)params.get(i)).getValue());
				// Pairs are joined with & and none follows the last one, e.g. [(q,"a b"),(n,"1")]
				// gives url?q=a%20b&n=1.
				if(i != paramCount-1){
					getRequest += "&";
				}
			}
			
			// 将空格编码为%20
			getRequest = getRequest.replace("+", "%20");
			
			url = url + "?" + getRequest;
		}	
		return url;
	}

	private static String encode(String s){
		try {
			// String.valueOf turns a null name or value into the text "null" instead of throwing.
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

}
