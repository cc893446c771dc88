package com.norrora.ui;

import android.widget.ImageView;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.adapter.OnPhotoToggleListener;
import com.norrora.model.PhotoItem;
import com.norrora.util.PhotoSelection;

/**
 * Adds or removes a photo from the shared selection, capped at 9.
 */
final class PhotoSelectListener implements OnPhotoToggleListener {
	final SelectPhotoActivity activity;

	PhotoSelectListener(SelectPhotoActivity selectphotoactivity) {
		activity = selectphotoactivity;
	}

	@Override
	public final void onSelectionToggled(ImageView imageview, int position, boolean flag) {
		// At the cap, the toast appears only when addSelection returns false.
		if (PhotoSelection.selectedPhotos.size() >= 9) {
			if (SelectPhotoActivity.addSelection((PhotoItem) activity.photos.get(position))) {
				return;
			}
			Toast.makeText(activity, "\u6700\u591A\u53EA\u80FD\u9009\u53D69\u5F20\u7167\u7247", android.widget.Toast.LENGTH_SHORT).show();
			return;
		}
		if (flag) {
			// The count is updated before the list changes, matching the order on removal.
			SelectPhotoActivity.updateSelectionCount(activity, position, "+");
			PhotoSelection.selectedPhotos.add((PhotoItem) activity.photos.get(position));
			imageview.setImageResource(R.drawable.yixuan);
		} else {
			SelectPhotoActivity.updateSelectionCount(activity, position, "-");
			PhotoSelection.selectedPhotos.remove(activity.photos.get(position));
			imageview.setImageResource(R.drawable.xuanze);
		}
	}
}
