/*
 * Date search click handler. After the common rapid-click, offline, blank and in-flight guards, it
 * accepts only keywords shaped as year.month or year.month.day. Anything else gets an input-error
 * toast; a valid keyword starts the age search.
 */
package com.norrora.fragment;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

final class ValidatedSearchClickListener implements View.OnClickListener {

	final FindUserFragment fragment;

	ValidatedSearchClickListener(FindUserFragment fragment) {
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

		String searchKeyword = fragment.searchKeyword;
		boolean regExpError = false;
		// 按日期搜索：例如2017.08 (只填年月即可)
		if (searchKeyword.matches("\\d{4}\\.\\d{1,2}\\.\\d{1,2}")) {
			regExpError = false;
		}
		else if (searchKeyword.matches("\\d{4}\\.\\d{1,2}")) {
			regExpError = false;
		}
		else {
			regExpError = true;
		}
		if (regExpError) {
			Toast.makeText(fragment.context, R.string.search_date_input_error, Toast.LENGTH_SHORT).show();
			return;
		}

		// loading is set only after the pattern passes, so a rejected keyword leaves the fragment
		// free to search again.
		fragment.loading = true;
		FindUserFragment.showAgeSearching(fragment);
		FindUserFragment.searchByAge(fragment);
	}
}
