/*
 * Shows the start screen with log-in and register buttons. As soon as it is created, it asks the
 * server for the account-open state, and the reply goes to accountStateHandler. It also stores
 * itself in the public static instance field, where other code can reach the current welcome
 * screen.
 */
package com.norrora.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.norrora.R;
import com.norrora.net.HttpRequestTask;
import com.norrora.util.UrlBuilder;

public class WelcomeActivity extends Activity {
    private Button logInButton;
    private Button registerButton;
    /**
     * Starts true.
     */
    Boolean firstRun = true;
    private Handler accountStateHandler = new WelcomeRegisterStateCallback(this, this);
    public static WelcomeActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        // The state request is sent before the buttons are found; its handler already exists from
        // field initialisation.
        String url = UrlBuilder.getServerUrl() + "/account/api_account_open_state/";
        HttpRequestTask client = new HttpRequestTask(accountStateHandler);
        client.get(url);
        logInButton = (Button) findViewById(R.id.welcome_log_in);
        registerButton = (Button) findViewById(R.id.welcome_register_photo);
        logInButton.setOnClickListener(new WelcomeLoginClickListener(this));
        registerButton.setOnClickListener(new WelcomeSignupClickListener(this));
        // Holds the most recently created screen, and onDestroy does not clear it.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
