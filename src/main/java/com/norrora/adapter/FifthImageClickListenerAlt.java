/*
 * Opens an ArchiveDetailFragment for the fifth photo of one timeline entry. ArchiveTimelineAdapter
 * binds it to the fifth slot when the entry has eight or nine items. The entry is looked up again
 * from adapter.archives by the stored position when tapped, so changes to the list made after
 * binding affect which entry opens.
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

final class FifthImageClickListenerAlt implements View.OnClickListener {
	private final int position;
	final ArchiveTimelineAdapter adapter;

	FifthImageClickListenerAlt(ArchiveTimelineAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Proceeds only when CommonUtils.isRapidClick returns false. photoId comes from
		// items.get(4), so the entry must still hold at least five items at tap time.
		// adapter.context must be a FragmentActivity for the cast to the fragment manager.
		if(!CommonUtils.isRapidClick()){
			ArchiveDetailFragment fragment = new ArchiveDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("tab", adapter.tab);
			bundle.putInt("archiveId", ((PlaceModel)adapter.archives.get(position)).getCategory());
			bundle.putInt("photoId", ((Item)((PlaceModel)adapter.archives.get(position)).items.get(4)).getKey());
			bundle.putSerializable("contentType", ArchiveSourceType.FromBothOfArchviePhoto);
			fragment.setArguments(bundle);
			((BaseTabFragment)((FragmentActivity) adapter.context).getSupportFragmentManager().findFragmentByTag(adapter.tab)).replaceFragment(fragment, true);
		}	
	}
}
