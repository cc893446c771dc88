/*
 * Starts a password reset by phone number. onCreate builds the title bar with Done disabled and
 * watches the phone field, and verifyTel GETs the server check using the stored tel. The reply
 * goes to verifyHandler, which the constructor creates. onCreate stores a static instance that
 * getInstance returns, and destroyed turns true in onDestroy.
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

public class ResetPasswordByTelActivity extends FragmentActivity {
    DoneActionBar authActionBar;
    EditText telEdit;
    String tel;
    Handler verifyHandler;
    private static ResetPasswordByTelActivity instance = null;
    Boolean destroyed;

    public ResetPasswordByTelActivity()
    {
        destroyed = Boolean.valueOf(false);
        verifyHandler = new ResetPasswordByTelRequest(this, this);
    }

    /**
     * Uses the tel field rather than telEdit's current text, so tel must be set before calling;
     * the result comes back through verifyHandler.
     */
    static void verifyTel(ResetPasswordByTelActivity activity)
    {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("tel", activity.tel));
        String url = UrlBuilder.getServerUrl() + "/account/api_verify_tel/";
        new HttpRequestTask(activity.verifyHandler).get(UrlBuilder.appendQuery(url, params));
    }


    /**
     * Returns the activity recorded by onCreate; when none exists yet, it constructs one under a
     * class lock and checks again inside the lock, so two first callers do not both construct one.
     */
    public static ResetPasswordByTelActivity getInstance() {
        if (instance == null) {
            synchronized (ResetPasswordByTelActivity.class) {
                if (instance == null) {
                    instance = new ResetPasswordByTelActivity();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_by_tel);

        authActionBar = new DoneActionBar((ViewGroup)findViewById(R.id.action_bar_auth), new ResetPasswordByTelBackClick(this));
        authActionBar.setTitle(getString(R.string.reset_forget_password_title));
        authActionBar.setDoneButton(R.drawable.nav_arrow_next, new ResetPasswordByTelSubmitClick(this));
        authActionBar.setDoneEnabled(Boolean.valueOf(false));
        telEdit = (EditText)findViewById(R.id.fragment_lookup_edittext);
        telEdit.addTextChangedListener(new ResetPasswordByTelTextWatcher(this));

        // Overwrites any instance made earlier by getInstance with this live activity.
        instance = this;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // destroyed starts false in the constructor and becomes true only here, after the
        // framework teardown.
        destroyed = Boolean.valueOf(true);

    }
}
