/*
 * Callbacks ExpandTabView invokes on popup content as it shows or hides.
 */
package com.hikvision.security.support.widget.extab;

public interface ExpandContent {

	/**
	 * 内容隐藏时回调接口
	 */
	public void hide();

	/**
	 * 内容显示时回调接口
	 */
	public void show();

}
