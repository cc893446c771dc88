package com.norrora.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// 用来根据检查更新结果更新UI
final class VersionCheckHandler extends Handler {
	final TweetFragment fragment;

	VersionCheckHandler(TweetFragment f) {
		fragment = f;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 1 comes from VersionCheckTask when the versions differ; 0 (same version) and 2 (check
		// failed) get no UI here.
		switch (msg.what) {
		case 1:
			// 发现更新
			fragment.showUpdateDialog();
			break;
		case 4:
			Toast.makeText(fragment.context, "下载新版本失败", Toast.LENGTH_LONG)
					.show();
		default:
			break;
		}
	}
}
