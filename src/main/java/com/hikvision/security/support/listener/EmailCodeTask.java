/*
 * Sends a request for an email verification code in the background and hands the server's reply to
 * a listener. runInBackground builds the body, post performs a synchronous POST and turns every
 * failure into a made-up reply, and onFinished forwards the result. Because post never returns
 * null, the listener always receives a Base.
 */
package com.hikvision.security.support.listener;

import com.hikvision.json.Base;
import com.hikvision.log.Logger;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.URLs;
import com.hikvision.security.support.common.task.BaseAsyncTask;
import com.hikvision.security.support.main.SecurityApplication;
import com.hikvision.security.support.request.LocaleRequestParams;
import com.hikvision.util.JsonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

public class EmailCodeTask extends BaseAsyncTask<String, Void, Base> {
    private static final Logger logger = Logger.getLogger(EmailCodeTask.class);
    private final ResultListener listener;

    public EmailCodeTask(TaskManager manager, ResultListener listener) {
        super(manager);
        this.listener = listener;
    }

    @Override
    protected Base runInBackground(String... params) {
        // Expects at least two params, the address first and then the code type;
        // LocaleRequestParams already carries language and area.
        RequestParams body = new LocaleRequestParams();
        body.addBodyParameter("mail", params[0]);
        body.addBodyParameter("type", params[1]);
        return post(URLs.getEmailCode(), body, R.string.email_code_send_failed);
    }

    /**
     * A reply that parses to null, or any exception while sending, reading or parsing, falls
     * through to a failure Base with code 1 and the localized failMessage text.
     */
    protected Base post(String url, RequestParams body, int failMessage) {
        try {
            ResponseStream response = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, url, body);
            Base base = JsonUtils.parseObject(response.readString(), Base.class);
            if (base != null) {
                return base;
            }
        } catch (Exception e) {
            logger.error(url, e);
        }
        Base failed = new Base();
        failed.setCode(1);
        failed.setMessage(SecurityApplication.getInstance().getString(failMessage));
        return failed;
    }

    @Override
    protected void onFinished(Base result) {
        listener.onResult(result);
    }
}
