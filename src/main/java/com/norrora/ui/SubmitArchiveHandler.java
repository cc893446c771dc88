/*
 * Drives SubmitArchiveActivity's progress dialog and outcome from messages keyed by msg.what: 0
 * opens the dialog, 3 advances an upload counter, 1 and 4 report failure, and 2 carries the
 * server's JSON reply to the archive post. A successful reply whose token matches the activity's
 * archiveToken records pending uploads, may start a PendingUploadThread, resets WriteFragment,
 * opens the new archive and finishes the activity. The dialog lives in the activity's
 * progressDialog field, which this handler both creates and dismisses.
 */
package com.norrora.ui;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.fragment.WriteFragment;
import com.norrora.net.NetworkUtils;
import com.norrora.net.PendingUploadThread;
import com.norrora.util.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class SubmitArchiveHandler extends Handler {
    /**
     * Counts uploads for the progress text; it starts at 1 so the first message reads 1/N, and
     * nothing here resets it during this handler's lifetime.
     */
    private int uploadIndex = 1;
    final SubmitArchiveActivity activity;

    SubmitArchiveHandler(SubmitArchiveActivity activity) {
        this.activity = activity;
    }

    /**
     * Null-checked dismissal shared by the failure paths of case 2.
     */
    private void dismissProgress() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        JSONObject jsonValue;
        String jsonString;
        switch (msg.what) {
        case 2:
            // server response to the archive post
            jsonString = (String) msg.obj;
            try {
                // Null or malformed text throws JSONException here and lands in the catch, which
                // shows a generic error, stops loading and dismisses the dialog.
                jsonValue = new JSONObject(jsonString == null ? "" : jsonString.trim());
                if ("true".equals(jsonValue.getString("success"))) {
                    int archive_id = jsonValue.getInt("archive_id");
                    String archive_token = jsonValue.getString("archive_token");
                    String archive_images = jsonValue.getString("archive_images");
                    // Replies whose archive_token differs from the activity's archiveToken are
                    // ignored entirely, leaving the dialog and loading state untouched.
                    if (activity.archiveToken.equals(archive_token)) {
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        // Pending uploads are saved before the upload thread is created, and that
                        // thread is started only when NetworkUtils.isUploadAllowed returns true.
                        SubmitArchiveActivity.savePendingUploads(activity, archive_images);
                        if (NetworkUtils.isUploadAllowed(activity)) {
                            activity.netClient = new PendingUploadThread(activity, activity.secondaryHandler);
                            activity.netClient.start();
                        }
                        // The shared temp-file list is cleared only after the pending uploads have
                        // been recorded.
                        BitmapUtils.tempFiles.clear();
                        WriteFragment.instance.reset();
                        WriteFragment.instance.openArchive(archive_id);
                        activity.finish();
                    }
                } else {
                    int flag = jsonValue.getInt("flag");
                    String token = jsonValue.getString("archive_token");
                    // The same token check guards failure replies; flags -4, -27 and -6 map to
                    // specific messages, while -1 and any other flag share the undefined-error
                    // message.
                    if (activity.archiveToken.equals(token)) {
                        this.dismissProgress();
                        switch (flag) {
                        case -4:
                            Toast.makeText(activity, R.string.cannot_empty_archive, Toast.LENGTH_LONG).show();
                            break;
                        case -27:
                            Toast.makeText(activity, R.string.archive_content_illegal_error, Toast.LENGTH_LONG).show();
                            break;
                        case -6:
                            Toast.makeText(activity, R.string.wait_archive_interval_time, Toast.LENGTH_LONG).show();
                            break;
                        case -1:
                            Toast.makeText(activity, R.string.archive_undefined_error, Toast.LENGTH_LONG).show();
                            break;
                        default:
                            Toast.makeText(activity, R.string.archive_undefined_error, Toast.LENGTH_LONG).show();
                            break;
                        }
                        activity.actionBar.setLoading(false);
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(activity, R.string.archive_undefined_error, Toast.LENGTH_LONG).show();
                activity.actionBar.setLoading(false);
                this.dismissProgress();
                e.printStackTrace();
            }
            break;
        case 3:
            // one more file uploaded: advance the progress counter
            if (uploadIndex < BitmapUtils.tempFiles.size()) {
                uploadIndex = uploadIndex + 1;
                activity.progressDialog.setMessage("正在上传 " + uploadIndex + "/" + BitmapUtils.tempFiles.size());
            }
            break;
        case 4:
            // upload timed out
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.actionBar.setLoading(false);
            Toast.makeText(activity, R.string.upload_archive_timeout, Toast.LENGTH_LONG).show();
            break;
        case 1:
            // upload failed
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.actionBar.setLoading(false);
            Toast.makeText(activity, R.string.archive_undefined_error, Toast.LENGTH_LONG).show();
            break;
        case 0:
            // upload started
            activity.progressDialog = ProgressDialog.show(activity, "请稍后...", "正在上传 " + uploadIndex + "/" + BitmapUtils.tempFiles.size(), true);
            break;
        default: break;
        }
    }
}
