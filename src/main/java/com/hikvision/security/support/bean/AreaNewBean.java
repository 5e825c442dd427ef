package com.hikvision.security.support.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups AreaBean entries under one classify value.
 */
public class AreaNewBean implements Serializable{
	private String classify;
	private ArrayList<AreaBean> list ;
	
	public AreaNewBean(){
		
	}
	
	public AreaNewBean(String classify, ArrayList<AreaBean> list) {
		super();
		this.classify = classify;
		this.list = list;
	}
	
	
	/**
	 * @return the classify
	 */
	public String getClassfiy() {
		return classify;
	}
	/**
	 * @param classfiy the classify to set
	 */
	public void setClassfiy(String classfiy) {
		this.classify = classfiy;
	}
	/**
	 * @return the list
	 */
	public ArrayList<AreaBean> getList() {
		return list;
	}
	/**
	 * @param list the list to set
	 */
	public void setList(ArrayList<AreaBean> list) {
		this.list = list;
	}
	
	
}
