/*
 * Adds an optional wait dialog and a check for results that report missing authorization to the
 * base task. The dialog appears in onPreStart after the base network check and is dismissed on
 * every end path: onResult for cancelled tasks, onFinished for handled results, and
 * shouldHandleResult when authorization fails, since that path skips onFinished.
 */
package com.hikvision.security.support.common.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hikvision.json.Base;
import com.hikvision.log.Logger;
import com.hikvision.security.support.dialog.WaitDialog;

public abstract class AuthTask<Params, Progress, Result> extends
        BaseAsyncTask<Params, Progress, Result> {

	private static final Logger LOG = Logger.getLogger(AuthTask.class);
	private Context context;
	private boolean showLoading;
	private WaitDialog loadingDialog;

	public AuthTask(TaskManager manager, Context context, boolean showLoading) {
		super(manager);
		this.context = context;
		this.showLoading = showLoading;
	}

	/**
	 * The context must be an Activity here or the cast throws; the activity is finished before the
	 * AUTH_FAILED broadcast is sent.
	 */
	private void onAuthFailed() {
		((Activity) context).finish();
		Intent authFailedIntent = new Intent("com.hikvision.security.support.intent.action.AUTH_FAILED");
		context.sendBroadcast(authFailedIntent);
	}

	@Override
	protected void onResult(Result result) {
		super.onResult(result);
		if (showLoading) LoadingDialogs.dismissLoadingDialog(context, loadingDialog);
	}

	@Override
	protected void onPreStart() {
		super.onPreStart();
        if (showLoading) loadingDialog = LoadingDialogs.showLoadingDialog(context);
	}

	@Override
	protected boolean shouldHandleResult(Result result) {
		if (result instanceof Base) {
			Base base = (Base) result;
            LOG.debug("onPreSuccess()>>code:" + base.getCode() + ",message:" + base.getMessage());
            if (base.hasNotAuth()) {
				if (showLoading) LoadingDialogs.dismissLoadingDialog(context, loadingDialog);
				onAuthFailed();
				return false;
			}
		}
		return super.shouldHandleResult(result);
	}

	@Override
	protected void onFinished(Result result) {
		super.onFinished(result);
		if (showLoading) LoadingDialogs.dismissLoadingDialog(context, loadingDialog);
	}
}
