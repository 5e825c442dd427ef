/*
 * Holds version details as plain fields with getters and setters: remark, url, a name field
 * spelled verionName, an int versionCode and a string versionId. Nothing is validated or derived,
 * so unset fields stay null and versionCode stays 0.
 */
package com.hikvision.security.support.bean;

public class VersionInfo implements Proguard{
   private String remark;
   private String url;
   private String verionName;
   private int versionCode;
   private String versionId;

   public String getRemark() {
      return remark;
   }

   public String getUrl() {
      return url;
   }

   public String getVerionName() {
      return verionName;
   }

   public int getVersionCode() {
      return versionCode;
   }

   public String getVersionId() {
      return versionId;
   }

   public void setRemark(String remark) {
      this.remark = remark;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public void setVerionName(String verionName) {
      this.verionName = verionName;
   }

   public void setVersionCode(int versionCode) {
      this.versionCode = versionCode;
   }

   public void setVersionId(String versionId) {
      this.versionId = versionId;
   }
}
