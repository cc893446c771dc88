/*
 * Click handler that runs the hospital search on only the last space-separated word of the search
 * keyword. It first passes through the same rapid-click, offline, blank-keyword and
 * search-in-flight guards as the other search buttons.
 */
package com.norrora.fragment;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

final class LastWordSearchClickListener implements View.OnClickListener {

	final FindUserFragment fragment;

	LastWordSearchClickListener(FindUserFragment fragment) {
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

		// loading stays true until a result handler sets it back to false, so a second tap
		// meanwhile only shows the wait toast.
		fragment.loading = true;
		String[] splitString = fragment.searchKeyword.split(" ");
		FindUserFragment.showHospitalSearching(fragment);
		// Example: "north city hospital" splits into three words and only "hospital" is sent.
		// Trailing spaces add no empty last element, because split drops trailing empty strings,
		// and a blank keyword has already returned above.
		String keyword = splitString[splitString.length - 1];
		FindUserFragment.searchByHospital(fragment, keyword);
	}
}
