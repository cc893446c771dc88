/*
 * Reports one archive once per reason through the feed row's options dialog, checking each report
 * the stub server records and the success toast. It then copies the archive's share link and reads
 * it back from the clipboard.
 */
package com.norrora.fragment.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import com.norrora.R;
import com.norrora.ui.FrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class FeedOptionsTest extends FeedBase {

	@Test
	public void anArchiveIsReportedForEachOfItsReasonsAndItsLinkCopied() throws Exception {
		Store.User dou = account("13800000002", "secret12", "豆豆爸");
		me(dou);
		Store.Archive archive = archive(dou, "翻身");
		FrameActivity frame = logIn("13800000001", "secret12");
		waitFor(() -> feed(frame).getFooterViewsCount() == 0);

		int[] reasons = {R.id.fl_report_law_sex, R.id.fl_report_rubbish_cheat, R.id.fl_report_threatensafe, R.id.fl_report_notarchive};
		// The codes line up with the reason buttons by index: the first button must be reported as
		// LS and the fourth as NA.
		String[] codes = {"LS", "RC", "TS", "NA"};
		for (int i = 0; i < reasons.length; i++) {
			tap(row(frame, "翻身").findViewById(R.id.row_feed_button_options));
			tap(ShadowDialog.getLatestDialog().findViewById(R.id.fl_report_archive));
			tap(ShadowDialog.getLatestDialog().findViewById(reasons[i]));
			// Copied into an effectively final local so the lambda can use it; the pass with index
			// i expects i + 1 reports.
			int reports = i + 1;
			waitFor(() -> server.store.reports.size() == reports);
			// Each report is stored as type, archive id, reason code and reporter id, in that
			// order.
			assertArrayEquals(new String[] {"archive", String.valueOf(archive.id), codes[i], String.valueOf(me.id)}, server.store.reports.get(i));
		}
		waitFor(() -> frame.getString(R.string.report_succ).equals(ShadowToast.getTextOfLatestToast()));

		tap(row(frame, "翻身").findViewById(R.id.row_feed_button_options));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.fl_copy_share));
		ClipboardManager clipboard = (ClipboardManager) frame.getSystemService(Context.CLIPBOARD_SERVICE);
		// The link is built from the owner id and the archive id; for example owner 2 and archive
		// 5 give app.example/archives/2/5/.
		assertEquals("app.example/archives/" + dou.id + "/" + archive.id + "/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
