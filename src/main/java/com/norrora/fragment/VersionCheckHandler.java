/*
 * Handles the codes on the thread of the looper it was created on and turns them into UI for
 * whichever fragment it was built with; each constructor sets exactly one of owner and fragment.
 */
package com.norrora.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Messages: 0 up to date, 1 newer version (show the dialog), 2 check failed, 4 download failed.
 * Any other value is ignored.
 */
// 用来根据检查更新结果更新UI
final class VersionCheckHandler extends Handler {
	VersionCheckHandler(SettingsFragment _owner) {
		owner = _owner;
		fragment = null;
	}

	VersionCheckHandler(TweetFragment f) {
		owner = null;
		fragment = f;
	}

	final SettingsFragment	owner;
	final TweetFragment fragment;

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// TweetFragment mode reacts only to 1 and 4, so 0 and 2 pass silently.
		if (fragment != null) {
			switch (msg.what) {
			case 1:
				// 发现更新
				fragment.showUpdateDialog();
				break;
			// This case falls into default, which only breaks, so the toast is its only effect.
			case 4:
				Toast.makeText(fragment.context, "下载新版本失败", Toast.LENGTH_LONG)
						.show();
			default:
				break;
			}
			return;
		}
		// Settings mode shows a toast for 0, 2 and 4 and the upgrade dialog for 1.
		switch (msg.what) {
		case 0:
			Toast.makeText(owner.context, "已是最新版本", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			owner.showUpgradeDialog();
			break;
		case 2:
			Toast.makeText(owner.context, "获取服务器更新信息失败", Toast.LENGTH_LONG)
					.show();
			break;
		case 4:
			Toast.makeText(owner.context, "下载新版本失败", Toast.LENGTH_LONG).show();
			break;
		default:
			break;

		}
	}

}
