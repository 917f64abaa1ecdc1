/*
 * Keeps ad state for the whole process in the Application object: a counter and the banner and
 * insertial ad unit strings, which stay null until set.
 */
package com.renletix.tabbar;

import android.app.Application;

public class Global extends Application {
	private int adCount;
	private String bannerAdUnit;
	private String insertialAdUnit;
	
	public int getAdCount(){
		return adCount;
	}
	
	public void setAdCount(int i){
		adCount = i;
	}
	
	public String getBannerAdUnit(){
		return bannerAdUnit;
	}
	
	public void setBannerAdUnit(String s){
		bannerAdUnit = s;
	}
	
	public String getInsertialAdUnit(){
		return insertialAdUnit;
	}
	
	public void setInsertialAdUnit(String s){
		insertialAdUnit = s;
	}
}
