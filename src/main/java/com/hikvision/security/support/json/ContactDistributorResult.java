/*
 * Result that adds a url to the fields inherited from Base. newFailed builds one with code 1, the
 * given message and no url.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.Proguard;

public class ContactDistributorResult extends Base implements Proguard {

    private String url;

    public static ContactDistributorResult newFailed(String message) {
        ContactDistributorResult result = new ContactDistributorResult();
        result.setCode(1);
        result.setMessage(message);
        return result;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
