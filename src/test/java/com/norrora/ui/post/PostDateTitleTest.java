/*
 * Exercises the write tab's happened-time picker and its archive title under Robolectric. The
 * PostBase helpers drive the app throughout. pickDate opens the date dialog from the date row,
 * sets a date, confirms it and lets the app settle. The first test uses pickDate to set a past
 * date and then to try a future one. The second test goes from a photo's EXIF date to a suggested
 * title, opens the title chooser and picks a listed title. The server then refuses a title with
 * markup and accepts plain text, and the chooser's result is handed back to the frame by hand.
 */
package com.norrora.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.ui.FrameActivity;
import com.norrora.ui.SelectArchiveTitleActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** When it happened (the date picker) and the title (suggested, typed, checked by the server). */
@RunWith(RobolectricTestRunner.class)
public class PostDateTitleTest extends PostBase {

	/**
	 * Relies on the latest dialog being the one the date row opened; the cast fails if another
	 * dialog came later.
	 */
	static void pickDate(FrameActivity frame, int year, int month, int day) throws Exception {
		tap(frame.findViewById(R.id.rl_date));
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, as DatePickerDialog.updateDate takes it, so (2024, 2, 10) means
		// 10 March 2024.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	@Test
	public void datePickerSetsThePastAndRefusesTheFuture() throws Exception {
		account("13800000001", "secret12", "小明妈妈").childBirth = "2024-01-01 00:00:00";
		FrameActivity frame = logIn("13800000001", "secret12");
		writeTab(frame);
		// Before any photo is chosen, the date row only shows a toast and opens no dialog, so
		// pickDate works only after shoot.
		tap(frame.findViewById(R.id.rl_date));
		assertEquals("请先选择照片", ShadowToast.getTextOfLatestToast());
		shoot(frame, jpeg("a.jpg", null, null));

		pickDate(frame, 2024, 2, 10);
		assertEquals("2024-03-10 00:00:00", text(frame, R.id.happened_time));
		// With the child born 2024-01-01, a 2024-03-10 date gives two full months, so the title is
		// "2个月".
		assertEquals("2个月", text(frame, R.id.archive_title));

		// Date.getYear() counts years since 1900, so adding 1901 gives next year, and its 1
		// January is always in the future.
		pickDate(frame, new Date().getYear() + 1901, 0, 1);
		assertEquals("不能选择未来的时间", ShadowToast.getTextOfLatestToast());
		// The photo has no EXIF date and shows today's date; the refused pick leaves that date in
		// place.
		assertTrue(text(frame, R.id.happened_time).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
	}

	@Test
	public void titleIsSuggestedTypedAndCheckedByTheServer() throws Exception {
		account("13800000001", "secret12", "小明妈妈").childBirth = "2024-01-01 00:00:00";
		FrameActivity frame = logIn("13800000001", "secret12");
		writeTab(frame);
		// The EXIF date 2024:04:01 against the 2024-01-01 birth gives three months, hence "3个月".
		shoot(frame, jpeg("a.jpg", "2024:04:01 10:00:00", null));
		assertEquals("3个月", text(frame, R.id.archive_title));

		tap(frame.findViewById(R.id.rl_archive_title));
		// peek, unlike get, leaves the started intent queued; the intent is kept so that the
		// chooser's result can be routed back to this request at the end.
		Intent request = shadowOf(frame).peekNextStartedActivityForResult().intent;
		SelectArchiveTitleActivity titles = next(frame, SelectArchiveTitleActivity.class);
		ListView list = (ListView) titles.findViewById(R.id.archive_title_list);
		// The titles arrive after the chooser opens, so the test waits for at least two rows
		// before reading row 1.
		waitFor(() -> list.getAdapter().getCount() > 1);
		assertEquals("满3个月", list.getAdapter().getItem(1));
		// a row bound again (as a relaid list does) keeps its holder
		assertEquals("满3个月", ((TextView) list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list)
				.findViewById(R.id.archive_title)).getText().toString());
		// Clicking row 1 copies its title into the edit box rather than closing the chooser.
		list.performItemClick(null, 1, 1);
		EditText edit = (EditText) titles.findViewById(R.id.archive_title_edit_text);
		assertEquals("满3个月", edit.getText().toString());

		// The server rejects markup in a title with a toast, and the chooser stays open so the
		// text can be changed.
		edit.setText("<b>满月</b>");
		tap(titles.findViewById(R.id.done));
		waitFor(() -> "标题含有不允许的内容".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!titles.isFinishing());

		edit.setText("第一次翻身");
		tap(titles.findViewById(R.id.done));
		waitFor(titles::isFinishing);
		// Robolectric does not pass results between activities by itself, so the chooser's result
		// code and intent are delivered to the frame's onActivityResult for the saved request.
		shadowOf(frame).receiveResult(request, shadowOf(titles).getResultCode(), shadowOf(titles).getResultIntent());
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(titles).getResultCode());
		assertEquals("第一次翻身", text(frame, R.id.archive_title));
	}
}
