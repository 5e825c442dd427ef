/*
 * Carries a list of Channel entries, with two factories that preset the outcome. The success one
 * sets only code 0; the failure one sets code 1 and a localized message.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.Channel;
import com.hikvision.security.support.bean.Proguard;
import com.hikvision.security.support.common.task.EmailValidator;

import java.util.ArrayList;

public class ChannelResult extends Base implements Proguard {

    private ArrayList<Channel> channelList;

    /**
     * Sets code 1 and takes the message text from a string resource through
     * EmailValidator.getString; channelList stays null, so hasData reports false.
     */
    public static ChannelResult newFail() {
        ChannelResult result = new ChannelResult();
        result.setCode(1);
        result.setMessage(EmailValidator.getString(R.string.nodata_not_net));
        return result;
    }

    /**
     * Only the code is set; channelList stays null until setChannelList is called.
     */
    public static ChannelResult newOk() {
        ChannelResult result = new ChannelResult();
        result.setCode(0);
        return result;
    }

    public ArrayList<Channel> getChannelList() {
        return channelList;
    }

    public boolean hasData() {
        return channelList != null && channelList.size() > 0;
    }

    public void setChannelList(ArrayList<Channel> channelList) {
        this.channelList = channelList;
    }

}
