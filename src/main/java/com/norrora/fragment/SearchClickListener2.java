/*
 * Click handler for the nickname search. It ignores rapid repeat taps and does nothing offline or
 * with a blank keyword. While a search is in flight it only shows a wait toast; otherwise it marks
 * the fragment loading, switches to the searching view and sends the whole keyword.
 */
package com.norrora.fragment;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

final class SearchClickListener2 implements View.OnClickListener {

	final FindUserFragment fragment;

	SearchClickListener2(FindUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(fragment.context)
				|| StringUtils.isBlank(fragment.searchKeyword)) {
			return;
		}
		if (fragment.loading) {
			Toast.makeText(fragment.context, R.string.please_find_waiting, Toast.LENGTH_SHORT).show();
			return;
		}

		// Set before the request is sent so that taps arriving before the response are turned away
		// by the check above.
		fragment.loading = true;
		FindUserFragment.showNickSearching(fragment);
		FindUserFragment.searchByNick(fragment);
	}
}
