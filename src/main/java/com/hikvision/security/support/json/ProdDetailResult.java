/*
 * Wraps one ProdDetail object alongside the fields inherited from Base. prodDetail stays null
 * until it is set.
 */
package com.hikvision.security.support.json;

import com.hikvision.json.Base;
import com.hikvision.security.support.bean.ProdDetail;
import com.hikvision.security.support.bean.Proguard;

public class ProdDetailResult extends Base implements Proguard {

    private ProdDetail prodDetail;

    public ProdDetail getProdDetail() {
        return prodDetail;
    }

    public void setProdDetail(ProdDetail prodDetail) {
        this.prodDetail = prodDetail;
    }
}
