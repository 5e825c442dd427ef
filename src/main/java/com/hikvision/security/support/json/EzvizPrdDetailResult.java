/*
 * Holds a single product link string in a response. newTestResult returns a code-0 instance with a
 * fixed link.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;

public class EzvizPrdDetailResult extends Base {

    /** 萤石平台产品连接 */
    private String prodUrl;

    public static EzvizPrdDetailResult newTestResult() {
        EzvizPrdDetailResult result = new EzvizPrdDetailResult();
        result.setCode(0);
        result.setProdUrl("http://www.camera-cloud.example/product-1.html");//test
        return result;
    }

    public String getProdUrl() {
        return prodUrl;
    }

    public void setProdUrl(String prodUrl) {
        this.prodUrl = prodUrl;
    }

}
