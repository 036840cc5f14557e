/*
 * Holds the server base address and the URLs derived from it. It also has a blocking helper that
 * posts one inputStr form field to the main service URL and returns the response body.
 */
package com.example.dudao.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Contants {
	/**
	 * Read once when the class initializes; the system property dudao.url overrides the default
	 * base.
	 */
	public static String DUDAO_URL = System.getProperty("dudao.url", "https://books.example");
	/**
	 * This and the derived URLs below are concatenated at class initialization, so reassigning
	 * DUDAO_URL or DUDAO later does not change them.
	 */
	public static String DUDAO = DUDAO_URL+"/langduzhe";
	
	public static String URL_SHAOPU = Contants.DUDAO+"/app/bookshop/mainservice?";
	public static String DUDAO_VD = Contants.DUDAO+"/userfiles/static-html/spVideo";
	public static String DUDAO_WB = Contants.DUDAO+"/userfiles/static-html/dksfArticle/";
	public static String DUDAO_ZJWB = Contants.DUDAO+"/userfiles/static-html/dksfAuthor/";
	public static String DUDAO_ZJWBS = Contants.DUDAO+"/userfiles/static-html/wlxStation/";
	public static String DUDAO_ZJWBW = Contants.DUDAO+"/userfiles/static-html/wlxHelp/";
	public static String DUDAO_GYWM = Contants.DUDAO+"/userfiles/static-html/aboutUs/";
	
	/**
	 * Blocks the calling thread until the server answers; returns the UTF-8 body only for status
	 * 200, and null for any other status or any exception.
	 */
	public static String PostActivityVideoAll(String inputSdr) {
		String result = null;
		String urlPath =URL_SHAOPU;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// HttpPost for the message 
			HttpPost post = new HttpPost(urlPath);
			 List<NameValuePair> nvpsList = new ArrayList<NameValuePair>();
			 nvpsList.add(new BasicNameValuePair("inputStr", inputSdr));
		        post.setEntity(new UrlEncodedFormEntity(nvpsList, "UTF-8"));
		    HttpResponse response = client.execute(post);  
		    if(response.getStatusLine().getStatusCode() == 200){  
		    result = EntityUtils.toString(response.getEntity(),"UTF-8");  
		   }
			
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			// Runs on success and failure alike, releasing the connections of the client, which is
			// created anew on each call.
			client.getConnectionManager().shutdown();
		}
		return result;
	}
}
