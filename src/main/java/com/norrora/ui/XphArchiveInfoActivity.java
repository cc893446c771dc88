package com.norrora.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.norrora.R;
import com.norrora.android.actionbar.TitleActionBar;

/**
 * Static page about the archive, opened from the settings; title bar with refresh hidden, like
 * ServiceActivity.
 */
public class XphArchiveInfoActivity extends FragmentActivity {

	TitleActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xph_archive_info);

		// Back is the only control on this page. The refresh button is hidden because the page is
		// static.
		actionBar = new TitleActionBar((ViewGroup) findViewById(R.id.action_bar), new ArchiveInfoBackClickListener(this));
		actionBar.setTitle(getString(R.string.xph_archive_info_title));
		actionBar.hideRefresh();
	}
}
