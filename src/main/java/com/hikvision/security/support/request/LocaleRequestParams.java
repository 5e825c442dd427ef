/*
 * Request body that starts with the current language and area ids from LocaleManager, so every
 * request built from it carries the user's locale. Callers add their own fields after
 * construction.
 */
package com.hikvision.security.support.request;

import com.hikvision.security.support.common.task.LocaleManager;
import com.hikvision.security.support.main.SecurityApplication;
import com.lidroid.xutils.http.RequestParams;

public class LocaleRequestParams extends RequestParams {

    public LocaleRequestParams() {
        LocaleManager locale = LocaleManager.getInstance(SecurityApplication.getInstance());
        addBodyParameter("language", locale.getLanguageId());
        addBodyParameter("area", locale.getAreaId());
    }
}
