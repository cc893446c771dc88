/*
 * Exercises choosing the photos of a post from the device's pictures and from the camera,
 * including the nine-photo limit. choose opens the picture chooser from the "+" cell, lays its
 * grid out so the cells exist, ticks the given positions, presses Done and hands the result back
 * to the frame. BitmapUtils.tempFiles is the shared list of chosen photos that both tests read.
 * The write tab's grid shows one cell per chosen photo and, while there are fewer than nine, a "+"
 * cell after them.
 */
package com.norrora.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.ui.FrameActivity;
import com.norrora.ui.LocationPhotoPagerActivity;
import com.norrora.ui.SelectPhotoActivity;
import com.norrora.util.BitmapUtils;
import com.norrora.util.FileUtils;
import com.norrora.util.TempFileNames;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Choosing the photos of a post on the write tab: the device's pictures, the camera, the limit. */
@RunWith(RobolectricTestRunner.class)
public class PostPhotosTest extends PostBase {

	/** Opens the picture chooser from the "+" cell and ticks the pictures at the positions. */
	static void choose(FrameActivity frame, int... positions) throws Exception {
		// The "+" cell comes after the chosen photos, so its index is the photo count: 0 with
		// none, 2 after two.
		clickCell(frame, BitmapUtils.tempFiles.size());
		// The popup offers the camera and the device's pictures; this entry starts
		// SelectPhotoActivity.
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo));
		Intent pick = shadowOf(frame).peekNextStartedActivityForResult().intent;
		SelectPhotoActivity select = next(frame, SelectPhotoActivity.class);
		GridView pictures = (GridView) select.findViewById(R.id.select_grid_photo);
		// A GridView creates child views only once it is measured and laid out, and getChildAt
		// indexes those children, so the grid is made tall enough to hold every position a test
		// ticks.
		pictures.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		pictures.layout(0, 0, 480, 4000);
		for (int position : positions) {
			tap(pictures.getChildAt(position).findViewById(R.id.thumbnail));
		}
		tap(select.findViewById(R.id.done));
		// Done finishes the chooser at once, so no wait is needed before reading its result.
		assertTrue(select.isFinishing());
		shadowOf(frame).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		settle();
	}

	@Test
	public void choosesPicturesPreviewsAndRemovesOne() throws Exception {
		addPicture(jpeg("a.jpg", null, null));
		// b.jpg carries an EXIF date and a.jpg has none, which decides their order and the
		// filled-in date.
		addPicture(jpeg("b.jpg", "2020:05:06 07:08:09", null));
		account("13800000001", "secret12", "小明妈妈").childBirth = "2019-05-06 00:00:00";
		FrameActivity frame = logIn("13800000001", "secret12");
		writeTab(frame);
		choose(frame, 0, 1);
		assertEquals(2, BitmapUtils.tempFiles.size());
		// Two photos plus the "+" cell make three grid cells.
		assertEquals(3, grid(frame).getAdapter().getCount());
		// the newest picture comes first, and its EXIF date and the title from it are filled in
		assertEquals("2020-05-06 07:08:09", ((TextView) frame.findViewById(R.id.happened_time)).getText().toString());
		// Born 2019-05-06 and photographed 2020-05-06, the child is exactly one year old, so the
		// title reads "1岁".
		assertEquals("1岁", ((TextView) frame.findViewById(R.id.archive_title)).getText().toString());

		// Cell 1 opens the pager on page 1, so the pager's page index matches the grid cell.
		clickCell(frame, 1);
		LocationPhotoPagerActivity pager = next(frame, LocationPhotoPagerActivity.class);
		assertEquals(1, ((android.support.v4.view.ViewPager) pager.findViewById(R.id.jazzy_pager)).getCurrentItem());

		// Cell 0 holds b.jpg, since the newest picture comes first, so removing it leaves only
		// a.jpg.
		tap(grid(frame).getChildAt(0).findViewById(R.id.tag_close));
		assertEquals(1, BitmapUtils.tempFiles.size());
		assertTrue(BitmapUtils.tempFiles.get(0).getPacked().endsWith("a.jpg"));
		assertEquals(2, grid(frame).getAdapter().getCount());
	}

	@Test
	public void takesCameraShotsUpToTheLimitOfNine() throws Exception {
		for (int i = 0; i < 10; i++) {
			addPicture(jpeg("p" + i + ".jpg", null, null));
		}
		account("13800000001", "secret12", "小明妈妈");
		FrameActivity frame = logIn("13800000001", "secret12");
		writeTab(frame);
		// a shot from the camera
		clickCell(frame, 0);
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera));
		// get, unlike peek, takes the camera intent off the queue; the same intent is reused later
		// for a second shot.
		Intent camera = shadowOf(frame).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries no data, so the app reads the shot from the file of this name
		// in the photo folder, and the JPEG is copied there before RESULT_OK is delivered.
		Files.copy(jpeg("shot.jpg", "2021:01:02 03:04:05", null).toPath(), new File(FileUtils.getPhotoDir(), TempFileNames.fileName).toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(frame).receiveResult(camera, Activity.RESULT_OK, null);
		settle();
		assertEquals(1, BitmapUtils.tempFiles.size());
		assertEquals("2021-01-02 03:04:05", ((TextView) frame.findViewById(R.id.happened_time)).getText().toString());

		// eight more from the pictures make nine; a ninth is refused with its message
		choose(frame, 0, 1, 2, 3, 4, 5, 6, 7, 8);
		assertEquals("最多只能选取9张照片", ShadowToast.getTextOfLatestToast());
		// The shot plus eight ticks make nine; the ninth tick would be the tenth photo and is
		// refused.
		assertEquals(9, BitmapUtils.tempFiles.size());
		// At nine photos the grid has no "+" cell, so it shows nine cells, not ten.
		assertEquals(9, grid(frame).getAdapter().getCount());

		// and so is a further camera shot
		shadowOf(frame).receiveResult(camera, Activity.RESULT_OK, null);
		settle();
		assertEquals(9, BitmapUtils.tempFiles.size());
	}
}
