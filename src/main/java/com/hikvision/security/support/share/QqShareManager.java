/*
 * Creates a Tencent SDK instance for the app's QQ id with the given context and keeps it alongside
 * that context and the share parameters.
 */
package com.hikvision.security.support.share;

import android.content.Context;

import com.tencent.tauth.Tencent;

/**
 * QQ分享
 */
public class QqShareManager {

    private Tencent tencent;
    private Context context;
    private QqShareParams shareParams;

    public QqShareManager(Context context, QqShareParams shareParams) {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        this.context = context;
        this.shareParams = shareParams;
    }




}
