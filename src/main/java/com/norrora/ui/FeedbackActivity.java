package com.norrora.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norrora.R;
import com.norrora.android.actionbar.DoneActionBar;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.HttpRequestTask;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Screen for sending free-text feedback; the done button stays disabled until the text watcher
 * enables it.
 */
public class FeedbackActivity extends FrameActivity {
	/**
	 * Set in onDestroy so late callbacks can tell the screen is gone.
	 */
	Boolean destroyed = false;
	EditText feedbackEdit = null;
	DoneActionBar titleBar;
	Handler handler2;
	Profile appSettings2;
	
	public FeedbackActivity() {
		// Built in the constructor so handler2 exists before submitFeedback can run.
		handler2 = new FeedbackCallback(this, this);
	}

	// Sends the feedback text to the server; the reply goes to handler2
	static void submitFeedback(FeedbackActivity activity, String content) {
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("content", content));
		String url = UrlBuilder.getServerUrl() + "/feedback/api_add_feedback/";
		new HttpRequestTask(activity.handler2).post(url, params);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appSettings2 = Session.getProfile();
		
		setContentView(R.layout.feedback_activity);
		// TitleBar
		titleBar = new DoneActionBar((ViewGroup) findViewById(R.id.action_bar_auth), new FeedbackCloseListener(this));
		titleBar.setTitle(getString(R.string.feedback_title));
		titleBar.setDoneButton(R.drawable.check, new FeedbackSubmitClickListener(this));
		// Starts disabled so empty feedback cannot be submitted before any text is typed.
		titleBar.setDoneEnabled(false);
		
		feedbackEdit = (EditText) findViewById(R.id.edt_feedback);
		feedbackEdit.addTextChangedListener(new FeedbackTextWatcher(this));
	}
	
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}
}
