/*
 * Changes my avatar twice, through two entry points: first from the profile header via the
 * gallery, then from the settings via the camera, each followed by the crop screen. pickAndCrop
 * plays the system's part, answering the source activity and then the crop activity with a solid
 * 320x320 bitmap. The test checks the store's avatar path, the session profile and the uploaded
 * bytes. MediaScanner is registered as the media provider the camera path calls.
 */
package com.norrora.fragment.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.norrora.R;
import com.norrora.model.Session;
import com.norrora.ui.FrameActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeAvatarTest extends MeBase {

	/** A photo, cropped, becomes my avatar: from the gallery on the profile, then from the camera in the settings. */
	@Test
	public void avatarFromProfileAndFromSettings() throws Exception {
		FrameActivity frame = openMe();
		// Kept to detect the change: the upload completes later, so the test waits until me.avatar
		// differs from it.
		String first = me.avatar;
		click(frame.findViewById(R.id.row_profile_header_imageview));
		pickAndCrop(frame, Color.RED, false);
		waitFor(() -> !me.avatar.equals(first));
		// The session's profile must carry the new path too, read here through getSchool.
		assertEquals(me.avatar, Session.getProfile().getSchool());
		assertEquals(1, server.store.files.keySet().stream().filter(p -> p.startsWith("/media/avatars/")).count());
		// The upload begins with FF D8, the JPEG start-of-image marker, so the cropped bitmap was
		// sent as JPEG.
		assertEquals((byte) 0xFF, server.store.files.get(me.avatar)[0]);
		assertEquals((byte) 0xD8, server.store.files.get(me.avatar)[1]);

		String second = me.avatar;
		openSettings(frame);
		click(frame.findViewById(R.id.change_avatar_fl));
		// The camera path needs external storage mounted and a provider under the MediaStore
		// authority before the dialog is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		pickAndCrop(frame, Color.BLUE, true);
		waitFor(() -> !me.avatar.equals(second));
		// Also compared with first, so the second change cannot simply be a return to the original
		// avatar.
		assertNotEquals(first, me.avatar);
		assertEquals(me.avatar, Session.getProfile().getSchool());
	}

	/** The device's media scanner, which the camera intent's file output calls. */
	public static final class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Answers every call with a bundle that holds the external images content URI under
			// EXTRA_STREAM; apart from getType, the other operations return null or 0.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * In the avatar dialog: the gallery gives a picture (or the camera writes one where it is told), then
	 * the crop screen gives back a 320x320 bitmap.
	 */
	private static void pickAndCrop(FrameActivity frame, int color, boolean camera) throws Exception {
		// The camera flag picks which dialog button is clicked, and which answer the source
		// activity expects later.
		click(ShadowDialog.getLatestDialog().findViewById(camera ? R.id.fl_avatar_photo : R.id.fl_avatar_from_gallery));
		ShadowActivity shadow = shadowOf(frame);
		ShadowActivity.IntentForResult source = shadow.getNextStartedActivityForResult();
		Uri picked = null;
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, source.intent.getAction());
			// The camera intent must say where to write the photo; its result then carries no
			// data, since the photo is in that output.
			assertNotNull(source.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
			shadow.receiveResult(source.intent, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_GET_CONTENT, source.intent.getAction());
			// The gallery answers with a file URI in the cache dir, and the crop request must then
			// carry that URI unchanged.
			picked = Uri.fromFile(new File(frame.getCacheDir(), "picked.jpg"));
			shadow.receiveResult(source.intent, Activity.RESULT_OK, new Intent().setData(picked));
		}
		// Lets the app handle the result and start the crop activity before that activity is
		// looked up.
		settle();
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		if (camera) {
			assertEquals("file", crop.intent.getData().getScheme());
		} else {
			assertEquals(picked, crop.intent.getData());
		}
		// The crop result returns the bitmap itself in the data extra, filled with the given
		// color.
		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(color);
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		settle();
	}
}
