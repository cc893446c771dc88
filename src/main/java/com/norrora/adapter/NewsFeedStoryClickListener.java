/*
 * Opens an ArchiveDetailFragment for the Category bound to a tapped news feed image. It finds the
 * tab's BaseTabFragment by the adapter's tabTag in the activity's support fragment manager and
 * passes the tab, archive id, photo id and source type as arguments.
 */
package com.norrora.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.fragment.ArchiveSourceType;
import com.norrora.model.Category;

final class NewsFeedStoryClickListener implements View.OnClickListener {

	final NewsFeedAdapter adapter;
	private final Category story;

	NewsFeedStoryClickListener(NewsFeedAdapter adapter, Category story) {
		this.adapter = adapter;
		this.story = story;
	}

	@Override
	public final void onClick(View view) {
		// Position 0 rows have their media hidden and open nothing.
		if (story.getPosition() != 0) {
			// The adapter's context must be a FragmentActivity, and a fragment tagged with tabTag
			// must exist.
			BaseTabFragment baseTabFragment = (BaseTabFragment) ((FragmentActivity) adapter.context).getSupportFragmentManager().findFragmentByTag(adapter.tabTag);
			ArchiveDetailFragment fragment = new ArchiveDetailFragment();
			Bundle args = new Bundle();
			args.putString("tab", adapter.tabTag);
			// The story's sortOrder is passed as the archive id and its count as the photo id.
			args.putInt("archiveId", story.getSortOrder());
			args.putInt("photoId", story.getCount());
			args.putSerializable("contentType", ArchiveSourceType.FromBothOfArchviePhoto);
			fragment.setArguments(args);
			// The second argument is passed as true to replaceFragment.
			baseTabFragment.replaceFragment(fragment, true);
		}

	}
}
