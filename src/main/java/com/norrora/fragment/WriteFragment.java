/*
 * Builds the write screen, where photos are gathered and given a date and a title before
 * submission. Photos come from the camera (request 1) or a gallery picker (request 2), and a title
 * comes from request 3101. All three results arrive through onPhotoResult via
 * WriteContainerFragment. The chosen photos live in the shared BitmapUtils.tempFiles list, read by
 * the grid adapter and the delete listener. The popup and the listener helpers reach into this
 * fragment's package-private fields. Done is enabled only when photos, a time and a title are all
 * present.
 */
package com.norrora.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.adapter.PhotoGridAdapter;
import com.norrora.android.actionbar.DoneActionBar;
import com.norrora.model.Payload;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.util.BitmapUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.FileUtils;
import com.norrora.util.StringUtils;
import com.norrora.util.TempFileNames;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class WriteFragment extends BaseFragment {
	private Uri photoUri;
	PopupWindow popupWindow;
	LinearLayout popupLayout;
	GridView photoGrid;
	DoneActionBar actionBar;
	PhotoGridAdapter photoAdapter;
	private Intent cameraIntent;
	String photoDir = null;
	Activity activity;
	Context context;
	Profile account;
	View rootView;
	TextView happenedTimeView;
	TextView archiveTitleView;
	RelativeLayout dateLayout;
	RelativeLayout archiveTitleLayout;
	/**
	 * Set to the latest instance at the end of onActivityCreated and never cleared here.
	 */
	public static WriteFragment instance;
	String archiveTitle = null;
	String happenedTime = null;
	/**
	 * Once true, setDate, applyArchiveTime and PhotoDeleteListener stop replacing the title with
	 * one generated from the time.
	 */
	Boolean archiveTitleEdited = false;
	private String tabTag = "tab_2";

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		account = Session.getProfile();
		// The camera intent is built once and reused by openCamera; the output URI is added only
		// when external storage is mounted.
		cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// 判断存储卡是否可以用，可用进行存储
		if (CommonUtils.isExternalStorageMounted()) {
			// photoDir has already been set by onAttach, which runs before onCreate.
			photoUri = Uri.fromFile(new File(photoDir, TempFileNames.fileName));
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tab_write_fragment_main, null);
		actionBar = new DoneActionBar(
				(ViewGroup) rootView.findViewById(R.id.action_bar_auth), null);
		actionBar.setBackArrow();
		actionBar.hideBackButton();
		actionBar.setTitle(getString(R.string.write_archive_title));
		// Done starts disabled and is enabled only after photos, a time and a title are all
		// present.
		actionBar.setDoneButton(R.drawable.nav_arrow_next,
				new SubmitArchiveClickListener(this));
		actionBar.setLoading(false);
		actionBar.setDoneEnabled(false);

		archiveTitleView = (TextView) rootView.findViewById(R.id.archive_title);
		happenedTimeView = (TextView) rootView.findViewById(R.id.happened_time);
		archiveTitleLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_archive_title);
		dateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_date);

		photoGrid = (GridView) rootView.findViewById(R.id.write_grid_photo);

		return rootView;
	}

	/**
	 * Clears the time, title and Done state; archiveTitleEdited and BitmapUtils.tempFiles are left
	 * unchanged.
	 */
	public final void reset() {
		actionBar.setDoneEnabled(false);
		happenedTimeView.setText("");
		archiveTitleView.setText("");
		archiveTitle = null;
		happenedTime = null;
	}

	/**
	 * month is zero-based: month 0 and day 5 produce "-01-05".
	 */
	final void setDate(int year, int month, int day) {

		String daysofMonth = String.format("%04d", year) + "-"
				+ String.format("%02d", (month + 1)) + "-"
				+ String.format("%02d", day);
		Calendar cal = Calendar.getInstance();
		Date date = new Date();
		cal.setTime(date);
		int dayMonth = cal.get(Calendar.YEAR);
		int month1 = cal.get(Calendar.MONTH);
		int date1 = cal.get(Calendar.DAY_OF_MONTH);

		// Only a day strictly before today is accepted and set to midnight; a later year, a later
		// month of this year, or a day of this month from today on shows a toast and uses the
		// current timestamp instead.
		if (dayMonth < year) {
			Toast.makeText(context, R.string.furture_archive_error,
					Toast.LENGTH_SHORT).show();
			happenedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			happenedTimeView.setText(happenedTime);

		} else if (dayMonth == year) {
			if (month1 < month) {
				Toast.makeText(context, R.string.furture_archive_error,
						Toast.LENGTH_SHORT).show();
				happenedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date());
				happenedTimeView.setText(happenedTime);

			} else if (month1 == month) {
				if (date1 > day) {
					happenedTime = daysofMonth + " 00:00:00";
					happenedTimeView.setText(happenedTime);
				} else {
					Toast.makeText(context, R.string.furture_archive_error,
							Toast.LENGTH_SHORT).show();
					happenedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date());
					happenedTimeView.setText(happenedTime);
				}
			} else {
				happenedTime = daysofMonth + " 00:00:00";
				happenedTimeView.setText(happenedTime);
			}
		} else {
			happenedTime = daysofMonth + " 00:00:00";
			happenedTimeView.setText(happenedTime);
		}

		// happenedTime is always set by this point, so the generated title follows whichever time
		// was chosen.
		if (!archiveTitleEdited) {
			archiveTitle = CommonUtils.getPregnancyDescription(
					account.getLanguage(), happenedTime);
			archiveTitleView.setText(archiveTitle);
		}
		// Done also needs at least one photo, even when a title is present.
		if (BitmapUtils.tempFiles.size() == 0 || StringUtils.isBlank(archiveTitle)) {
			actionBar.setDoneEnabled(false);
		} else {
			actionBar.setDoneEnabled(true);
		}

	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		context = this.getActivity();
		// The photo directory is resolved once here and used for camera output, copies and
		// thumbnails.
		photoDir = FileUtils.getPhotoDir();
	}

	/**
	 * Opens the detail view for one archive inside this screen's tab, marked as coming from an
	 * archive only.
	 */
	public final void openArchive(int archiveId) {

		ArchiveDetailFragment postDetailFragment = new ArchiveDetailFragment();

		Bundle args = new Bundle();

		args.putString("tab", this.tabTag);
		args.putInt("archiveId", archiveId);
		ArchiveSourceType contentType = ArchiveSourceType.FromOnlyArchive;
		args.putSerializable("contentType", contentType);
		postDetailFragment.setArguments(args);

		// The tab container is found by tabTag in the activity's fragment manager and then swaps
		// in the detail fragment.
		BaseTabFragment tab = (BaseTabFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(this.tabTag);

		tab.replaceFragment(postDetailFragment, true);
	}

	public final void openCamera() {
		// Started from the parent fragment so that the request 1 result reaches
		// WriteContainerFragment.onActivityResult.
		getParentFragment().startActivityForResult(cameraIntent, 1);
	}
	
	 /**
	  * Sets happenedTime from the photo's EXIF date, or to the current time when the photo has
	  * none. It returns false only when an EXIF date exists but formatExifDate gives null, and in
	  * that case leaves the time and title unchanged.
	  */
	 Boolean applyArchiveTime(String path){	
		 Boolean applied = false;
		 String ret = CommonUtils.getExifDateTime(path);
		 if(ret != null){
			 ret = CommonUtils.formatExifDate(ret);
			 if(ret != null){
				 happenedTime = ret;
				 happenedTimeView.setText(happenedTime);
				 applied = true;	
			 }
		 }else{
			 happenedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
			 				.format(new Date());
			 happenedTimeView.setText(happenedTime);
			 applied = true;
		 }
		 if(applied && !archiveTitleEdited){
			 archiveTitle = CommonUtils.getPregnancyDescription(
						account.getLanguage(), happenedTime);
			 archiveTitleView.setText(archiveTitle);
		 }
		 return applied;		 
	 }

	/**
	 * Handles results for the camera (1), the gallery picker (2) and title editing (3101); other
	 * codes are ignored.
	 */
	public final void onPhotoResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// photo taken with the camera
		case 1:
			if (CommonUtils.isExternalStorageMounted()) {
				// Nine photos is the cap; a capture made at the cap is dropped without a message.
				if (BitmapUtils.tempFiles.size() < 9) {
					if (resultCode == Activity.RESULT_OK) {
						try {
							
							// The camera writes to a fixed temp file name, so that file is read
							// before being copied away.
							Bitmap thumbnail = BitmapUtils.decodeThumbnail(photoDir
									+ TempFileNames.fileName);		
							// Only the first photo sets the time; later captures keep the existing
							// one.
							if(StringUtils.isBlank(happenedTime)){
								applyArchiveTime(photoDir
										+ TempFileNames.fileName);		
							}
							
							// Copying to a millisecond-named file keeps this photo when the next
							// capture overwrites the temp file.
							String photoName = String.valueOf(System
									.currentTimeMillis());							
							FileUtils.copyFile(photoDir
									+ TempFileNames.fileName, photoDir + photoName
									+ ".jpg");
			
							Payload p = new Payload();
							// The payload holds PNG thumbnail bytes, and the copied path in both
							// extra and packed; packed is what case 2 and PhotoDeleteListener read
							// for the EXIF time.
							p.setBytes(BitmapUtils.compressToPng(thumbnail));
							p.setExtra(photoDir + photoName + ".jpg");
							p.setPacked(photoDir + photoName + ".jpg");

							BitmapUtils.tempFiles.add(p);
							// A photo was just added, so only the time and title decide whether
							// Done is enabled.
							if(StringUtils.isBlank(happenedTime)
									|| StringUtils.isBlank(archiveTitle)){
								actionBar.setDoneEnabled(false);
							} else{								
								actionBar.setDoneEnabled(true);
							}
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(context, "未知错误，无法存储照片！",
									Toast.LENGTH_LONG).show();						
						}
					}
				} 
			} else {
				Toast.makeText(context, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_LONG).show();
			}
			break;

		// photos picked from the gallery
		case 2:	
			// This branch adds no payloads; it only works on what is already in
			// BitmapUtils.tempFiles when the result arrives.
			if(BitmapUtils.tempFiles.size() != 0 && resultCode == Activity.RESULT_OK){
				
				if(StringUtils.isBlank(happenedTime)){					
					// As in PhotoDeleteListener, the first payload that yields a time wins.
					for(int i = 0;i < BitmapUtils.tempFiles.size();i++){
						Payload p = (Payload) BitmapUtils.tempFiles.get(i);		
						if(applyArchiveTime(p.getPacked()))
							break;						
					}
				}

				if(StringUtils.isBlank(happenedTime)
						|| StringUtils.isBlank(archiveTitle)){
					actionBar.setDoneEnabled(false);
				} else{
					actionBar.setDoneEnabled(true);
				}
			}
			break;

		// archive title edited
		case 3101:
			if (resultCode == Activity.RESULT_OK) {
				// A blank returned title is ignored and keeps the current one; a non-blank one
				// also stops automatic titles from then on.
				String title = data.getExtras().getString("archive_title");
				if(!StringUtils.isBlank(title)){
					archiveTitleView.setText(title);
					archiveTitle = title;
					archiveTitleEdited = true;
					// Done needs a photo and a time as well as the new title.
					if(BitmapUtils.tempFiles.size() == 0 || StringUtils.isBlank(happenedTime)){
						actionBar.setDoneEnabled(false);
					} else{								
						actionBar.setDoneEnabled(true);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the view is recreated with photos, a time and a title still held, Done is turned
		// back on.
		if (BitmapUtils.tempFiles.size() != 0 && !StringUtils.isBlank(happenedTime)
				&& !StringUtils.isBlank(archiveTitle)) {
			actionBar.setDoneEnabled(true);
		}

		View pickMethodView = activity.getLayoutInflater().inflate(R.layout.popupwindows_photo, null);

		// The popup is created focusable, filling the width and wrapping its content height.
		popupWindow = new PopupWindow(pickMethodView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);		
		popupLayout = (LinearLayout) pickMethodView.findViewById(R.id.ll_popup);
		popupWindow.setContentView(pickMethodView);

		RelativeLayout parent = (RelativeLayout) pickMethodView.findViewById(R.id.popup_parent);
		
		Button bt1 = (Button) pickMethodView
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) pickMethodView
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) pickMethodView
				.findViewById(R.id.item_popupwindows_cancel);
		// The outer area and the cancel button close the popup at once; the camera and gallery
		// buttons close it after 800 ms.
		parent.setOnClickListener(new PopupDismissListener2(this));
		bt1.setOnClickListener(new CameraClickListener(this));
		bt2.setOnClickListener(new PhotoPickClickListener(this));
		bt3.setOnClickListener(new CancelClickListener(this));

		photoAdapter = new PhotoGridAdapter(activity);

		// Deleting from the grid goes through PhotoDeleteListener, which recomputes the time,
		// title and Done state.
		photoAdapter.setDeleteListener(new PhotoDeleteListener(this));

		photoGrid.setAdapter(photoAdapter);

		photoGrid.setOnItemClickListener(new PhotoGridItemClickListener(this));

		dateLayout.setOnClickListener(new DatePickerClickListener(this));
		archiveTitleLayout.setOnClickListener(new SelectArchiveTitleClickListener(
				this));
		
		// Published only after the popup and all listeners are wired up.
		WriteFragment.instance = this;
	}

	@Override
	protected final void onSaveViewState(Bundle out) {
		super.onSaveViewState(out);
	}

	@Override
	protected final void onRestoreViewState(Bundle savedInstanceState) {
		super.onRestoreViewState(savedInstanceState);
		// The time and title fields outlive the view, so the restored text is taken from them.
		archiveTitleView.setText(archiveTitle);
		happenedTimeView.setText(happenedTime);
	}

	@Override
	public final void onResume() {
		// Refreshes the grid on return from the camera or picker so photos added to tempFiles show
		// up.
		photoAdapter.notifyDataSetChanged();
		super.onResume();
	}
}
