/*
 * Screen that asks the server to email a password-reset link. onCreate reads the profile name,
 * email and avatar path from the intent and shows the avatar and name. It also wires the reset
 * container's click to RecoveryEmailSendClickListener, which receives this activity.
 * sendResetEmail sends the email as a GET query parameter, and the reply goes to sendHandler. A
 * static field keeps the most recently created instance.
 */
package com.norrora.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.android.commom.widget.spinner.RefreshGreySpinner;
import com.norrora.android.text.FreightSansTextView;
import com.norrora.android.actionbar.TitleActionBar;
import com.norrora.net.HttpRequestTask;
import com.norrora.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class RecoveryPasswordByEmailActivity extends FragmentActivity {
	TitleActionBar titleBar;
	
	/**
	 * Filled from the intent's email extra; it is the only value sendResetEmail sends.
	 */
	String email;
	
	Handler sendHandler = new RecoveryEmailCallback(this, this);
	
	/**
	 * Assigned at the end of onCreate, so it refers to the newest instance once setup is done.
	 */
	private static RecoveryPasswordByEmailActivity instance = null;
	
	private String avatar;
	/**
	 * Display name shown in usernameView, not a Profile object.
	 */
	private String profile;
	
	private CircularImage avatarView;
	private FreightSansTextView usernameView;
	
	FrameLayout resetContainer;
	RefreshGreySpinner progressSpinner;
	TextView resetButton, requestSentText;
	
	/**
	 * Both start false; only destroyed is changed in this class, when onDestroy runs.
	 */
	Boolean resendEnabled = false, destroyed = false;

	// 请求服务器发送重置密码的邮件，结果交给sendHandler处理
	static void sendResetEmail(RecoveryPasswordByEmailActivity activity) {
		ArrayList list = new ArrayList();
		list.add(new BasicNameValuePair("user_email", activity.email));
		String url = CommonUtils.getServerUrl() + "/account/api_send_reset_password_email/";
		// Unlike the login and password-change requests, this is a GET, with the email encoded
		// into the URL by CommonUtils.buildUrl.
		new HttpRequestTask(activity.sendHandler).get(CommonUtils.buildUrl(url, list));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.recovery_user_password_by_email);
		
	    Intent intent = getIntent();

        if(intent != null){ 
        	profile = intent.getStringExtra("profile");
        	email = intent.getStringExtra("email");
        	avatar = intent.getStringExtra("avatar");
        }
        
		titleBar = new TitleActionBar((ViewGroup) findViewById(R.id.action_bar),
				                                     new RecoveryEmailBackClickListener(this));
		
		titleBar.setTitle(this.getString(R.string.reset_password_title));
		titleBar.hideRefresh();
        
		avatarView=  (CircularImage) findViewById(R.id.user_profile_picture);
        // The avatar extra is a path appended to the server base URL, for example the base URL
        // followed by a relative image path.
        ImageLoader.getInstance().displayImage(CommonUtils.getServerUrl()+avatar, avatarView,
                CommonUtils.getRecommendedOptions(), null, null);

        usernameView = (FreightSansTextView)findViewById(R.id.username_textview);
        usernameView.setText(profile);

        resetContainer = (FrameLayout)findViewById(
				R.id.fragment_user_password_recovery_button_email_reset_container);
		progressSpinner = (RefreshGreySpinner)findViewById(R.id.email_spinner);
		resetButton = (TextView)findViewById(R.id.fragment_user_password_recovery_button_email_reset);
		requestSentText = (TextView)findViewById(R.id.fragment_user_password_recovery_textview_request_sent);

		resetContainer.setClickable(true);
		resetContainer.setOnClickListener(new RecoveryEmailSendClickListener(this));

        instance = this;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy, so it reads false throughout the active lifetime.
		this.destroyed = true;
	}
}
