/*
 * Exercises the submit screen end to end against the server's store. The tests check the fields of
 * the stored archive, the uploaded bytes, the detail page opened afterwards and the later upload
 * of originals, which depends on Wi-Fi. submitScreen takes a photo and presses Next, and
 * submitWithoutMap switches the map off, types the caption and presses Done. The tests read
 * server.store for what was sent and pendingRecords() for the originals still waiting.
 */
package com.norrora.ui.post;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.norrora.R;
import com.norrora.fragment.ArchiveDetailFragment;
import com.norrora.fragment.WriteFragment;
import com.norrora.ui.FrameActivity;
import com.norrora.ui.SubmitArchiveActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Submitting a post: text, secrecy, map switch, the upload, the archive it opens, the originals. */
@RunWith(RobolectricTestRunner.class)
public class PostSubmitTest extends PostBase {

	/** From the write tab with a photo taken: Next, then the submit screen. */
	static SubmitArchiveActivity submitScreen(FrameActivity frame, File picture) throws Exception {
		// Taking the photo must come first, because the write tab's Next leads to the submit
		// screen only with a photo chosen.
		shoot(frame, picture);
		tap(WriteFragment.instance.getView().findViewById(R.id.done));
		return next(frame, SubmitArchiveActivity.class);
	}

	@Test
	public void submitsTopSecretTextWithoutMapAndOpensTheArchive() throws Exception {
		Store.User me = account("13800000001", "secret12", "小明妈妈");
		me.childBirth = "2024-01-01 00:00:00";
		wifi(true);
		FrameActivity frame = logIn("13800000001", "secret12");
		writeTab(frame);
		File picture = jpeg("a.jpg", "2024:04:01 10:00:00", null);
		SubmitArchiveActivity submit = submitScreen(frame, picture);
		// The title made from the EXIF date (three months after the 2024-01-01 birth) shows on the
		// switcher button.
		assertEquals("3个月", text(submit, R.id.view_switcher_button_first));

		tap(submit.findViewById(R.id.limit_setting));
		// The secrecy dialog's top option is chosen, and it is stored as secret 0, as checked
		// below.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.fl_top));
		// This tap switches the photo map off before sending.
		tap(submit.findViewById(R.id.metadata_row_add_to_your_your_photomap));
		((EditText) submit.findViewById(R.id.caption_text_view)).setText("今天宝宝会翻身了");
		// with no network the tap sends nothing and leaves the button ready for another
		shadowOf((ConnectivityManager) submit.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(submit.findViewById(R.id.done));
		// Bringing the network back lets the second tap on Done go through.
		wifi(true);
		tap(submit.findViewById(R.id.done));
		waitFor(submit::isFinishing);

		Store.Archive archive = server.store.archives.values().iterator().next();
		assertEquals("3个月", archive.title);
		assertEquals("今天宝宝会翻身了", archive.content);
		assertEquals("2024-04-01 10:00:00", archive.happenTime);
		assertEquals(0, archive.secret);
		assertEquals(me.id, archive.userId);
		// One photo gives one photo id on the archive.
		assertEquals(1, archive.photoIds.size());
		Store.Photo photo = server.store.photos.get(archive.photoIds.get(0));
		// The stored file must equal the picture byte for byte, so the upload sends the photo
		// unchanged.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), server.store.files.get(photo.path));

		// After the upload, the tab_2 fragment's child container shows the new archive's detail
		// page, whose "archiveId" argument holds the archive id.
		Fragment shown = frame.getSupportFragmentManager().findFragmentByTag("tab_2").getChildFragmentManager()
				.findFragmentById(R.id.container_fragment_content);
		assertTrue(shown instanceof ArchiveDetailFragment);
		assertEquals(archive.id, shown.getArguments().getInt("archiveId"));
		// The detail text loads after the page opens, so the test waits for the caption to appear.
		waitFor(() -> ((android.widget.TextView) shown.getView().findViewById(R.id.archive_text_content)).getText().toString()
				.contains("今天宝宝会翻身了"));
		// the original goes up on Wi-Fi, and its record is then removed
		waitFor(() -> photo.original && pendingRecords().length == 0);
	}

	/** Turns the map off, writes the text and submits. */
	static void submitWithoutMap(SubmitArchiveActivity submit, String text) throws Exception {
		tap(submit.findViewById(R.id.metadata_row_add_to_your_your_photomap));
		((EditText) submit.findViewById(R.id.caption_text_view)).setText(text);
		tap(submit.findViewById(R.id.done));
	}

	@Test
	public void originalsLeftPendingGoUpAfterARestartOnWifi() throws Exception {
		account("13800000001", "secret12", "小明妈妈").childBirth = "2024-01-01 00:00:00";
		// Without Wi-Fi the post still goes up, but the originals stay pending.
		wifi(false);
		FrameActivity frame = logIn("13800000001", "secret12");
		writeTab(frame);
		SubmitArchiveActivity submit = submitScreen(frame, jpeg("a.jpg", "2024:04:01 10:00:00", null));
		submitWithoutMap(submit, "在家");
		waitFor(submit::isFinishing);
		Store.Photo photo = server.store.photos.values().iterator().next();
		// on a mobile link the originals wait, and a start there fails to send them
		assertEquals(1, pendingRecords().length);
		// A new start on a mobile link leaves the one pending record, and the photo is still not
		// marked as original.
		startApp(FrameActivity.class);
		settle();
		assertEquals(1, pendingRecords().length);
		assertFalse(photo.original);
		// the next start on Wi-Fi sends them
		wifi(true);
		startApp(FrameActivity.class);
		waitFor(() -> photo.original && pendingRecords().length == 0);
	}

	@Test
	public void aPostWhosePhotosAreGoneIsNotSent() throws Exception {
		account("13800000001", "secret12", "小明妈妈").childBirth = "2024-01-01 00:00:00";
		FrameActivity frame = logIn("13800000001", "secret12");
		writeTab(frame);
		SubmitArchiveActivity submit = submitScreen(frame, jpeg("a.jpg", "2024:04:01 10:00:00", null));
		// The chosen photo's packed file is deleted after the submit screen has opened.
		new File(com.norrora.util.BitmapUtils.tempFiles.get(0).getPacked()).delete();
		submitWithoutMap(submit, "在家");
		// The refusal is checked without waiting, so the toast comes on the tap itself, and the
		// empty store shows that nothing was sent.
		assertEquals("还没有选择照片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.archives.isEmpty());
	}
}
