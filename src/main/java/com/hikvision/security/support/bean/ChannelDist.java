package com.hikvision.security.support.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelDist implements Proguard, Serializable{
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible class
	 * changes.
	 */
	private static final long serialVersionUID = -1834879372162818056L;

	private String provCode;
	private String provName;
	/**经销商数量*/
	private int branchNum;
	
	@Deprecated
	public final static ArrayList<ChannelDist> newTestData(){
		ArrayList<ChannelDist> list = new ArrayList<ChannelDist>();
		for (int i = 0; i < 10; i++) {
			ChannelDist dist = new ChannelDist();
			dist.setProvCode("code"+i);
			dist.setProvName("浙江测试"+i);
			dist.setBranchNum(i);
			list.add(dist);
		}
		return list;
	}
	
	/**
	 * @param provCode the provCode to set
	 */
	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}
	/**
	 * @return the provCode
	 */
	public String getProvCode() {
		return provCode;
	}
	/**
	 * @param provName the provName to set
	 */
	public void setProvName(String provName) {
		this.provName = provName;
	}
	/**
	 * @return the provName
	 */
	public String getProvName() {
		return provName;
	}
	/**
	 * @param branchNum the branchNum to set
	 */
	public void setBranchNum(int branchNum) {
		this.branchNum = branchNum;
	}
	/**
	 * @return the branchNum
	 */
	public int getBranchNum() {
		return branchNum;
	}
	
}
