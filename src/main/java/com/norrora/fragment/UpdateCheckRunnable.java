/*
 * Runs off the main thread. It fetches version information from the server path in
 * version_control_path, parses it into owner.updateInfo and posts to versionCheckHandler: 0 when
 * the server's version name equals currentVersion, 1 when it differs, and 2 on any exception.
 */
package com.norrora.fragment;

import android.os.Message;

import com.norrora.R;
import com.norrora.update.UpdateInfoParser;
import com.norrora.util.UrlBuilder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UpdateCheckRunnable implements Runnable {
	public UpdateCheckRunnable(SettingsFragment _owner) {
		owner = _owner;
	}

	final SettingsFragment	owner;

	@Override
	public final void run() {
		try {
			StringBuilder url = new StringBuilder();
			url.append(UrlBuilder.getServerUrlWithSlash())
					.append(owner.getResources().getString(
							R.string.version_control_path));
			URL upurl = new URL(url.toString());
			// Only the connect phase is limited, to 5000 ms.
			HttpURLConnection conn = (HttpURLConnection) upurl.openConnection();
			// 默认请求是GET方式
			conn.setConnectTimeout(5000);

			// updateInfo is written from this thread and read later on the main thread by
			// showUpgradeDialog and DownloadThread.
			InputStream is = conn.getInputStream();
			// 解析服务器返回的版本信息
			owner.updateInfo = UpdateInfoParser.parse(is);
			// 比较版本号，提示用户升级，必须在主线程中更新ui
			if (owner.updateInfo.getName().equals(owner.currentVersion)) {
				// Only exact equality counts as up to date; any other name, including a comparison
				// against a null currentVersion, yields 1.
				Message msg = new Message();
				msg.what = 0;

				owner.versionCheckHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 1;
				owner.versionCheckHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 2;
			owner.versionCheckHandler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
