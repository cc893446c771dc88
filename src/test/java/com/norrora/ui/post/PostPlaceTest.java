/*
 * Exercises the place of a post when AMap's services cannot be reached. In the first test the
 * photo carries a GPS position, but its reverse geocoding fails, so the submit screen asks for a
 * place and keeps its Done button disabled. The place screen's search also fails and shows its
 * retry image. A place typed by hand then goes back to the submit screen and into the stored
 * archive along with the photo's coordinates. The second test has a photo without a position: the
 * place screen's device location fails, and a retry hides the retry image until the next failure.
 */
package com.norrora.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norrora.R;
import com.norrora.fragment.WriteFragment;
import com.norrora.ui.FrameActivity;
import com.norrora.ui.SelectArchivePlaceActivity;
import com.norrora.ui.SubmitArchiveActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The place of a post: AMap's answers (its servers cannot be reached here) and a place typed by hand. */
@RunWith(RobolectricTestRunner.class)
public class PostPlaceTest extends PostBase {

	@Test
	public void photoPositionLookupFailsAndATypedPlaceIsSent() throws Exception {
		account("13800000001", "secret12", "小明妈妈").childBirth = "2024-01-01 00:00:00";
		FrameActivity frame = logIn("13800000001", "secret12");
		writeTab(frame);
		// The position array is latitude then longitude, which is why the stored latlon is
		// expected to start with "31.2".
		shoot(frame, jpeg("a.jpg", "2024:04:01 10:00:00", new double[] { 31.2, 121.5 }));
		tap(WriteFragment.instance.getView().findViewById(R.id.done));
		SubmitArchiveActivity submit = next(frame, SubmitArchiveActivity.class);
		// the reverse geocoding of the photo's position gets AMap's unknown-host answer
		waitFor(() -> text(submit, R.id.geotagTextView).equals("请选择地点"));
		((EditText) submit.findViewById(R.id.caption_text_view)).setText("去公园");
		// A caption alone does not enable Done; a place is needed too.
		assertTrue(!submit.findViewById(R.id.done).isEnabled());

		tap(submit.findViewById(R.id.metadata_row_location));
		// The intent is kept so that the place screen's result can be delivered back to this
		// request.
		Intent request = shadowOf(submit).peekNextStartedActivityForResult().intent;
		SelectArchivePlaceActivity place = next(submit, SelectArchivePlaceActivity.class);
		waitFor(() -> "搜索失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// After the failed search the load-more image stays visible and works as the retry button
		// that the second test taps.
		assertEquals(View.VISIBLE, place.findViewById(R.id.load_more_image).getVisibility());
		((EditText) place.findViewById(R.id.archive_place_edit_text)).setText("人民公园");
		tap(place.findViewById(R.id.done));
		assertTrue(place.isFinishing());
		shadowOf(submit).receiveResult(request, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
		settle();
		assertEquals("人民公园", text(submit, R.id.geotagTextView));
		tap(submit.findViewById(R.id.done));
		waitFor(submit::isFinishing);
		// The store holds only this archive, so its first value is the one just sent.
		Store.Archive archive = server.store.archives.values().iterator().next();
		assertEquals("人民公园", archive.address);
		// The typed address is stored, while the coordinates still come from the photo; the
		// message argument prints latlon if the check fails.
		assertTrue(archive.latlon, archive.latlon.startsWith("31.2"));
	}

	@Test
	public void deviceLocationFailsAndIsRetried() throws Exception {
		account("13800000001", "secret12", "小明妈妈").childBirth = "2024-01-01 00:00:00";
		FrameActivity frame = logIn("13800000001", "secret12");
		writeTab(frame);
		shoot(frame, jpeg("b.jpg", "2024:04:01 10:00:00", null));
		tap(WriteFragment.instance.getView().findViewById(R.id.done));
		SubmitArchiveActivity submit = next(frame, SubmitArchiveActivity.class);
		tap(submit.findViewById(R.id.metadata_row_location));
		SelectArchivePlaceActivity place = next(submit, SelectArchivePlaceActivity.class);
		View retry = place.findViewById(R.id.load_more_image);
		// AMap's location service, on the device's clock, finds no cell or Wi-Fi here and answers with its error
		waitFor(() -> retry.getVisibility() == View.VISIBLE, Duration.ofMillis(100));
		// While the retry image shows, the loading image is hidden, so only one of the two is
		// visible.
		assertEquals(View.GONE, place.findViewById(R.id.loading_more_image).getVisibility());
		tap(retry);
		// The tap hides the retry image at once, before the next attempt finishes, so no wait
		// comes before this check.
		assertEquals(View.GONE, retry.getVisibility());
		waitFor(() -> retry.getVisibility() == View.VISIBLE, Duration.ofMillis(100));
	}
}
