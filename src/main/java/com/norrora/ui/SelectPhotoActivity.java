/*
 * Grid picker over device images. The selection it edits is held in the static
 * BitmapUtils.tempFiles, which the adapter also receives, so other screens see the same list. Taps
 * are recorded per grid position in selection as a "+" or "-" mark. Pressing back replays those
 * marks against tempFiles through applySelection and then finishes with RESULT_OK.
 */
package com.norrora.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.norrora.R;
import com.norrora.adapter.SelectPhotoAdapter;
import com.norrora.android.actionbar.DoneActionBar;
import com.norrora.model.Payload;
import com.norrora.util.BitmapUtils;
import com.norrora.util.ImageScanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SelectPhotoActivity extends Activity {

    ImageScanner photoManager;

    GridView gridView;

    DoneActionBar actionBar;

    ArrayList photos = new ArrayList();

    SelectPhotoAdapter adapter;

    /**
     * Maps a grid position (Integer) to its mark; a position appears at most once.
     */
    Map selection = new HashMap();

    // Undo the selection changes made on this screen
    final void applySelection() {
        // Keys index photos, so they must be positions in the list the grid shows. A "+" entry
        // takes that photo out of tempFiles and a "-" entry puts it back.
        for (Map.Entry entry : (Set<Map.Entry>) selection.entrySet()) {
            if (entry.getValue() == "+") {
                BitmapUtils.tempFiles.remove(photos.get(((Integer) entry.getKey()).intValue()));
            } else if (entry.getValue() == "-") {
                BitmapUtils.tempFiles.add((Payload) photos.get(((Integer) entry.getKey()).intValue()));
            }
        }
    }

    /**
     * A second toggle at the same position cancels the first instead of replacing it. For example,
     * 3 with "+" and then 3 again leaves no entry, whatever the second mark was.
     */
    static void toggleSelection(SelectPhotoActivity activity, Integer position, String mark) {
        if (activity.selection.containsKey(position)) {
            activity.selection.remove(position);
        } else {
            activity.selection.put(position, mark);
        }
    }

    /**
     * Returns true only when the photo was present and has been removed.
     */
    static boolean removeSelected(Payload photo) {
        boolean removed;
        if (BitmapUtils.tempFiles.contains(photo)) {
            BitmapUtils.tempFiles.remove(photo);
            removed = true;
        } else {
            removed = false;
        }
        return removed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        photoManager = ImageScanner.getInstance();
        photoManager.init(getApplicationContext());
        // The scanner is a shared instance, so a scan runs only when it holds no images yet; later
        // visits reuse its list.
        if (photoManager.getImages().size() == 0) {
            photoManager.scanImages();
        }
        photos = photoManager.getImages();
        gridView = (GridView) findViewById(R.id.select_grid_photo);
        adapter = new SelectPhotoAdapter(this, photos, BitmapUtils.tempFiles);
        gridView.setAdapter(adapter);

        actionBar = new DoneActionBar((ViewGroup) (findViewById(R.id.action_bar_auth)),
                new SelectPhotoDoneClick(this));
        actionBar.setTitle(getString(R.string.select_photos_title));
        actionBar.setDoneButton(R.drawable.check, new SelectPhotoConfirmClick(this));
        actionBar.setLoading(false);

        adapter.setSelectionListener(new PhotoSelectListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no recorded toggles, tempFiles is left as it is, but the result is still
            // RESULT_OK.
            if (!selection.isEmpty()) {
                applySelection();
            }
            setResult(RESULT_OK);
            finish();
        }
        return false;
    }
}
