/*
 * Handles messages posted back to SubmitArchiveActivity and, for a what value of 2, parses the
 * JSON string in msg.obj and deletes the local file it names.
 */
package com.norrora.ui;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class ArchiveFileCleanHandler extends Handler {
    final SubmitArchiveActivity activity;

    ArchiveFileCleanHandler(SubmitArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        JSONObject jsonValue;
        String jsonString;
        // Every other what value is ignored.
        switch (msg.what) {
        case 2:
            // a successful response names the local file that can be removed
            jsonString = (String) msg.obj;
            try {
                // A null obj becomes an empty string, which JSONObject rejects with a
                // JSONException, so null and malformed replies end in the catch below with nothing
                // deleted.
                jsonValue = new JSONObject(jsonString == null ? "" : jsonString.trim());
                // Deletion happens only when success is exactly the string "true"; a missing key
                // throws into the catch.
                if ("true".equals(jsonValue.getString("success"))) {
                    String file_path = jsonValue.getString("file_path");
                    File deleteFile = new File(file_path);
                    if (deleteFile.exists()) {
                        deleteFile.delete();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        default: break;
        }
    }
}
