package com.hikvision.security.support.bean;

/**
 * @Description 收藏的解析实体类
 */
public class Collect implements Proguard {
	/**
	 * All fields are strings, ids included, and stay null until their setter runs.
	 */
	private String collectId;
	private String collectTypeId;
	/**
	 * Spelled colletType here and in its accessors; renaming the field alone leaves the accessors
	 * on the old spelling.
	 */
	private String colletType;
	private String title;
	/**
	 * Kept exactly as given; no format check is made.
	 */
	private String userMobile;
	
	/**
	 * @param collectId the collectId to set
	 */
	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}
	/**
	 * @return the collectId
	 */
	public String getCollectId() {
		return collectId;
	}
	/**
	 * @param collectTypeId the collectTypeId to set
	 */
	public void setCollectTypeId(String collectTypeId) {
		this.collectTypeId = collectTypeId;
	}
	/**
	 * @return the collectTypeId
	 */
	public String getCollectTypeId() {
		return collectTypeId;
	}
	/**
	 * @param colletType the colletType to set
	 */
	public void setColletType(String colletType) {
		this.colletType = colletType;
	}
	/**
	 * @return the colletType
	 */
	public String getColletType() {
		return colletType;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param userMobile the userMobile to set
	 */
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
	/**
	 * @return the userMobile
	 */
	public String getUserMobile() {
		return userMobile;
	}
}
