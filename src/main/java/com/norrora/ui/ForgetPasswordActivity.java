package com.norrora.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norrora.R;
import com.norrora.android.actionbar.TitleActionBar;

/**
 * First screen of password recovery; the reset screen reaches it through getInstance to finish it.
 */
public class ForgetPasswordActivity extends FragmentActivity {
	private FrameLayout emailUsernameItem;
	private FrameLayout smsItem;
	TitleActionBar titleBar;
	private static ForgetPasswordActivity instance = null;

	/**
	 * Returns the last created screen; if none was created yet it makes a bare instance with new,
	 * which the system never started.
	 */
	public static ForgetPasswordActivity getInstance() {
		if (instance == null) {
			synchronized (ForgetPasswordActivity.class) {
				if (instance == null) {
					instance = new ForgetPasswordActivity();
				}
			}
		}

		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);

		// TitleBar
		titleBar = new TitleActionBar((ViewGroup) findViewById(R.id.action_bar), new ForgetPasswordBackClickListener(this));
		titleBar.setTitle(getString(R.string.login_help_title));
		titleBar.hideRefresh();
		
		emailUsernameItem = (FrameLayout) findViewById(R.id.forgot_password_email_username);
		smsItem = (FrameLayout) findViewById(R.id.forgot_password_sms);

		emailUsernameItem.setOnClickListener(new ForgetPasswordEmailClickListener(this));

		smsItem.setOnClickListener(new ForgetPasswordTelClickListener(this));
		// Recorded after setup so getInstance returns the live screen; the reference is never
		// cleared in onDestroy.
		instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
