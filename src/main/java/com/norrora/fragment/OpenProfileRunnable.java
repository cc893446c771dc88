/*
 * Opens the other user's timeline in the chat's tab by building an ArchiveTimelineFragment with
 * the chat's tab name and other user, then asking the tab's BaseTabFragment to replace its content
 * with it.
 */
package com.norrora.fragment;

import android.os.Bundle;

final class OpenProfileRunnable implements Runnable {
	
	final ChatFragment messageFragment;
	
	OpenProfileRunnable(ChatFragment fragment) {
		this.messageFragment = fragment;
	}

	@Override
	public final void run() {

		ArchiveTimelineFragment fragment = new ArchiveTimelineFragment();
		Bundle localBundle = new Bundle();

		localBundle.putString("tab", messageFragment.tabName);

		// These flags tell the new fragment it is not the first tab and did not come from the tab
		// host directly.
		localBundle.putBoolean("preFragmentNonTabHost", true);
		localBundle.putBoolean("isFirstTab", false);
		localBundle.putSerializable("other_user", messageFragment.otherUser);

		fragment.setArguments(localBundle);

		// The tab's container fragment is looked up by the tab name used as its fragment tag.
		BaseTabFragment baseTabFragment = (BaseTabFragment) messageFragment
				.getActivity()
				.getSupportFragmentManager()
				.findFragmentByTag(messageFragment.tabName);

		baseTabFragment.replaceFragment(fragment, true);
		messageFragment.tabHost.resetArchive();
	}

}
