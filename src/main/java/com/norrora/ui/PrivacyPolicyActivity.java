/*
 * Static privacy-policy screen. onCreate sets the layout and a title bar with the refresh control
 * hidden, and back presses go to PrivacyBackClickListener.
 */
package com.norrora.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.norrora.R;
import com.norrora.android.actionbar.TitleActionBar;

public class PrivacyPolicyActivity extends FragmentActivity {

	TitleActionBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		titleBar = new TitleActionBar((ViewGroup) findViewById(R.id.action_bar),
				new PrivacyBackClickListener(this));
		titleBar.setTitle(getString(R.string.privacy_policy));
		// This screen has nothing to reload, so the refresh control is hidden.
		titleBar.hideRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
