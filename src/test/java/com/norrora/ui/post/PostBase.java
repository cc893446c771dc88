package com.norrora.ui.post;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.StandInTest;
import com.norrora.fragment.WriteFragment;
import com.norrora.ui.FrameActivity;
import com.norrora.util.BitmapUtils;
import com.norrora.util.FileUtils;
import com.norrora.util.ImageScanner;
import com.norrora.util.TempFileNames;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Helpers of the posting tests: pictures on the device, the write tab and its grid. */
abstract class PostBase extends StandInTest {

	/** The device's picture store (MediaStore.Images) as the test fills it. */
	public static final class Pictures extends ContentProvider {
		/**
		 * Each row is {id, path}, with ids counting from 1 in insertion order. The list is static
		 * because Robolectric creates the provider instance, and freshDevice clears it.
		 */
		static final List<Object[]> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Any other uri gives an empty cursor with the requested columns.
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				// The order argument is ignored, and rows always come out last inserted first.
				for (int i = rows.size() - 1; i >= 0; i--) {
					Object[] row = new Object[projection.length];
					for (int c = 0; c < projection.length; c++) {
						// Only _ID and DATA carry values; every other requested column gets an
						// empty string.
						row[c] = projection[c].equals(MediaStore.Images.Media._ID) ? rows.get(i)[0]
								: projection[c].equals(MediaStore.Images.Media.DATA) ? rows.get(i)[1] : "";
					}
					cursor.addRow(row);
				}
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The id is the new row count. For example, the third insert gets id 3, and the
			// returned uri ends in "/3".
			rows.add(new Object[] { rows.size() + 1, values.getAsString(MediaStore.Images.Media.DATA) });
			return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
		}

		/** The media scanner's call, as the camera intent's file output makes it. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		/**
		 * Deletes and updates change nothing and report 0 rows.
		 */
		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void freshDevice() throws Exception {
		// A new process: no photos chosen, the picture scanner not yet run, an empty picture store.
		BitmapUtils.tempFiles.clear();
		// Clearing the static instance means the next ImageScanner use scans afresh instead of
		// keeping a previous test's results.
		Field scanner = ImageScanner.class.getDeclaredField("instance");
		scanner.setAccessible(true);
		scanner.set(null, null);
		Pictures.rows.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Queries the app makes on MediaStore uris reach Pictures through this authority.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		// The app targets SDK 22: the device grants what its manifest asks for when it installs it.
		Application app = RuntimeEnvironment.getApplication();
		// Every permission that the manifest requests is granted.
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
	}

	/** A JPEG file with the EXIF date ("yyyy:MM:dd HH:mm:ss") and position given (null for none). */
	static File jpeg(String name, String exifDate, double[] latLon) throws Exception {
		File file = new File(FileUtils.getPhotoDir(), name);
		file.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		image.setRGB(3, 3, 0xff0000);
		ImageIO.write(image, "jpg", file);
		ExifInterface exif = new ExifInterface(file.getPath());
		if (exifDate != null) {
			exif.setAttribute(ExifInterface.TAG_DATETIME, exifDate);
		}
		if (latLon != null) {
			exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, dms(latLon[0]));
			// dms drops the sign, so the hemisphere is carried only by the ref letter.
			exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latLon[0] < 0 ? "S" : "N");
			exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, dms(latLon[1]));
			exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, latLon[1] < 0 ? "W" : "E");
		}
		// Without saveAttributes, the tags set above stay in memory and the file keeps no EXIF
		// data.
		exif.saveAttributes();
		return file;
	}

	private static String dms(double degrees) {
		// The value is counted in hundredths of a second. For example, 31.2° gives 11232000, which
		// becomes "31/1,12/1,0/100", and 121.5° gives "121/1,30/1,0/100".
		long seconds = Math.round(Math.abs(degrees) * 3600 * 100);
		return seconds / 360000 + "/1," + seconds / 6000 % 60 + "/1," + seconds % 6000 + "/100";
	}

	/** Puts a picture in the device's picture store. */
	static void addPicture(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/** Waits out the app's guard against rapid clicks, then clicks the view if it is shown and enabled. */
	static void tap(View view) throws Exception {
		pastTapGuard();
		// A missing view fails here with a plain assertion rather than somewhere inside shadowOf.
		assertNotNull(view);
		shadowOf(view).checkedPerformClick();
		settle();
	}

	/** Opens the write tab and returns its WriteFragment. */
	static WriteFragment writeTab(FrameActivity frame) throws InterruptedException {
		// performClick skips both the rapid-click wait and the shown/enabled check.
		frame.findViewById(R.id.tab_rb_3).performClick();
		settle();
		return WriteFragment.instance;
	}

	/** Takes a photo with the camera from the "+" cell; the camera leaves the given picture. */
	static void shoot(FrameActivity frame, File picture) throws Exception {
		// The "+" cell sits right after the chosen photos, so its position equals the number of
		// photos.
		clickCell(frame, BitmapUtils.tempFiles.size());
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera));
		// get takes the camera request off the queue. No camera runs here, so the picture is
		// copied into place under TempFileNames.fileName, and the result is delivered with null
		// data.
		Intent camera = shadowOf(frame).getNextStartedActivityForResult().intent;
		// REPLACE_EXISTING lets a later shot overwrite the file left by an earlier one.
		Files.copy(picture.toPath(), new File(FileUtils.getPhotoDir(), TempFileNames.fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(frame).receiveResult(camera, Activity.RESULT_OK, null);
		settle();
	}

	/** The device's network: Wi-Fi, or else a mobile link. */
	static void wifi(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the network type differs; the link is connected either way.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
	}

	/** The upload records waiting on the device for the originals to go up. */
	static File[] pendingRecords() {
		File[] files = BitmapUtils.listCacheFiles();
		// A null from listCacheFiles counts as no records.
		return files == null ? new File[0] : files;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static GridView grid(FrameActivity frame) throws InterruptedException {
		GridView grid = (GridView) frame.findViewById(R.id.write_grid_photo);
		// The grid is measured and laid out by hand so that its cells exist as children for
		// getChildAt. Cells below 2000 px would not exist.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		grid.layout(0, 0, 480, 2000);
		return grid;
	}

	/** Clicks the grid cell at the position (the "+" cell follows the photos). */
	static void clickCell(FrameActivity frame, int position) throws InterruptedException {
		GridView grid = grid(frame);
		grid.performItemClick(grid.getChildAt(position), position, position);
		settle();
	}
}
