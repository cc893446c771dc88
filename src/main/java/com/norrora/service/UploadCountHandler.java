/*
 * Handles a new-message count reply for uploadPhotoService. A nonzero new_message_count is stored
 * in service.messageCount and then either broadcast to the foreground app or shown through
 * uploadPhotoService.showMessageNotification.
 */
package com.norrora.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrora.net.ApiCallback;
import com.norrora.ui.ComposeType;
import com.norrora.util.CommonUtils;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
final class UploadCountHandler extends ApiCallback {
	final uploadPhotoService service;

	UploadCountHandler(uploadPhotoService service,
			Context context) {
		super(context);
		this.service = service;
	}

	@Override
	protected final void onStart() {
		super.onStart();
	}

	@Override
	protected final void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			// A missing or non-numeric key throws, and the catch below only prints it. A zero
			// count leaves messageCount unchanged.
			int count = result.getInt("new_message_count");
			if (count != 0) {
				if (CommonUtils.isAppInForeground(service
						.getApplicationContext())) {
					service.messageCount = count;
					// Uses the same action, frame_service value and service_message_count key as
					// MessageCountHandler's broadcast.
					Intent intent = new Intent(
							"com.norrora.ui.FrameActivity");
					Bundle bundle = new Bundle();
					bundle.putSerializable("frame_service", ComposeType.NEWMESSAGE);
					bundle.putInt("service_message_count",
							service.messageCount);
					intent.putExtras(bundle);
					service.sendBroadcast(intent);
				} else {
					service.messageCount = count;
					uploadPhotoService.showMessageNotification(service,
							count);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected final void onFailure(JSONObject result) {
		super.onFailure(result);
	}
}
