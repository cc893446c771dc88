/*
 * Opens the tapped user's archive timeline inside the same tab, passing the tab tag and the
 * selected user object as fragment arguments.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class UserItemClickListener3 implements AdapterView.OnItemClickListener {

	final FollowListFragment fragment;

	UserItemClickListener3(FollowListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// An empty list leaves the click unhandled, so users.get(position) is never called on an
		// empty list.
		if (!fragment.users.isEmpty()) {
			ArchiveTimelineFragment other_home = new ArchiveTimelineFragment();
			Bundle args = new Bundle();

			args.putString("tab", fragment.tabTag);
			args.putBoolean("preFragmentNonTabHost", false);
			args.putBoolean("isFirstTab", false);
			// The row position indexes users directly, so list rows and users must stay in the
			// same order.
			args.putSerializable("other_user",
					(Serializable) fragment.users.get(position));
			// The new fragment is shown by the BaseTabFragment registered under the same tab tag.
			other_home.setArguments(args);
			((BaseTabFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag(fragment.tabTag))
					.replaceFragment(other_home, true);
		}
	}
}
