/*
 * Phone-and-password login screen. onCreate loads the plain, red and green glyphs and sizes them,
 * then builds an action bar with a back listener and a done button that starts disabled. It also
 * finds the input fields and attaches text watchers and a forgot-password click listener, each
 * built with this activity. requestLogin posts the entered credentials to the server, and the
 * reply goes to loginHandler.
 */
package com.norrora.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.android.actionbar.DoneActionBar;
import com.norrora.model.Profile;
import com.norrora.net.HttpRequestTask;
import com.norrora.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/** 
 * 登陆类。用户通过电话/密码的方式进行登陆。
 */
public class LoginActivity extends FragmentActivity {
	
	/**
	 * Holds the back action and the done (submit) button; the submit listener is given this
	 * activity.
	 */
	DoneActionBar authActionBar;
	
	EditText telField, passwordField;
	
	/**
	 * Icon variants for the password field; their bounds are set in onCreate before anything can
	 * use them.
	 */
	Drawable passwordIcon, passwordRedIcon;
	
	private Drawable phoneIcon;
	Drawable phoneRedIcon;
	
	Drawable phoneGreenIcon;
	
	private TextView forgotPasswordLink;
	
	Profile account = null;
	
	/**
	 * Created during field initialization, before onCreate runs, with this activity passed in both
	 * constructor arguments.
	 */
	Handler loginHandler = new LoginCallback(this, this);

	// 提交登录请求，结果交给loginHandler处理
	static void requestLogin(LoginActivity activity, String username, String password) {
		// Raw list of form fields, sent in order as username then password.
		ArrayList list = new ArrayList();
		list.add(new BasicNameValuePair("username", username));
		list.add(new BasicNameValuePair("password", password));
		String url = CommonUtils.getServerUrl() + "/account/api_login/";
		// Each call starts a new HttpRequestTask, so repeated submits send separate requests that
		// each report to the same loginHandler.
		new HttpRequestTask(activity.loginHandler).post(url, list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		passwordIcon = getResources().getDrawable(R.drawable.profile_glyph_password);
		passwordRedIcon = getResources().getDrawable(R.drawable.profile_glyph_password_red);
		
        phoneIcon = getResources().getDrawable(R.drawable.profile_glyph_phone);
        phoneRedIcon = getResources().getDrawable(R.drawable.profile_glyph_phone_red);
        phoneGreenIcon = getResources().getDrawable(R.drawable.profile_glyph_phone_green);
		
        // A Drawable draws only inside its bounds, which start empty, so each icon is given its
        // minimum width and height here.
        passwordIcon.setBounds(0, 0, passwordIcon.getMinimumWidth(), passwordIcon.getMinimumHeight());
        passwordRedIcon.setBounds(0, 0, passwordRedIcon.getMinimumWidth(), passwordRedIcon.getMinimumHeight());
        
        phoneIcon.setBounds(0, 0, phoneIcon.getMinimumWidth(), phoneIcon.getMinimumHeight());
        phoneRedIcon.setBounds(0, 0, phoneRedIcon.getMinimumWidth(), phoneRedIcon.getMinimumHeight());
        phoneGreenIcon.setBounds(0, 0, phoneGreenIcon.getMinimumWidth(), phoneGreenIcon.getMinimumHeight());

		authActionBar = new DoneActionBar((ViewGroup) findViewById(R.id.action_bar_auth),
				new LoginBackClickListener(this));
		authActionBar.setTitle(getString(R.string.welcome_log_in));
		authActionBar.setDoneButton(R.drawable.check, new LoginSubmitClickListener(this));
		// The done button starts disabled, and nothing in this method enables it.
		authActionBar.setDoneEnabled(false);
		
        telField = (EditText) findViewById(R.id.tel);
        passwordField = (EditText) findViewById(R.id.password);
       
		forgotPasswordLink = (TextView) findViewById(R.id.forgot_password_link);
	
		// Both watchers and the click listener receive this activity, so they can reach its
		// package-visible fields such as authActionBar and the icons.
		telField.addTextChangedListener(new LoginPasswordTextWatcher(this));
		passwordField.addTextChangedListener(new LoginAccountTextWatcher(this));
		
		forgotPasswordLink.setOnClickListener(new LoginForgetPasswordClickListener(this));

	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

}
