// Stand-in for the Facebook SDK's com.facebook.FacebookCallback: the result callback of a share.
package com.facebook;

public interface FacebookCallback<RESULT> {
    /**
     * The SDK interface also has onSuccess and onCancel, and its onError takes FacebookException.
     */
    void onError(Exception error);
}
