package com.hikvision.security.support.bean;

import com.hikvision.security.ensupport.R;

import java.util.ArrayList;

/**
 * Pairs a string id with a drawable resource id.
 */
public class Ad implements Proguard{
	private String id;
	private int resId;
	
	public Ad(){}
	public Ad(String id, int resId){
		this.id = id;
		this.resId = resId;
	}

	/**
	 * Four sample entries from bundled drawables, all with id "1", so the id cannot tell them
	 * apart.
	 */
	public static ArrayList<Ad> getTestAdList(){
		ArrayList<Ad> adList = new ArrayList<Ad>();
		adList.add(new Ad("1", R.drawable.ic_launcher));
		adList.add(new Ad("1", org.apache.cordova.R.drawable.icon));
		adList.add(new Ad("1", R.drawable.information));
		adList.add(new Ad("1", org.apache.cordova.R.drawable.splash));
		return adList;
	}
	
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param resId the resId to set
	 */
	public void setResId(int resId) {
		this.resId = resId;
	}

	/**
	 * @return the resId
	 */
	public int getResId() {
		return resId;
	}
	
	
}
