/*
 * Carries a list of AreaNewBean entries on top of Base. The field starts null and is exposed only
 * through its getter and setter.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.AreaNewBean;
import com.hikvision.security.support.bean.Proguard;

import java.util.ArrayList;

public class SelectAreaResult extends Base implements Proguard {
	
	private java.util.ArrayList<AreaNewBean> result;

	public ArrayList<AreaNewBean> getResult() {
		return result;
	}

	public void setResult(ArrayList<AreaNewBean> result) {
		this.result = result;
	}
	
	

}
