/*
 * Keeps the shared BitmapUtils.tempFiles list in step with selection taps on the photo grid, and
 * caps it at 9 photos.
 */
package com.norrora.ui;

import android.widget.ImageView;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.adapter.SelectionListener;
import com.norrora.model.Payload;
import com.norrora.util.BitmapUtils;

final class PhotoSelectListener implements SelectionListener {
	final SelectPhotoActivity activity;

	PhotoSelectListener(SelectPhotoActivity selectphotoactivity) {
		activity = selectphotoactivity;
	}

	@Override
	public final void onSelectionToggled(ImageView imageview, int position, boolean flag) {
		// Once 9 or more photos are held, a tap cannot add anything. If removeSelected returns
		// true the method stops, and otherwise a fixed limit toast is shown.
		if (BitmapUtils.tempFiles.size() >= 9) {
			if (SelectPhotoActivity.removeSelected((Payload) activity.photos.get(position))) {
				return;
			}
			Toast.makeText(activity, "\u6700\u591A\u53EA\u80FD\u9009\u53D69\u5F20\u7167\u7247", android.widget.Toast.LENGTH_SHORT).show();
			return;
		}
		// Selecting calls toggleSelection with "+", adds the photo and shows the checked drawable.
		// Deselecting calls it with "-", removes the photo and shows the unchecked drawable.
		if (flag) {
			SelectPhotoActivity.toggleSelection(activity, position, "+");
			BitmapUtils.tempFiles.add((Payload) activity.photos.get(position));
			imageview.setImageResource(R.drawable.yixuan);
		} else {
			SelectPhotoActivity.toggleSelection(activity, position, "-");
			BitmapUtils.tempFiles.remove(activity.photos.get(position));
			imageview.setImageResource(R.drawable.xuanze);
		}
	}
}
