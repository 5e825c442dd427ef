/*
 * Adds to a tab entry an image type number, a target URL and an action type string, which together
 * describe where the entry jumps to.
 */
package com.hikvision.security.support.bean;

public class ProdModelBean extends TabBean{

    private int pic;//图片类型
    private String url;//跳转的url
    private String action;//跳转动作类型


    public String getAction() {
        return action;
    }

    public int getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
