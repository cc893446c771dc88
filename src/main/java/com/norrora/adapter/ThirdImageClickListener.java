/*
 * Opens an ArchiveDetailFragment for the third photo of one timeline entry. ArchiveTimelineAdapter
 * binds it to the third slot when the entry has five to seven items. The entry is fetched from
 * adapter.archives by the stored position at tap time, so edits to the list after binding change
 * the target.
 */
package com.norrora.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norrora.fragment.ArchiveSourceType;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.util.CommonUtils;

final class ThirdImageClickListener implements View.OnClickListener {
	private final int position;
	final ArchiveTimelineAdapter adapter;

	ThirdImageClickListener(ArchiveTimelineAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Ignored when CommonUtils.isRapidClick returns true. archiveId is the entry's
		// getCategory() and photoId is the getKey() of items.get(2). The replacement happens in
		// the BaseTabFragment tagged adapter.tab.
		if(!CommonUtils.isRapidClick()){
			ArchiveDetailFragment fragment = new ArchiveDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("tab", adapter.tab);
			bundle.putInt("archiveId", ((PlaceModel)adapter.archives.get(position)).getCategory());
			bundle.putInt("photoId", ((Item)((PlaceModel)adapter.archives.get(position)).items.get(2)).getKey());
			bundle.putSerializable("contentType", ArchiveSourceType.FromBothOfArchviePhoto);
			fragment.setArguments(bundle);
			((BaseTabFragment)((FragmentActivity) adapter.context).getSupportFragmentManager().findFragmentByTag(adapter.tab)).replaceFragment(fragment, true);
		}	
	}
}
