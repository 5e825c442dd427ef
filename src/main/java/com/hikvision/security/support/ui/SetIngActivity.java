/*
 * Placeholder screen that inflates the set_ing layout and titles the page with the developing
 * string. Its left title-bar button, which uses the sliding-menu icon, simply finishes the
 * activity.
 */
package com.hikvision.security.support.ui;

import android.os.Bundle;
import android.view.View;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.widget.TitleBar;

public class SetIngActivity extends BaseActivity {
	TitleBar titleBar;
	private void initConfig()
	{
		titleBar= new TitleBar(getWindow());
		titleBar.setLeftBackground(R.drawable.slidding_menu);
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setTitle(getString(R.string.developing));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_ing);
		initConfig();
	}
}
