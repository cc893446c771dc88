/*
 * Opens the user message page by replacing the tab's content with a MessageUserFragment, found by
 * tag through the activity's fragment manager. Rapid repeated clicks are ignored.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;

import com.norrora.util.ApiClient;
import com.norrora.util.CommonUtils;

/**
 * @description: Opens the user message page.
 */

final class SecondaryPageClickListener implements View.OnClickListener {

	final MyselfProfileFragment fragment;
	
	SecondaryPageClickListener(MyselfProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// 添加快速点击黑名单
		if (CommonUtils.isRapidClick()) {
			return;
		}
		new ApiClient(fragment.context);
		MessageUserFragment contentFragment = new MessageUserFragment();
		Bundle params = new Bundle();
		params.putString("tab", fragment.tabName);
		// Only the tab name is passed; the message page gets no user id.
		contentFragment.setArguments(params);
		((BaseTabFragment) fragment.getActivity().getSupportFragmentManager()
				.findFragmentByTag(fragment.tabName)).replaceFragment(contentFragment, true);
	}
}
