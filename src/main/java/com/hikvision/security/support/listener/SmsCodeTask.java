/*
 * Reuses EmailCodeTask's POST and failure handling to request an SMS code. Its fixed listener
 * shows a toast with the success text when the reply is ok, otherwise the server's message if
 * there is one, and otherwise a generic failure text.
 */
package com.hikvision.security.support.listener;

import com.hikvision.json.Base;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.util.TextUtils2;
import com.hikvision.util.ToastUtils;

public class SmsCodeTask extends EmailCodeTask {

    public SmsCodeTask(TaskManager manager) {
        super(manager, new ResultListener() {
            @Override
            public void onResult(Object result) {
                // The cast holds because post always returns a Base, either parsed or made up.
                Base base = (Base) result;
                if (base.isOk()) {
                    ToastUtils.showShort(SecurityApplication.getInstance(), R.string.send_succeed);
                } else if (TextUtils2.isNotEmpty(base.getMessage())) {
                    ToastUtils.showShort(SecurityApplication.getInstance(), base.getMessage());
                } else {
                    ToastUtils.showShort(SecurityApplication.getInstance(), R.string.send_failed);
                }
            }
        });
    }

    @Override
    protected Base runInBackground(String... params) {
        // The phone value in params[0] goes into the URL; the body carries only language and area.
        return post(URLs.getSMS(params[0]), new LocaleRequestParams(), R.string.send_failed);
    }
}
