// Stand-in for the QQ open SDK's com.tencent.tauth.UiError: the error a QQ call reports.
package com.tencent.tauth;

public class UiError {
    /**
     * Only the message here; the QQ SDK's UiError also carries an error code and an error detail.
     */
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
