/*
 * Scans the cache files from BitmapUtils.listCacheFiles and, for each record file owned by the
 * current user, queues a PendingUploadTask that posts the listed photos to the backend upload
 * endpoint. The user id is read from Session's profile in the constructor, so a profile must exist
 * before the thread is built. run handles files one at a time and pauses 30 seconds after each
 * file it reads.
 */
package com.norrora.net;

import android.content.Context;
import android.os.Handler;

import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.util.BitmapUtils;
import com.norrora.util.UrlBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public final class PendingUploadThread extends Thread {

	private Context context;
	private Handler handler;
	private String userId;

	public PendingUploadThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
        Profile profile = Session.getProfile();
		this.userId = profile.getUid();
	}

	@Override
	public synchronized void run() {
		Context context = this.context;
		File[] files = BitmapUtils.listCacheFiles();
        if (files == null) {
            return;
        }
		for (final File file : files) {
			if (file.isFile()) {
				try {
                    String photo_record;
					InputStream in = new FileInputStream(file);
					// The whole file is read with a single read call into a buffer sized by
					// available(), then decoded as UTF-8.
					int length = in.available();
					byte[] buffer = new byte[length];
					in.read(buffer);
					photo_record = EncodingUtils.getString(buffer, "UTF-8");
					in.close();
					Boolean success = false;

					// A record file holds entries joined by ####, and each entry holds fields
					// joined by ::. The file belongs to this user only when the first field of the
					// first entry equals userId.
					String[] items = photo_record.split("####");
					if (items == null || items.length == 0) {
						success = false;
					} else {
						String[] identity = (items[0].split("::"));
						if (identity[0].equals(this.userId)) {
							success = true;
						} else {
							success = false;
						}
					}
					if( success) {
						HashMap<String, String> form = new HashMap<String, String>();
						form.put("file_path", file.getAbsolutePath());
                        form.put("photo_record", photo_record);

						String url = UrlBuilder.getServerUrl()
								+ "/photologue/api_backend_upload_photo"
                                + "/";

						// Example: u7::/sdcard/a.jpg::x####u7::/sdcard/b.jpg::y for user u7 yields
						// /sdcard/a.jpg and /sdcard/b.jpg. Entries without exactly three fields
						// are skipped, and no task is queued when no paths remain.
						ArrayList<String> files2 = new ArrayList<String>();
						String[] fileList = photo_record.split("####");
						if (fileList != null) {
							for (int i = 0; i < fileList.length; i++) {
								String[] item = fileList[i].split("::");
								if (item.length == 3) {
									files2.add(item[1]);
								}
							}
						}
						if (!files2.isEmpty()) {
							PendingUploadTask task = new PendingUploadTask(
                                    this.context, this.handler);
							task.upload(url, form, files2);
						}
					}
                    try {
                        // The 30000 ms pause follows every file that was read, whether or not an
                        // upload was queued. An interrupt only prints and moves on to the next
                        // file.
                        sleep(30000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
