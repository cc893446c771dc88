/*
 * Shows the terms-of-service layout under a title action bar. Back is handled by ServiceBackClick
 * and the refresh control is hidden.
 */
package com.norrora.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.norrora.R;
import com.norrora.android.actionbar.TitleActionBar;

public class ServiceActivity extends FragmentActivity {

    TitleActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);

        actionBar = new TitleActionBar((ViewGroup) findViewById(R.id.action_bar), new ServiceBackClick(this));
        actionBar.setTitle(getString(R.string.terms_of_service));
        actionBar.hideRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
