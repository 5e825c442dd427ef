/*
 * Shares a link built from a FacebookShareInfo either as a Facebook post or through Messenger.
 * Each public call goes through requestAction, which stores the wanted action in pendingAction and
 * has performPendingAction dispatch it. The post or send step then shows the matching dialog,
 * falls back to a direct ShareApi call when there is a profile and publish permission, or leaves
 * the action pending. Whether each dialog can show link content is checked once in the constructor
 * and reused by every later call.
 */
package com.hikvision.security.support.share;

import android.app.Activity;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.hikvision.log.Logger;

/**
 * Facebook分享
 */
public class FacebookShareManager {

    private static Logger logger = Logger.getLogger(FacebookShareManager.class);
    private FacebookCallback<Sharer.Result> shareCallback;
    /**
     * NONE means nothing is waiting; performPendingAction resets to it before each dispatch.
     */
    private enum PendingAction {
        NONE,
        POST_STATUS_UPDATE,
        SEND_WITH_MESSENGER
    }
    private PendingAction pendingAction;
    private FacebookShareInfo shareInfo;
    /**
     * Computed once at construction, so this instance does not notice later changes in what the
     * dialogs can show.
     */
    private boolean postEnabled;
    private boolean messengerEnabled;
    private ShareDialog shareDialog;
    private MessageDialog messengerDialog;

    /**
     * Each share goes through its app's dialog where that dialog can show link content.
     */
    public FacebookShareManager(Activity activity, FacebookShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        shareDialog = new ShareDialog(activity);
        messengerDialog = new MessageDialog(activity);
        postEnabled = ShareDialog.canShow(ShareLinkContent.class);
        messengerEnabled = MessageDialog.canShow(ShareLinkContent.class);
    }

    /**
     * 有token或允许无token时执行Action
     */
    private void requestAction(PendingAction action, boolean allowNoToken) {
        // Example: with no access token and postEnabled false, shareViaFacebook does nothing; with
        // postEnabled true it goes ahead even when logged out.
        if (AccessToken.getCurrentAccessToken() != null || allowNoToken) {
            pendingAction = action;
            performPendingAction();
        }
    }

    /**
     * 执行Action
     */
    private void performPendingAction() {
        PendingAction previouslyPendingAction = pendingAction;
        // Cleared before dispatch so a step that still cannot share can set its own action again,
        // which then stays until the next requestAction overwrites it.
        pendingAction = PendingAction.NONE;
        switch (previouslyPendingAction) {
            case POST_STATUS_UPDATE:
                postStatusUpdate();
                break;
            case SEND_WITH_MESSENGER:
                sendViaMessenger();
                break;
            default:
                break;
        }
    }

    /**
     * post信息到Facebook
     */
    private void postStatusUpdate() {
        Profile profile = Profile.getCurrentProfile();
        // Uri.parse throws on null, so the info's content URL and image URL must both be set
        // before sharing.
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentTitle(shareInfo.getTitle())
                .setContentDescription(shareInfo.getDescription())
                .setContentUrl(Uri.parse(shareInfo.getContentUrl()))
                .setImageUrl(Uri.parse(shareInfo.getImageUrl()))
                .build();
        if (postEnabled) {
            shareDialog.show(linkContent);
        } else if (profile != null && hasPublishPermission()) {
            ShareApi.share(linkContent, shareCallback);
        } else {
            pendingAction = PendingAction.POST_STATUS_UPDATE;
        }
    }

    /**
     * 发送到Messenger
     */
    private void sendViaMessenger() {
        Profile profile = Profile.getCurrentProfile();
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentTitle(shareInfo.getTitle())
                .setContentDescription(shareInfo.getDescription())
                .setContentUrl(Uri.parse(shareInfo.getContentUrl()))
                .setImageUrl(Uri.parse(shareInfo.getImageUrl()))
                .build();
        // Same three-way choice as postStatusUpdate but gated on the Messenger dialog; the
        // fallback still uses ShareApi, not Messenger.
        if (messengerEnabled) {
            messengerDialog.show(linkContent);
        } else if (profile != null && hasPublishPermission()) {
            ShareApi.share(linkContent, shareCallback);
        } else {
            pendingAction = PendingAction.SEND_WITH_MESSENGER;
        }
    }

    /**
     * 是否有publish权限
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    public void shareViaFacebook() {
        requestAction(PendingAction.POST_STATUS_UPDATE, postEnabled);
    }

    public void shareViaMessenger() {
        requestAction(PendingAction.SEND_WITH_MESSENGER, messengerEnabled);
    }


}
