package com.hikvision.security.support.bean;

import com.hikvision.util.TextUtils2;

import java.util.ArrayList;
import java.util.HashSet;

public class ContactUs implements Proguard{
	/*name:公司名称
		addr: 地址
		tel: 电话
		telFree: 400电话
		telFreeRemark: 400电话的备注信息
		fax:传真
		wxqrurl:微信公众号二维码地址
		email:邮箱*/
	private String name;
	private String addr;
	private String tel;
	private String telFree;
	private String telFreeRemark;
	private String fax;
	private String wxqrurl;
	private String email;
	
	@Deprecated
	public static ArrayList<ContactUs>  newTestData(){
		ArrayList<ContactUs> list = new ArrayList<ContactUs>();
		for (int i = 0; i < 2; i++) {
			ContactUs item = new ContactUs();
			item.setName("Example Company");
			item.setAddr("1 Example Street, Example City, Example State  00000");
			item.setTel("+1-555-010-0100");
			item.setTelFree("+1-555-010-0101 (U.S. only)");
			item.setFax("+1-555-010-0102");
			item.setEmail("sales@company.example");
			list.add(item);
		}
		return list;
	}
	
	/**
	 * 按"|"拆分成不重复的集合
	 */
	private static HashSet<String> splitMobile(String mobile) {
		HashSet<String> list = new HashSet<String>();
		if(mobile == null ||"".equals(mobile)){
			return list;
		}
		// The pipe is escaped because split takes a regex, where a bare "|" would match the empty
		// string.
		String[] split = mobile.split("\\|");
		if (split != null && split.length > 0) {
			for (String item : split) {
				list.add(item);
			}
		}
		return list;
	}
	
	/**
	 * Empty input gives an empty list. Otherwise it holds the deduplicated pieces in HashSet
	 * order, not input order, so "1|2|1" gives two entries.
	 */
	private static ArrayList<String> splitePhone(String phone){
		if(TextUtils2.isEmpty(phone)){
			return new ArrayList<String>(0);
		}
		ArrayList<String> list = new ArrayList<String>();  
		HashSet<String> tempList = splitMobile(phone);
		if (TextUtils2.isNotEmpty(tempList)) {
			for (String item:tempList) {
				list.add(item);
			}
		}  
		return list;
	}

	/**
	 * @param addr the addr to set
	 */
	public void setAddr(String addr) {
		this.addr = addr;
	}

	/**
	 * @return the addr
	 */
	public String getAddr() {
		return addr;
	}

	/**
	 * @param tel the tel to set
	 */
	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * @return the tel
	 */
	public ArrayList<String> getTel() {
		// Setters store the raw "|"-joined string, and each getter call builds a new list, so
		// editing the returned list does not change the field.
		return splitePhone(tel);
	}

	/**
	 * @param telFree the telFree to set
	 */
	public void setTelFree(String telFree) {
		this.telFree = telFree;
	}

	/**
	 * @return the telFree
	 */
	public ArrayList<String> getTelFree() {
		return splitePhone(telFree);
	}

	/**
	 * @param fax the fax to set
	 */
	public void setFax(String fax) {
		this.fax = fax;
	}

	/**
	 * @return the fax
	 */
	public ArrayList<String> getFax() {
		return splitePhone(fax);
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the email
	 */
	public ArrayList<String> getEmail() {
		// Email addresses go through the same "|" split and dedupe as phone numbers.
		return splitePhone(email);
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param wxqrurl the wxqrurl to set
	 */
	public void setWxqrurl(String wxqrurl) {
		this.wxqrurl = wxqrurl;
	}

	/**
	 * @return the wxqrurl
	 */
	public String getWxqrurl() {
		return wxqrurl;
	}

	/**
	 * @param telFreeRemark the telFreeRemark to set
	 */
	public void setTelFreeRemark(String telFreeRemark) {
		this.telFreeRemark = telFreeRemark;
	}

	/**
	 * @return the telFreeRemark
	 */
	public String getTelFreeRemark() {
		return telFreeRemark;
	}
}
