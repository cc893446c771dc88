/*
 * Click handler on FindArchiveFragment's search row that sends the current keyword to the archive
 * search. It returns early on rapid repeat taps, without network and for a blank keyword, showing
 * no message in those cases. Otherwise it shows the spinner under the keyword hint and passes the
 * reply to the fragment's archiveCallback.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class SearchClickListener implements View.OnClickListener {
	private final FindArchiveFragment fragment;

	SearchClickListener(FindArchiveFragment paramFindArchiveFragment) {
		this.fragment = paramFindArchiveFragment;
	}

	@Override
	public final void onClick(View paramView) {
		if (CommonUtils.isRapidClick())
			return;
		if (!NetworkUtils.isNetworkAvailable(this.fragment.context))
			return;
		if ((StringUtils.isBlank(this.fragment.keyword)))
			return;

		this.fragment.inputMethodManager.hideSoftInputFromWindow(
				this.fragment.searchEditText.getWindowToken(), 0);
		// The result list stays hidden until ArchiveListCallback3 decides between results and a
		// no-result hint.
		this.fragment.resultList.setVisibility(View.GONE);
		this.fragment.searchContainer.setVisibility(View.VISIBLE);
		this.fragment.loadingSpinner.setVisibility(View.VISIBLE);
		this.fragment.searchGlyph.setVisibility(View.VISIBLE);
		this.fragment.hintText.setHint(this.fragment.keyword);

		List localList = new ArrayList();
		localList.add(new BasicNameValuePair("photo_size", Integer.valueOf(320)
				.toString()));
		localList.add(new BasicNameValuePair("filterstring",
				this.fragment.keyword));
		String str = UrlBuilder.getServerUrl()
				+ "/plaza/api_search_archive_list/";

		// archiveCallback is the ArchiveListCallback3 built in FindArchiveFragment.onCreate.
		HttpRequestTask localHttpRequestTask = new HttpRequestTask(
				this.fragment.archiveCallback);
		localHttpRequestTask.get(UrlBuilder.appendQuery(str, localList));
		this.fragment.inputMethodManager.hideSoftInputFromWindow(
				this.fragment.searchEditText.getWindowToken(), 0);
	}
}
