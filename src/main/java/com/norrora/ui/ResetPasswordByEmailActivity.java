/*
 * Starts a password reset by email. onCreate builds the title bar with Done disabled and watches
 * the email field, and verifyEmail sends a GET whose reply goes to verifyHandler, which the
 * constructor creates. destroyed starts false and turns true in onDestroy.
 */
package com.norrora.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norrora.R;
import com.norrora.android.actionbar.DoneActionBar;
import com.norrora.net.HttpRequestTask;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ResetPasswordByEmailActivity extends FragmentActivity {
    DoneActionBar titleBar;
    EditText emailEdit;
    String email;
    Handler verifyHandler;
    private static ResetPasswordByEmailActivity instance = null;
    Boolean destroyed;

    public ResetPasswordByEmailActivity()
    {
        destroyed = Boolean.valueOf(false);
        verifyHandler = new ResetPasswordByEmailRequest(this, this);
    }

    /**
     * Sends the activity's email field, not emailEdit's current text, so email must be assigned
     * before this call; the answer arrives through verifyHandler and is not returned.
     */
    static void verifyEmail(ResetPasswordByEmailActivity activity)
    {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("email", activity.email));
        String url = UrlBuilder.getServerUrl() + "/account/api_forget_password_verify_email/";
        new HttpRequestTask(activity.verifyHandler).get(UrlBuilder.appendQuery(url, params));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_by_email);

        titleBar = new DoneActionBar((ViewGroup)findViewById(R.id.action_bar_auth), new ResetPasswordByEmailBackClick(this));
        titleBar.setTitle(getString(R.string.reset_forget_password_title));
        titleBar.setDoneButton(R.drawable.nav_arrow_next, new ResetPasswordByEmailSubmitClick(this));
        titleBar.setDoneEnabled(Boolean.valueOf(false));
        emailEdit = (EditText)findViewById(R.id.fragment_lookup_edittext);
        emailEdit.addTextChangedListener(new ResetPasswordByEmailTextWatcher(this));

        // Records the most recently created activity in the static field.
        instance = this;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        destroyed = Boolean.valueOf(true);

    }
}
