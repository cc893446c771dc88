/*
 * Change-password screen for the profile held in the current Session. onCreate builds an action
 * bar with back and submit listeners that receive this activity, and it finds the current, new and
 * confirm password fields. resetPassword posts oldPassword and newPassword to the server's reset
 * endpoint, and the reply goes to resetHandler. destroyed records that onDestroy has run.
 */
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
import com.norrora.util.CommonUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class PasswordSettingActivity extends FrameActivity {
	DoneActionBar authActionBar;
	
    EditText currentPasswordField, newPasswordField, confirmPasswordField;
    
    Profile profile;
    
    /**
     * resetPassword reads only oldPassword and newPassword, so both must be set before it is
     * called; otherwise null values are sent. pendingPassword is not read in this class.
     */
    String oldPassword, pendingPassword, newPassword;
    
    Boolean destroyed = false;
    
    /**
     * Built during field initialization, before onCreate, with this activity in both constructor
     * arguments.
     */
    Handler resetHandler = new PasswordSaveCallback(this, this);

    // 提交修改密码请求，结果交给resetHandler处理
    static void resetPassword(PasswordSettingActivity activity) {
        ArrayList list = new ArrayList();
        // Both fields go into one POST body; a new HttpRequestTask is made on each call.
        list.add(new BasicNameValuePair("old_pwd", activity.oldPassword));
        list.add(new BasicNameValuePair("new_pwd", activity.newPassword));
        String url = CommonUtils.getServerUrl() + "/profiles/api_resetpassword/";
        new HttpRequestTask(activity.resetHandler).post(url, list);
    }
    
    @Override
    public void onBackPressed(){
    	// Closes the screen directly instead of calling the superclass back handler.
    	finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profile = Session.getProfile();
        setContentView(R.layout.activity_change_password);
    	authActionBar = new DoneActionBar(
    			(ViewGroup) findViewById(R.id.action_bar_auth),
    				new PasswordBackClickListener(this));

    	authActionBar.setTitle(getString(R.string.reset_password_title));
    	authActionBar.setDoneButton(R.drawable.check, new PasswordSubmitClickListener(this));
		
		currentPasswordField = (EditText) findViewById(R.id.current_password);
		newPasswordField = (EditText) findViewById(R.id.new_password);
		confirmPasswordField = (EditText) findViewById(R.id.confirm_new_password);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy; it stays false for the whole life of the screen before that.
        this.destroyed = true;
    }
	
}
