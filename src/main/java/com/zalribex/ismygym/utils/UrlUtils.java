/*
 * Holds the device id and language and builds the API request URLs for the gym centre selected in
 * the application. init replaces the singleton, and getInstance creates one with an empty id if
 * init was never called.
 */
package com.zalribex.ismygym.utils;

import android.os.Build;

import com.zalribex.ismygym.application.ZalriBexApplication;

import java.util.Date;
import java.util.Locale;

public class UrlUtils {

	private static UrlUtils singleton = null; 
	
	private String urlPeticiones = "http://www.gymapp.example";
	private String androidId;
	private String locale;

	private UrlUtils(){
		
	}
	
	public static UrlUtils getInstance() {
		if (singleton == null) {
			UrlUtils.init("");
		}
		return singleton;
	}

	public static void init(String aid) {
		singleton = new UrlUtils();

		singleton.androidId = aid;
		singleton.locale = Locale.getDefault().getLanguage();
	}
	
	public String getUrlRaiz(){
		String url = urlPeticiones.replaceAll("www.", ZalriBexApplication.getInstance().getUrlCentroSeleccionado()+".");
		return url;
	}
	
	public String getUrlBase(String item,String action){
		return getUrlBase(item,action,"");
	}
	
	
	public String getUrlBase(String item,String action,String params){
		// Every URL ends with "&", so extra params are appended as a fragment without a leading
		// separator. noche carries the current time in milliseconds, so successive calls normally
		// produce different URLs.
		String url = getUrlRaiz()+"/api-2-0/"+item+".php?";
		url+="uuid="+androidId+"&version="+"1.0"+"&";
		url+="device=android&locale="+locale+"&output=json&";
		url+="systemversion="+Build.VERSION.RELEASE+"&";
		url+="action="+action+"&noche="+(new Date()).getTime()+"&";
		url+="web="+ZalriBexApplication.getInstance().getUrlCentroSeleccionado()+"&";
		if(params != null && !params.equals("")){
			url += params+"&";
		}
		return url;
	}
}
