package com.norrora.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.android.actionbar.DoneActionBar;
import com.norrora.net.HttpRequestTask;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Final step of telephone password recovery, carrying tel, challenge and hashkey from the intent.
 */
public class ForgetResetPasswordActivity extends FragmentActivity {
	Boolean destroyed = false;
	DoneActionBar titleBar;
	String tel, hashKey, challenge;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;

	private static ForgetResetPasswordActivity instance = null;

	Handler handler = new ForgetResetPasswordCallback(this, this);

	// Sends the new password together with the verification data from the intent
	static void resetPassword(ForgetResetPasswordActivity activity, String newPassword) {
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("tel", activity.tel));
		params.add(new BasicNameValuePair("new_password", newPassword));
		params.add(new BasicNameValuePair("challenge", activity.challenge));
		params.add(new BasicNameValuePair("hashkey", activity.hashKey));
		String url = UrlBuilder.getServerUrl() + "/account/api_forget_reset_password/";
		new HttpRequestTask(activity.handler).post(url, params);
	}

	// Closes the whole password recovery flow after a successful reset
	static void onResetSuccess(ForgetResetPasswordActivity activity) {
		Toast.makeText(activity.getApplicationContext(), R.string.reset_password_succ, Toast.LENGTH_SHORT).show();
		try {
			// Pauses the calling thread for one second before the screens close.
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Finishes every recovery screen in the chain; each getInstance may return a never-started
		// instance if that screen was not opened.
		ForgetPasswordActivity.getInstance().finish();
		ResetPasswordByTelActivity.getInstance().finish();
		RecoveryPasswordByTelActivity.getInstance().finish();
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_reset_password);

		Intent i = getIntent();

		// Extras are read only when an intent exists; otherwise the three fields stay null.
		if (i != null) {
			tel = i.getStringExtra("tel");
			challenge = i.getStringExtra("challenge");
			hashKey = i.getStringExtra("hashkey");
		}
		// TitleBar
		titleBar = new DoneActionBar((ViewGroup) findViewById(R.id.action_bar_auth), new ForgetResetBackClickListener(this));
		titleBar.setTitle(getString(R.string.reset_forget_password_title));
		titleBar.setDoneButton(R.drawable.check, new ForgetResetSubmitClickListener(this));
		// Done stays disabled until the text watchers on both fields enable it.
		titleBar.setDoneEnabled(false);
		newPasswordEdit = (EditText) findViewById(R.id.new_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_new_password);
		newPasswordEdit.addTextChangedListener(new ForgetResetPasswordTextWatcher(this));
		confirmPasswordEdit.addTextChangedListener(new ForgetResetPasswordTextWatcher(this));
		// Set last so getInstance only returns a fully set up screen.
		instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

}
