/*
 * Opens a fragment when a photo in a user-state row's grid is tapped, replacing content in the
 * BaseTabFragment found by the adapter's tab name. The row position and user are fixed when
 * getView builds the listener. The row's entry in the adapter's counts list decides between a full
 * list of the user's liked photos and a single photo's detail.
 */
package com.norrora.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.fragment.ArchiveSourceType;
import com.norrora.fragment.GtTenUserLikeArchiveFragment;
import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.model.Settings;

final class UserStateGridItemClickListener implements AdapterView.OnItemClickListener {

	final UserStateUpdateAdapter adapter;
	private final int position;
	/**
	 * The row's user, passed to the full-list fragment under the key other.
	 */
	private final Settings user;

	UserStateGridItemClickListener(UserStateUpdateAdapter adapter, int position, Settings user) {
		this.adapter = adapter;
		this.position = position;
		this.user = user;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int arg2, long id) {
		// 超过10张时点击第10张
		if (((Integer) adapter.counts.get(position)) > 10 && id == 9) {
			// Taken only when the row's count exceeds ten and the tapped item's id is 9: a count
			// of 15 with id 9 opens the list, while a count of 10 with id 9, or a count of 15 with
			// id 3, falls through to the detail view.
			GtTenUserLikeArchiveFragment f = new GtTenUserLikeArchiveFragment();
			Bundle b = new Bundle();
			b.putString("tab", adapter.tabName);
			b.putSerializable("other", user);
			f.setArguments(b);
			// 从Activity获取Tab名称
			((BaseTabFragment) ((FragmentActivity) adapter.context).getSupportFragmentManager().findFragmentByTag(adapter.tabName)).replaceFragment(f, true);
		}
		// 查看详情
		else {
			// The id, not the position argument, selects the photo from the row's items, so the
			// grid's adapter must return item indexes as ids; the photo's key goes in under
			// photoId.
			ArchiveDetailFragment fragment = new ArchiveDetailFragment();
			Bundle args = new Bundle();
			args.putString("tab", adapter.tabName);
			args.putInt("photoId",
					((Item) ((PlaceModel) adapter.items.get(position)).items.get((int) id)).getKey());
			args.putSerializable("contentType", ArchiveSourceType.FromOnlyPhoto);
			// adapter.context must be a FragmentActivity holding a BaseTabFragment tagged with the
			// tab name, or the cast or the replaceFragment call fails, in either branch.
			fragment.setArguments(args);
			((BaseTabFragment) ((FragmentActivity) adapter.context).getSupportFragmentManager().findFragmentByTag(adapter.tabName)).replaceFragment(
					fragment, true);
		}
	}
}
