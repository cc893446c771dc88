/*
 * Shows and edits the signed-in user's profile settings: full name, username, email, city and a
 * masked phone row. onCreate fills the views from the cached Session profile, then fetches the
 * current settings with a GET whose reply goes to updateHandler. The static helpers post email
 * verification and setting changes, and applyUserSetting writes server values back into the views,
 * the profile and SharedPrefs. onStart rebuilds the email row from the profile whenever the
 * activity starts. onActivityResult refreshes the city and phone rows when child screens return.
 */
package com.norrora.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.android.actionbar.DoneActionBar;
import com.norrora.android.commom.widget.spinner.RefreshGreySpinner;
import com.norrora.android.text.FreightSansTextView;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.HttpRequestTask;
import com.norrora.util.SharedPrefs;
import com.norrora.util.StringUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserInfoSettingActivity extends FrameActivity {

    DoneActionBar actionBar;

    Profile user;
    EditText emailEdit;
    EditText usernameEdit;
    TextView emailText;
    TextView addressText;
    String profileName;

    private FrameLayout changePasswordLayout;
    private TextView passwordText;
    FrameLayout emailLayout;

    TextView fullNameText;
    private FrameLayout cityLayout;
    private RefreshGreySpinner emailSpinner;
    FreightSansTextView sendCodesView;

    /**
     * Each handler takes the reply of one request: settingHandler for submitUserSetting,
     * verifyEmailHandler for requestEmailVerification, and updateHandler for the GET in onCreate.
     * All three are created at field initialisation, before onCreate runs.
     */
    Handler settingHandler = new UserInfoUpdateCallback(this, this);
    Handler verifyEmailHandler = new UserInfoEmailCallback(this, this);
    private Handler updateHandler = new UserInfoLoadCallback(this,UserInfoSettingActivity.this);
    /**
     * Null until the city screen returns; submitUserSetting leaves out citycode while it is blank.
     */
    String cityCode = null;
    Boolean destroyed = false;

    /**
     * Posts a single email field; the reply goes to verifyEmailHandler.
     */
    static void requestEmailVerification(UserInfoSettingActivity activity, String email) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("email", email));
        String url = UrlBuilder.getServerUrl() + "/account/api_setting_verify_email/";
        new HttpRequestTask(activity.verifyEmailHandler).post(url, pairs);
    }

    /**
     * The signature stores the full name and the region stores the username. An email equal to the
     * full name is treated as no email. A verified email is shown read-only; an unverified one
     * stays editable. The updated profile is then saved to SharedPrefs.
     */
    static void applyUserSetting(UserInfoSettingActivity activity, String fullName, String email,
                                 Boolean verified, String username) {
        activity.user.setSignature(fullName);
        activity.user.setVerified(verified);
        activity.user.setRegion(username);
        // fullName must be non-null whenever email is non-blank, because equals is called on it. A
        // blank email, or one equal to the full name, clears the field and leaves it editable.
        if (!StringUtils.isBlank(email) && !fullName.equals(email)) {
            if (verified) {
                activity.emailText.setText(email);
                activity.emailText.setVisibility(View.VISIBLE);
                activity.emailLayout.setVisibility(View.GONE);
            } else {
                activity.emailText.setVisibility(View.GONE);
                activity.emailEdit.setText(email);
                activity.emailLayout.setVisibility(View.VISIBLE);
            }
            // The profile's company field holds the email only when it passes the check above;
            // otherwise the earlier value stays.
            activity.user.setCompany(email);
        } else {
            activity.emailText.setVisibility(View.GONE);
            activity.emailEdit.setText("");
            activity.emailLayout.setVisibility(View.VISIBLE);
        }
        activity.fullNameText.setText(fullName);
        activity.usernameEdit.setText(username);
        SharedPrefs.getInstance().saveSettings(activity.user);
    }

    static void submitUserSetting(UserInfoSettingActivity activity) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // profilename is always sent, while citycode is sent only after a city has been picked.
        pairs.add(new BasicNameValuePair("profilename", activity.profileName));
        if (!StringUtils.isBlank(activity.cityCode)) {
            pairs.add(new BasicNameValuePair("citycode", activity.cityCode));
        }
        String url = UrlBuilder.getServerUrl() + "/profiles/api_usersetting/";
        new HttpRequestTask(activity.settingHandler).post(url, pairs);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1003 returns the city name, which is shown, and its code, which is kept for
        // submitUserSetting.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            String newProvinceName = data.getStringExtra("NAME_CITY");
            addressText.setText(newProvinceName);
            cityCode = data.getStringExtra("CODE_CITY");

        }

        // Request code 1004 rebuilds the mask from the profile's phone, one '*' per character, so
        // an 11-character phone shows 11 asterisks.
        if (requestCode == 1004 && resultCode == RESULT_OK){
            int mobSize = user.getPhone().length();
            String mobStar = "";
            for (int m = 0; m < mobSize; m++){
                String s;
                s = mobStar;
                mobStar = s + "*";
            }
            passwordText.setText(mobStar);

        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = Session.getProfile();
        setContentView(R.layout.user_info_setting_activity);


        actionBar = new DoneActionBar((ViewGroup) findViewById(R.id.action_bar_auth), new UserInfoBackListener(this));
        actionBar.setTitle(getString(R.string.edit_profile_title));
        actionBar.setDoneButton(R.drawable.check, new UserInfoNameClickListener(this));
        emailText = (TextView)findViewById(R.id.email);
        fullNameText = (TextView)findViewById(R.id.full_name);
        cityLayout = (FrameLayout)findViewById(R.id.fl_city);
        changePasswordLayout = (FrameLayout)findViewById(R.id.change_password_fl);
        emailLayout = (FrameLayout)findViewById(R.id.fl_email);
        emailEdit = (EditText)findViewById(R.id.email_input);
        sendCodesView = (FreightSansTextView)findViewById(R.id.send_codes);
        emailSpinner = (RefreshGreySpinner) findViewById(R.id.email_spinner);
        usernameEdit = (EditText)findViewById(R.id.username);
        addressText = (TextView)findViewById(R.id.address);
        passwordText = (TextView)findViewById(R.id.change_password);
        fullNameText.setText(user.getSignature());
        usernameEdit.setText(user.getRegion());
        addressText.setText(user.getName());
        // user.getPhone must be non-null here. "12345" would show as "*****".
        int mobSize = user.getPhone().length();
        String mobStar = "";
        for (int m = 0; m < mobSize; m++){
            String s;
            s = mobStar;
            mobStar = s + "*";
        }
        passwordText.setText(mobStar);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String url = UrlBuilder.getServerUrl() + "/profiles/api_updateusersetting/";
        HttpRequestTask client = new HttpRequestTask(updateHandler);
        // The reply to this GET is handled by updateHandler, which receives server values after
        // the views are filled from the cache.
        client.get(url);

        cityLayout.setOnClickListener(new UserInfoProvinceClickListener(this));
        changePasswordLayout.setClickable(true);
        changePasswordLayout.setOnClickListener(new UserInfoPasswordClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The email send listener is attached again on every start.
        sendCodesView.setOnClickListener(new UserInfoEmailClickListener(this));
        // Uses the same display rule as applyUserSetting but without the full-name comparison. A
        // verified email is shown read-only, an unverified one is editable, and a blank one gives
        // an empty editable field.
        if (StringUtils.isBlank(user.getCompany())) {
            emailText.setVisibility(View.GONE);
            emailEdit.setText("");
            emailLayout.setVisibility(View.VISIBLE);

        } else {
            if (user.getVerified()){
                emailText.setText(user.getCompany());
                emailText.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.GONE);
            } else{
                emailText.setVisibility(View.GONE);
                emailEdit.setText(user.getCompany());
                emailLayout.setVisibility(View.VISIBLE);
            }
        }

    }

}
