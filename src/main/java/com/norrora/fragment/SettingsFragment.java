/*
 * Account settings screen whose rows each get a click listener holding this fragment, so the
 * listeners can read its package-private state (context, profile, tabTag, cameraUri, updateInfo
 * and the handlers). The avatar flow runs camera or gallery, then the system crop activity;
 * onActivityResult then writes the cropped bitmap to a cache file and uploads it with
 * MultipartUploadTask. In the update flow, UpdateCheckRunnable and DownloadThread post codes to
 * versionCheckHandler, which calls back into showUpgradeDialog. onAttach must run before onCreate,
 * because onCreate hands the context that onAttach sets to LogoutCallback.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.MultipartUploadTask;
import com.norrora.update.UserInfo;
import com.norrora.util.CommonUtils;
import com.norrora.util.UrlBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SettingsFragment extends BaseFragment
{
	private FrameLayout photoLayout;
	private FrameLayout likeLayout;
	private FrameLayout pushNotificationLayout;
	private FrameLayout keepOriginalPhotoLayout;
	private FrameLayout userInfoLayout;
	private FrameLayout xpchildInfoLayout;
	private FrameLayout changeAvatarLayout;
	private FrameLayout quitLayout;
	private FrameLayout feedbackLayout;
	private FrameLayout archiveLayout;
	private FrameLayout privacyPolicyLayout;
	private FrameLayout termsOfServiceLayout;
	private FrameLayout aboutVersionLayout;
	
	/**
	 * Taken from Session in onCreate; LogoutCallback overwrites and saves it on logout.
	 */
	Profile profile;
	/**
	 * URI of the pending camera photo, set by PhotoCaptureClickListener and read when request 5201
	 * returns.
	 */
	Uri cameraUri;
	com.norrora.android.actionbar.TitleActionBar actionBar;
	com.norrora.android.actionbar.ActionListener actionListener;
	com.norrora.ui.ArchiveActionCallback tabHost;
	String tabTag;
	Context context;
	Handler logoutCallback;

	private Handler avatarHandler;
	/**
	 * Receives the what codes that UpdateCheckRunnable and DownloadThread post from background
	 * threads.
	 */
	Handler versionCheckHandler;

	/**
	 * UpdateCheckRunnable compares this with the version name in updateInfo; only an exact match
	 * counts as up to date.
	 */
	String currentVersion;

	/**
	 * 服务器端的版本信息
	 */
	UserInfo updateInfo;

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 320x320, with the bitmap returned in
	 * the result's "data" extra; the result arrives as request 5202.
	 */
	private void startCrop(final Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 宽高比
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 5202);
	}

	/**
	 * Reads versionName of the installed package; throws NameNotFoundException if the lookup
	 * fails.
	 */
	static String getVersionName(SettingsFragment fragment) throws PackageManager.NameNotFoundException
	{
		return fragment.context.getPackageManager().getPackageInfo(fragment.context.getPackageName(), 0).versionName;
	}

	/**
	 * Called by VersionCheckHandler on message 1; the dialog text comes from
	 * updateInfo.getEmail(), and confirming starts downloadUpdate.
	 */
	protected final void showUpgradeDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本升级");
		builder.setMessage(updateInfo.getEmail());
		builder.setPositiveButton("确定", new UpgradeConfirmListener(this));
		builder.setNegativeButton("取消", new CancelListener(this));
		builder.create().show();
	}

	/**
	 * Shows a horizontal progress dialog and passes it to a DownloadThread, which reports download
	 * progress on it from the background.
	 */
	protected final void downloadUpdate()
	{
		ProgressDialog pd; // 进度条对话框
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new DownloadThread(this, pd).start();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.user_setting_activity, null);

		actionBar = new com.norrora.android.actionbar.TitleActionBar((ViewGroup) v.findViewById(R.id.action_bar), new BackClickListener(this));
		actionBar.setTitle(getString(R.string.account_setting_title));
		actionBar.hideRefresh();

		photoLayout = (FrameLayout) v.findViewById(R.id.photo_fl);
		likeLayout = (FrameLayout) v.findViewById(R.id.like_fl);
		pushNotificationLayout = (FrameLayout) v.findViewById(R.id.push_notification_fl);
		keepOriginalPhotoLayout = (FrameLayout) v.findViewById(R.id.keep_original_photo_fl);
		userInfoLayout = (FrameLayout) v.findViewById(R.id.user_info_setting_fl);
		xpchildInfoLayout = (FrameLayout) v.findViewById(R.id.xpchild_info_setting_fl);
		changeAvatarLayout = (FrameLayout) v.findViewById(R.id.change_avatar_fl);

		quitLayout = (FrameLayout) v.findViewById(R.id.quit_fl);
		feedbackLayout = (FrameLayout) v.findViewById(R.id.feedback);
		archiveLayout = (FrameLayout) v.findViewById(R.id.xph_archive);
		privacyPolicyLayout = (FrameLayout) v.findViewById(R.id.privacy_policy);
		termsOfServiceLayout = (FrameLayout) v.findViewById(R.id.terms_of_service);
		aboutVersionLayout = (FrameLayout) v.findViewById(R.id.about_this_version);

		// Each listener receives this fragment; the avatar listener in turn passes itself to the
		// camera and gallery listeners.
		photoLayout.setOnClickListener(new PhotoClickListener(this));
		likeLayout.setOnClickListener(new LikeClickListener(this));
		feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
		archiveLayout.setOnClickListener(new ArchiveInfoClickListener(this));
		privacyPolicyLayout.setOnClickListener(new PrivacyPolicyClickListener(this));
		termsOfServiceLayout.setOnClickListener(new ServiceClickListener(this));
		aboutVersionLayout.setOnClickListener(new RefreshClickListener2(this));
		userInfoLayout.setOnClickListener(new UserInfoClickListener(this));
		xpchildInfoLayout.setOnClickListener(new ChildSettingClickListener(this));
		changeAvatarLayout.setOnClickListener(new AvatarChangeClickListener(this));
		quitLayout.setOnClickListener(new QuitClickListener(this));

		return v;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		// A cancelled camera, gallery or crop leaves everything unchanged.
		if (resultCode != Activity.RESULT_OK)
		{
			return;
		}
		switch (requestCode)
		{
			// 5200 is the gallery pick, and its URI goes straight to cropping.
			case 5200:
				startCrop(data.getData());
				break;
			case 5201:
				// 5201 is the camera capture saved at cameraUri. The media-scanner broadcast adds
				// the file to the system gallery before that same file is cropped.
				if (CommonUtils.isExternalStorageMounted())
				{
					// 把文件插入到系统图库 通知系统去扫描sdcard
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					intent.setData(cameraUri);
					context.sendBroadcast(intent);

					startCrop(cameraUri);
				} else
				{
					Toast.makeText(context, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
				break;
			case 5202:
				if (data != null)
				{
					// The cropped image always goes to temp.jpg in the cache directory, which is
					// deleted first so each crop starts from an empty file.
					File file = new File(context.getCacheDir().toString(), "temp.jpg");
					try
					{
						if (file.exists())
						{
							file.delete();
						}
						file.createNewFile();
					} catch (IOException e2)
					{
						e2.printStackTrace();
					}

					Bundle extras = data.getExtras();
					if (extras != null)
					{
						// Because the crop asked for return-data, the image arrives as a Bitmap in
						// the "data" extra.
						Bitmap photo = (Bitmap) extras.get("data");

						ByteArrayOutputStream out = new ByteArrayOutputStream();
						// The JPEG is encoded at quality 100 into memory first, then copied to the
						// file in one write.
						photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
						try
						{
							FileOutputStream fos = new FileOutputStream(file);
							out.writeTo(fos);
							fos.close();
						} catch (FileNotFoundException e1)
						{
							e1.printStackTrace();
						} catch (IOException e)
						{
							e.printStackTrace();
						}

						// The upload posts to this path on the server base URL, and its result
						// goes to avatarHandler, the AvatarUploadHandler made in onCreate.
						String url = UrlBuilder.getServerUrl() + "/avatar/api_change_avatar/";

						List<String> fileList = new ArrayList<String>();
						// The cast holds because onAttach sets context from getActivity().
						Activity imageActivity = (Activity) context;
						fileList.add(CommonUtils.getRealPathFromUri(imageActivity, Uri.fromFile(file)));

						new MultipartUploadTask(context, avatarHandler, true).upload(url, null, fileList);
					}
				}
				break;
		}
	}

	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Stores the host activity as context. The two checks below make attaching fail with
		// IllegalStateException unless the activity implements both ActionListener and
		// ArchiveActionCallback.
		context = getActivity();
		if (activity instanceof com.norrora.android.actionbar.ActionListener)
		{
			actionListener = (com.norrora.android.actionbar.ActionListener) activity;
		} else
		{
			throw new IllegalStateException("MyselfSettingFragment所在的Activity必须实现Onback接口！");
		}
		if (activity instanceof com.norrora.ui.ArchiveActionCallback)
		{
			tabHost = (com.norrora.ui.ArchiveActionCallback) activity;
		} else
		{
			throw new IllegalStateException("MyselfSettingFragment所在的Activity必须实现TabHostInterface接口！");
		}
	}

	/**
	 * Opens the APK through an ACTION_VIEW intent with the package-archive MIME type, which hands
	 * it to the system installer.
	 */
	protected final void installApk(File apkFile)
	{
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		profile = Session.getProfile();
		avatarHandler = new AvatarUploadHandler(this);

		// context is already set here because onAttach runs before onCreate.
		logoutCallback = new LogoutCallback(this, context);
		versionCheckHandler = new VersionCheckHandler(this);
		// tabTag stays null when no arguments are given; the photo and like listeners use it to
		// find the tab fragment.
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			tabTag = bundle.getString("tab");
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// tabHost was set in onAttach, so the host can be called once its activity is created.
		tabHost.submitArchive();
	}
}
