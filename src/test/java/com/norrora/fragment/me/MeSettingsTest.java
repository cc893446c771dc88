package com.norrora.fragment.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.fragment.LikeMyselfFragment;
import com.norrora.fragment.MyPhotoFragment;
import com.norrora.ui.FeedbackActivity;
import com.norrora.ui.FrameActivity;
import com.norrora.ui.PasswordSettingActivity;
import com.norrora.ui.PrivacyPolicyActivity;
import com.norrora.ui.ServiceActivity;
import com.norrora.ui.SettingProvinceActivity;
import com.norrora.ui.UserInfoSettingActivity;
import com.norrora.ui.XphArchiveInfoActivity;
import com.norrora.ui.XpchildSettingActivity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import stubserver.MeApi;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest extends MeBase {

	/** My photos and what I liked (archives, photos) list from the server and open the archive. */
	@Test
	public void myPhotosAndLikesOpenTheArchive() throws Exception {
		Store.User other = account("13800000002", "secret12", "豆豆爸");
		FrameActivity frame = openMeWith(() -> {
			photo(archive(me, "第一次翻身", "2015-03-12 14:25:36"));
			Store.Archive liked = archive(other, "豆豆会走了", "2015-02-01 10:00:00");
			Store.Photo photo = photo(liked);
			like("archive", liked.id);
			like("photo", photo.id);
		});
		openSettings(frame);
		click(frame.findViewById(R.id.photo_fl));
		assertTrue(top(frame) instanceof MyPhotoFragment);
		layout();
		click(clickable(top(frame).getView().findViewById(R.id.sample_image)));
		assertTrue(top(frame) instanceof ArchiveDetailFragment);
		frame.onBackPressed();
		frame.onBackPressed();
		layout();

		click(frame.findViewById(R.id.like_fl));
		assertTrue(top(frame) instanceof LikeMyselfFragment);
		layout();
		assertNotNull(withText(top(frame).getView(), "豆豆会走了"));
		android.widget.AdapterView<?> grid = top(frame).getView().findViewById(R.id.like_archive_item_gridview);
		Thread.sleep(550);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		layout();
		assertTrue(top(frame) instanceof ArchiveDetailFragment);
		frame.onBackPressed();
		layout();
		click(frame.findViewById(R.id.button_right));
		layout();
		click(clickable(top(frame).getView().findViewById(R.id.sample_image)));
		assertTrue(top(frame) instanceof ArchiveDetailFragment);
	}

	/** Account settings load and save name and city, send an e-mail check, and change the password (a wrong old one is refused). */
	@Test
	public void accountSettings() throws Exception {
		FrameActivity frame = openMe();
		openSettings(frame);
		click(frame.findViewById(R.id.user_info_setting_fl));
		UserInfoSettingActivity settings = next(frame, UserInfoSettingActivity.class);
		EditText name = settings.findViewById(R.id.username);
		assertEquals("小明妈妈", name.getText().toString());

		// with no address the button takes the next tap
		click(settings.findViewById(R.id.send_codes));
		assertTrue(settings.findViewById(R.id.send_codes).isClickable());
		((EditText) settings.findViewById(R.id.email_input)).setText("xm@example.com");
		click(settings.findViewById(R.id.send_codes));
		waitFor(() -> !server.store.mails.isEmpty());
		assertEquals("xm@example.com", me.email);

		click(settings.findViewById(R.id.fl_city));
		SettingProvinceActivity cities = next(settings, SettingProvinceActivity.class);
		((kankan.wheel.widget.WheelView) cities.findViewById(R.id.id_province)).setCurrentItem(1);
		click(cities.findViewById(R.id.btn_confirm));
		shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
				shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("上海市 上海市", ((TextView) settings.findViewById(R.id.address)).getText().toString());

		click(settings.findViewById(R.id.change_password_fl));
		PasswordSettingActivity password = next(settings, PasswordSettingActivity.class);
		((EditText) password.findViewById(R.id.current_password)).setText("wrong12");
		((EditText) password.findViewById(R.id.new_password)).setText("newpass12");
		((EditText) password.findViewById(R.id.confirm_new_password)).setText("newpass12");
		click(password.findViewById(R.id.done));
		waitFor(() -> password.getString(R.string.old_password_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("secret12", me.password);
		((EditText) password.findViewById(R.id.current_password)).setText("secret12");
		click(password.findViewById(R.id.done));
		waitFor(password::isFinishing);
		assertEquals("newpass12", me.password);

		name.setText("小明的妈妈");
		click(settings.findViewById(R.id.done));
		waitFor(settings::isFinishing);
		assertEquals("小明的妈妈", me.nickname);
		assertEquals("上海市 上海市", me.city);
	}

	/** The child's settings save to the server and show back on my profile; the info rows open their pages; empty feedback is refused, a text reaches the server. */
	@Test
	public void childProfileInfoPagesAndFeedback() throws Exception {
		FrameActivity frame = openMe();
		click(frame.findViewById(R.id.row_profile_header_edit_profile));
		XpchildSettingActivity child = next(frame, XpchildSettingActivity.class);
		assertEquals("小明", ((EditText) child.findViewById(R.id.xpchild_name)).getText().toString());
		((EditText) child.findViewById(R.id.xpchild_name)).setText("小红");
		((EditText) child.findViewById(R.id.xpchild_hospital)).setText("北京妇产医院");
		((android.widget.Spinner) child.findViewById(R.id.gender)).setSelection(1);
		click(child.findViewById(R.id.fl_date));
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2014, 1, 6);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		click(child.findViewById(R.id.fl_time));
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(21, 15);
		time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		click(child.findViewById(R.id.fl_city));
		SettingProvinceActivity cities = next(child, SettingProvinceActivity.class);
		((kankan.wheel.widget.WheelView) cities.findViewById(R.id.id_province)).setCurrentItem(1);
		click(cities.findViewById(R.id.btn_confirm));
		shadowOf(child).receiveResult(shadowOf(child).getNextStartedActivityForResult().intent,
				shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		click(child.findViewById(R.id.done));
		waitFor(child::isFinishing);
		assertEquals("小红", me.childName);
		assertEquals("北京妇产医院", me.childHospital);
		assertEquals(2, me.childGender);
		assertEquals("2014-02-06 21:15:00", me.childBirth);
		assertEquals("上海市 上海市", me.childCity);

		openSettings(frame);
		click(frame.findViewById(R.id.xpchild_info_setting_fl));
		child = next(frame, XpchildSettingActivity.class);
		assertEquals("小红", ((EditText) child.findViewById(R.id.xpchild_name)).getText().toString());
		assertEquals("北京妇产医院", ((EditText) child.findViewById(R.id.xpchild_hospital)).getText().toString());
		click(frame.findViewById(R.id.xph_archive));
		next(frame, XphArchiveInfoActivity.class);
		click(frame.findViewById(R.id.terms_of_service));
		next(frame, ServiceActivity.class);
		click(frame.findViewById(R.id.privacy_policy));
		next(frame, PrivacyPolicyActivity.class);
		click(frame.findViewById(R.id.feedback));
		FeedbackActivity feedback = next(frame, FeedbackActivity.class);
		click(feedback.findViewById(R.id.done));
		assertEquals(feedback.getString(R.string.feedback_not_null), ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.edt_feedback)).setText("希望能加上视频");
		click(feedback.findViewById(R.id.done));
		waitFor(feedback::isFinishing);
		assertEquals("希望能加上视频", server.store.feedback.get(0)[1]);
	}

	/**
	 * The feed's check at start-up (on Wi-Fi) finds a newer version in the server's update file, and its
	 * download hands the APK to the installer. In the settings, "about this version" says when the
	 * version is the newest, else offers the download, which fetches the APK; that path also checks the
	 * APK is signed as the app is, and this test file is not, so it is refused.
	 */
	@Test
	public void versionCheckAndDownload() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] apk = "PK-not-really-an-apk".getBytes("UTF-8");
		MeApi.publish(server, "1.1", "新增成长地图", apk);
		FrameActivity frame = openMe();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("新增成长地图", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(frame).peekNextStartedActivity() != null);
		Intent install = shadowOf(frame).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

		openSettings(frame);
		MeApi.publish(server, "1.0", "修正若干问题", apk);
		click(frame.findViewById(R.id.about_this_version));
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		MeApi.publish(server, "1.2", "新增相册", apk);
		new File(install.getData().getPath()).delete();
		click(frame.findViewById(R.id.about_this_version));
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && "新增相册".equals(
				String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	private void like(String kind, int targetId) {
		Store.Like like = new Store.Like();
		like.id = server.store.nextId();
		like.kind = kind;
		like.targetId = targetId;
		like.userId = me.id;
		server.store.likes.add(like);
	}
}
