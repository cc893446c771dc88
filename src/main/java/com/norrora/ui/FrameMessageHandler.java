/*
 * Handler for FrameActivity that acts only on messages whose what is 2. It reads msg.obj as a JSON
 * reply string. When the reply's success field is the string "true", it deletes the local file
 * named by file_path.
 */
package com.norrora.ui;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class FrameMessageHandler extends Handler {
	final FrameActivity activity;

	FrameMessageHandler(FrameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			String response = (String) msg.obj;
			try {
				if (response != null) {
					response = response.trim();
				} else {
					// A null reply becomes an empty string, which the JSONObject constructor
					// rejects with a JSONException. That exception is caught below, so nothing is
					// deleted.
					response = "";
				}
				JSONObject reslutObject = new JSONObject(response);
				// 上传成功后删除临时文件
				String success = reslutObject.getString("success");
				if ("true".equals(success)) {
					String filePath = reslutObject.getString("file_path");
					File tmpFile = new File(filePath);
					if (tmpFile.exists()) {
						tmpFile.delete();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;

		}
	}
}
