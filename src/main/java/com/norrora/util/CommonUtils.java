package com.norrora.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.android.text.FreightSansTextView;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Static helpers shared by the screens: the rapid-click guard, the image-loader display options,
 * the follow button styles and the unfollow confirmation, sizes, text widths, EXIF data.
 */
public final class CommonUtils {

	/** Clicks closer together than this (ms) count as one. */
	private static final long RAPID_CLICK_INTERVAL = 500L;
	/**
	 * One static value for the whole app, so a tap on any view within 500 ms also swallows a tap
	 * on a different view or screen.
	 */
	private static long lastClickTime;

	private static DisplayImageOptions displayOptions;
	private static DisplayImageOptions recommendedOptions;

	private static final String[] MONTH_NAMES = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };

	/**
	 * True when called again within RAPID_CLICK_INTERVAL of the previous call, so a double tap
	 * runs a click handler once. Every call, rapid or not, restarts the interval.
	 */
	public static synchronized Boolean isRapidClick() {
		// On the first call lastClickTime is 0, so the interval is huge and the click passes.
		long now = System.currentTimeMillis();
		long interval = now - lastClickTime;
		lastClickTime = now;
		// Taps at 1000 and 1400 ms give 400, which is rapid. 1000 and 1500 give 500, which is not.
		// A clock set backwards gives a negative interval, which also passes.
		return Boolean.valueOf(interval >= 0 && interval < RAPID_CLICK_INTERVAL);
	}

	/** Options for archive photos: stub while loading, error image on failure; built once. */
	public static synchronized DisplayImageOptions getDisplayOptions() {
		if (displayOptions == null) {
			// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory but
			// dropping transparency.
			displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_stub)
					.showImageForEmptyUri(R.drawable.image_error).showImageOnFail(R.drawable.image_error)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return displayOptions;
	}

	/** Options for avatars: cached in memory and on disk, no placeholder; built once. */
	public static synchronized DisplayImageOptions getRecommendedOptions() {
		if (recommendedOptions == null) {
			recommendedOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return recommendedOptions;
	}

	/** The button offers to follow: blue text and icon on the light background. */
	public static void setFollowStyle(Context context, FreightSansTextView button, Drawable drawable) {
		button.setText("关注");
		button.setTextColor(context.getResources().getColor(R.color.accent_blue_medium));
		button.setBackgroundResource(R.drawable.action_bar_light_bg);
		// setCompoundDrawables draws the drawable only if its bounds were already set by the
		// caller.
		button.setCompoundDrawables(drawable, null, null, null);
	}

	/** The user is followed: white text and icon on the blue background. */
	public static void setFollowedStyle(Context context, FreightSansTextView button, Drawable drawable) {
		button.setText("已关注");
		button.setTextColor(context.getResources().getColor(R.color.white));
		button.setBackgroundResource(R.drawable.action_bar_light_blue_button_background);
		// The drawable here also needs its bounds set beforehand.
		button.setCompoundDrawables(drawable, null, null, null);
	}

	/** Same as confirmUnfollow, under the name some follow listeners use. */
	public static void unfollowUser(Context context, ApiClient apiClient, DisplayImageOptions options,
			Settings user, FreightSansTextView button, Drawable drawable, ApiCallback callback) {
		confirmUnfollow(context, apiClient, options, user, button, drawable, callback);
	}

	/** Same as confirmUnfollow, under the name the profile header's follow listener uses. */
	public static void refreshFeed(Context context, ApiClient apiClient, DisplayImageOptions options,
			Settings user, FreightSansTextView button, Drawable drawable, ApiCallback callback) {
		confirmUnfollow(context, apiClient, options, user, button, drawable, callback);
	}

	/**
	 * Asks before unfollowing a followed user. The positive button runs UnfollowClickListener,
	 * which restyles the button with drawable (the follow icon) and sends the request to callback.
	 * options is the avatar option set of the caller; the dialog shows no image.
	 */
	public static void confirmUnfollow(Context context, ApiClient apiClient, DisplayImageOptions options,
			Settings user, FreightSansTextView button, Drawable drawable, ApiCallback callback) {
		Dialog dialog = new Dialog(context, R.style.IgDialog);
		dialog.setContentView(R.layout.dialog_quit);
		TextView negative = (TextView) dialog.findViewById(R.id.button_negative);
		TextView positive = (TextView) dialog.findViewById(R.id.button_positive);
		((TextView) dialog.findViewById(R.id.dialog_question)).setText(R.string.dlg_unfollow_question);
		negative.setText("取消");
		positive.setText("取消关注");
		negative.setOnClickListener(new DismissClickListener(dialog));
		positive.setOnClickListener(new UnfollowClickListener(dialog, user, context, button, drawable, apiClient, callback));
		dialog.show();
	}

	/** The server address, from UrlBuilder. */
	public static String getServerUrl() {
		return UrlBuilder.getServerUrl();
	}

	/** url with params (NameValuePair) as its query, from UrlBuilder. */
	public static String buildUrl(String url, List params) {
		return UrlBuilder.appendQuery(url, params);
	}

	public static int dipToPx(Context context, float dip) {
		// The cast truncates: 3 dp at density 1.5 is 4.5, which gives 4 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}

	public static int getScreenWidth(Activity activity) {
		// The width is for the current orientation, so it changes on rotation.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/** Sets the left and right margins of a view that already has layout params. */
	public static void setHorizontalMargin(View view, int left, int right) {
		// Params that are not margin params are replaced by MarginLayoutParams copying only width
		// and height. Null params make the copy constructor throw.
		ViewGroup.MarginLayoutParams params = view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
				? (ViewGroup.MarginLayoutParams) view.getLayoutParams()
				: new ViewGroup.MarginLayoutParams(view.getLayoutParams());
		params.leftMargin = left;
		params.rightMargin = right;
		view.setLayoutParams(params);
	}

	/** The Chinese name of a Calendar.MONTH value: 0 gives 一, 11 gives 十二. */
	public static String toChineseNumber(int month) {
		// month must be 0..11. Any other value throws ArrayIndexOutOfBoundsException.
		return MONTH_NAMES[month];
	}

	/** Width of a text in half-width units: an ASCII character counts 1, any other (CJK etc.) 2. */
	public static int getDisplayWidthOfText(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			// Counts UTF-16 chars: "ab中" gives 1 + 1 + 2 = 4. A character outside the BMP is two
			// chars and counts 4.
			width += text.charAt(i) < 0x80 ? 1 : 2;
		}
		return width;
	}

	/** Same as getDisplayWidthOfText. */
	public static int getTextLength(String text) {
		return getDisplayWidthOfText(text);
	}

	/**
	 * Checks a name: FormatError when it holds anything but Chinese characters, letters, digits and
	 * '_'; NumError when its width (getDisplayWidthOfText) is outside min..max; else Ok.
	 */
	public static ParseStatus checkLength(String text, int min, int max) {
		// The + needs at least one character, so "" is FormatError. Format is checked first, so a
		// badly formed name never reports NumError.
		if (!text.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]+")) {
			return ParseStatus.FormatError;
		}
		int width = getDisplayWidthOfText(text);
		if (width < min || width > max) {
			return ParseStatus.NumError;
		}
		return ParseStatus.Ok;
	}

	/**
	 * Why a user is recommended, compared with the signed-in user's child: the same birth day
	 * (user.getTitle() holds the child's birth time), else the same birth hospital
	 * (user.getFooter()), else a site recommendation.
	 */
	public static RecommendType getRecommendType(Settings user) {
		Profile me = Session.getProfile();
		// With no signed-in profile, every user is SiteRecommend.
		if (me != null) {
			String birth = user.getTitle();
			String myBirth = me.getLanguage();
			// Only the first 10 characters are compared, and both strings must have at least that
			// many. The signed-in side comes from me.getLanguage().
			if (!StringUtils.isBlank(birth) && !StringUtils.isBlank(myBirth) && birth.length() >= 10
					&& myBirth.length() >= 10 && birth.substring(0, 10).equals(myBirth.substring(0, 10))) {
				return RecommendType.SameDay;
			}
			// A null me.getLocation() never matches, since equals(null) is false.
			if (!StringUtils.isBlank(user.getFooter()) && user.getFooter().equals(me.getLocation())) {
				return RecommendType.SameHospital;
			}
		}
		return RecommendType.SiteRecommend;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** True when one of this app's processes is in the foreground. */
	public static boolean isAppInForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		// getRunningAppProcesses can return null, which counts as not in the foreground.
		if (processes == null) {
			return false;
		}
		// Only a process named exactly as the package counts, so separately named processes of the
		// app are ignored.
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(context.getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/** The file path of a file: Uri, or of a content: Uri from the media store. */
	public static String getRealPathFromUri(Activity activity, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Null when the query gives no cursor or no row.
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/** Downloads an image on the calling (worker) thread; null when it fails. */
	public static Bitmap fetchBitmap(String imageUrl) {
		try {
			// No response-code check. An error status makes getInputStream throw IOException,
			// giving null, and undecodable data makes decodeStream return null.
			HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			connection.disconnect();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The EXIF date/time of a photo as written ("yyyy:MM:dd HH:mm:ss"), or null. */
	public static String getExifDateTime(String path) {
		try {
			// Null when the file cannot be read or has no date tag.
			return new ExifInterface(path).getAttribute(ExifInterface.TAG_DATETIME);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** An EXIF date/time as "yyyy-MM-dd HH:mm:ss", or null when it cannot be read. */
	public static String formatExifDate(String exifDate) {
		try {
			// exifDate must be non-null, because only ParseException is caught. Both patterns use
			// the default locale and time zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(exifDate));
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The EXIF position of a photo as "lat,lon", or null when it has none. */
	public static String getExifGpsLocation(String path) {
		try {
			float[] latLon = new float[2];
			if (new ExifInterface(path).getLatLong(latLon)) {
				// Decimal degrees, negative for south and west, joined with a comma and no space.
				return latLon[0] + "," + latLon[1];
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The child's age when something happened, as an archive title: the week of pregnancy before
	 * the birth (孕N周), the day count in the first month, then months and years. Both times are
	 * "yyyy-MM-dd HH:mm:ss"; blank or unreadable input gives "".
	 */
	public static String getPregnancyDescription(String birth, String happened) {
		if (StringUtils.isBlank(birth) || StringUtils.isBlank(happened)) {
			return "";
		}
		Calendar from = Calendar.getInstance();
		Calendar to = Calendar.getInstance();
		try {
			// Only the leading yyyy-MM-dd is parsed and the time part is ignored, so both sides
			// count from midnight.
			from.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birth));
			to.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(happened));
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		// Rounding absorbs daylight-saving shifts: a 23- or 25-hour day still counts as 1.
		long days = Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
		if (days < 0) {
			if (-days > 280) {
				return "孕前";
			}
			// Gives weeks 1..40. -1 to -7 days is 孕40周, -8 is 孕39周, -280 is 孕1周, and -281 is
			// already 孕前.
			return "孕" + (40 - (-days - 1) / 7) + "周";
		}
		if (days == 0) {
			return "出生当天";
		}
		// Born on the 31st and viewed on the 28th of the next month: the difference is 1 month,
		// but the day check drops it to 0.
		int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH)
				- from.get(Calendar.MONTH);
		if (to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) {
			months--;
		}
		if (months < 1) {
			// The birth day is day 1, so days 1 gives 出生第2天. days 0 was handled above.
			return "出生第" + (days + 1) + "天";
		}
		if (months < 12) {
			return months + "个月";
		}
		// 24 months gives 2岁, and 30 months gives 2岁6个月.
		if (months % 12 == 0) {
			return months / 12 + "岁";
		}
		return months / 12 + "岁" + months % 12 + "个月";
	}

	/** Six random digits, the start of an archive token. */
	public static String generateRandomDigits() {
		Random random = new Random();
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			// Leading zeros are kept, so the result is always exactly six characters.
			digits.append(random.nextInt(10));
		}
		return digits.toString();
	}

	/** Closes the dialog it is given. */
	private static final class DismissClickListener implements View.OnClickListener {
		private final Dialog dialog;

		DismissClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public final void onClick(View v) {
			dialog.dismiss();
		}
	}
}
