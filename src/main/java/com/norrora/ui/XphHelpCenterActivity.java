package com.norrora.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.norrora.R;
import com.norrora.android.actionbar.TitleActionBar;

/**
 * Static help-centre page; title bar with refresh hidden, like ServiceActivity. Nothing in the
 * app opens it yet.
 */
public class XphHelpCenterActivity extends FragmentActivity {

	TitleActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xph_help_center);

		// Back is the only control. The refresh button is hidden because this static page has
		// nothing to reload.
		actionBar = new TitleActionBar((ViewGroup) findViewById(R.id.action_bar), new HelpCenterBackClickListener(this));
		actionBar.setTitle(getString(R.string.help_center_title));
		actionBar.hideRefresh();
	}
}
