/*
 * Password recovery by SMS code. onCreate creates two countdown timers bound to this activity and
 * reads the phone number, display name and avatar path from the intent. It shows the avatar and
 * name and builds an action bar whose next button starts disabled. It then attaches
 * VerifyCodeWatcher to the code field and SmsResendClickListener to the send container.
 * requestResetToken asks the server, by GET, to send a reset token to tel, and the reply goes to
 * smsHandler. openResetPassword forwards tel, challenge and hashKey to
 * ForgetResetPasswordActivity. The flags, counters and views are package-visible, so the helper
 * classes built with this activity can work on them.
 */
package com.norrora.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.android.commom.widget.spinner.RefreshGreySpinner;
import com.norrora.android.text.FreightSansTextView;
import com.norrora.android.actionbar.DoneActionBar;
import com.norrora.net.HttpRequestTask;
import com.norrora.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class RecoveryPasswordByTelActivity extends FragmentActivity {
	String tel;

	DoneActionBar authActionBar;

	EditText codeEditText;

	/**
	 * Start empty; openResetPassword forwards whatever values they hold at the moment it is
	 * called.
	 */
	String challenge = "", hashKey = "";

	/**
	 * Start as codeSent false, verified false and canResend true; none of them is changed in this
	 * class.
	 */
	Boolean codeSent = false, verified = false, canResend = true;

	int countdownSeconds = 0;

	/**
	 * smsHandler receives this activity in both constructor arguments, while SmsStatusHandler
	 * receives it once; both are built before onCreate.
	 */
	Handler smsHandler = new RecoveryTelCallback(this, this),
			tokenHandler = new SmsStatusHandler(this);

	/**
	 * Both timers are created in onCreate with this activity, so they are null until then.
	 */
	ResendCountdownTimer smsCountdown;

	ExpiryCountdownTimer resendTask;

	Boolean destroyed = false;

	private static RecoveryPasswordByTelActivity instance = null;

	private CircularImage avatarView;
	private FreightSansTextView usernameView;

	private String avatar;
	private String profile;

	FrameLayout resetContainer, codesContainer;

	RefreshGreySpinner progressSpinner;

	TextView sendButton, requestSentText;

	/**
	 * Returns the instance stored by onCreate. If none is stored yet, it constructs one under the
	 * class lock, and the second null check inside the lock keeps two threads that both saw null
	 * from each constructing one.
	 */
	public static RecoveryPasswordByTelActivity getInstance() {
		if (instance == null) {
			synchronized (RecoveryPasswordByTelActivity.class) {
				if (instance == null) {
					instance = new RecoveryPasswordByTelActivity();
				}
			}
		}
		return instance;
	}

	// 请求服务器发送重置密码的短信验证码，结果交给smsHandler处理
	static void requestResetToken(RecoveryPasswordByTelActivity activity) {
		ArrayList list = new ArrayList();
		list.add(new BasicNameValuePair("user_mobile_no", activity.tel));
		String url = CommonUtils.getServerUrl() + "/account/api_get_password_reset_token/";
		// GET request with the phone number encoded into the URL as user_mobile_no.
		new HttpRequestTask(activity.smsHandler).get(CommonUtils.buildUrl(url, list));
	}

	// 跳转到设置新密码的页面
	static void openResetPassword(RecoveryPasswordByTelActivity activity) {
		// The extra keys are tel, challenge and hashkey with a lowercase k; the receiving activity
		// must read those exact keys.
		Intent intent = new Intent(activity, ForgetResetPasswordActivity.class);
		intent.putExtra("tel", activity.tel);
		intent.putExtra("challenge", activity.challenge);
		intent.putExtra("hashkey", activity.hashKey);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.recovery_user_password_by_tel);

		smsCountdown = new ResendCountdownTimer(this);
		
		resendTask = new ExpiryCountdownTimer(this);
		
		Intent intent = getIntent();

		if (intent != null) {
			tel = intent.getStringExtra("tel");
			profile = intent.getStringExtra("profile");
			avatar = intent.getStringExtra("avatar");
		}

		authActionBar = new DoneActionBar((ViewGroup) findViewById(
				R.id.action_bar_auth), new RecoveryTelBackClickListener(this));
		authActionBar.setTitle(getString(R.string.reset_password_title));
		authActionBar.setDoneButton(R.drawable.nav_arrow_next,
				new VerifyCodeSubmitClickListener(this));
		// The next button starts disabled; VerifyCodeWatcher, attached below, is given this
		// activity.
		authActionBar.setDoneEnabled(false);

		avatarView = (CircularImage) findViewById(R.id.user_profile_picture);
		ImageLoader.getInstance().displayImage(
				CommonUtils.getServerUrl() + avatar,
				avatarView, CommonUtils.getRecommendedOptions(), null, null);

		usernameView = (FreightSansTextView) findViewById(R.id.username_textview);
		usernameView.setText(profile);

		resetContainer = (FrameLayout) findViewById(R.id.fragment_user_password_recovery_button_sms_reset_container);
		codesContainer = (FrameLayout) findViewById(R.id.codes_container);
		progressSpinner = (RefreshGreySpinner) findViewById(R.id.sms_spinner);
		codeEditText = (EditText) findViewById(R.id.codes_edittext);
		codeEditText.addTextChangedListener(new VerifyCodeWatcher(this));
		sendButton = (TextView) findViewById(R.id.fragment_user_password_recovery_button_sms_reset);
		requestSentText = (TextView) findViewById(R.id.fragment_user_password_recovery_textview_request_sent);

		resetContainer.setClickable(true);
		resetContainer.setOnClickListener(new SmsResendClickListener(this));

		// Replaces any instance made earlier, including one built by getInstance, with the
		// activity the system created.
		instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy, so it is false until the screen is torn down.
		this.destroyed = true;
	}
}
