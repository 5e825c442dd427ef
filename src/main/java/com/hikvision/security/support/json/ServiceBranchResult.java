/*
 * Carries the list of service channels on top of Base. The list starts null, and hasData reports
 * whether it holds at least one entry.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.Channel;
import com.hikvision.security.support.bean.Proguard;

import java.util.ArrayList;

public class ServiceBranchResult extends Base implements Proguard {

    private ArrayList<Channel> serviceList;

    public ArrayList<Channel> getServiceList() {
        return serviceList;
    }

    /**
     * Gives false for a null list and for an empty one.
     */
    public boolean hasData() {
        return serviceList != null && serviceList.size() > 0;
    }

    public void setServiceList(ArrayList<Channel> serviceList) {
        this.serviceList = serviceList;
    }

}
