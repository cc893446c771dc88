/*
 * Runnable that fetches the server's update description, parses it into fragment.updateInfo and
 * posts a result code to fragment.handler. The code is 0 when the server's version name equals
 * fragment.versionName, 1 when it differs and 2 on any exception, including timeouts or parse
 * errors. It does blocking HttpURLConnection I/O, which Android forbids on the main thread, so it
 * has to run on a background thread.
 */
package com.norrora.fragment;

import android.os.Message;

import com.norrora.R;
import com.norrora.update.UpdateInfoParser;
import com.norrora.util.UrlBuilder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 用来检查是否有新版本
public final class VersionCheckTask implements Runnable {
	final TweetFragment fragment;

	public VersionCheckTask(TweetFragment f) {
		fragment = f;
	}

	@Override
	public final void run() {
		try {

			// 根据配置的路径获得更新文件
			String path = UrlBuilder.getServerUrlWithSlash()
					+ fragment.getResources().getString(R.string.version_control_path);

			URL url = new URL(path);
			// 打开请求路径
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 设置请求超时时间为5秒
			conn.setConnectTimeout(5000);
			InputStream inputStream = conn.getInputStream();
			// updateInfo is written on this thread before the message is sent, so the handler
			// reads it after the assignment.
			fragment.updateInfo = UpdateInfoParser.parse(inputStream);
			// 比较服务器版本与本地版本
			if (fragment.updateInfo.getName().equals(fragment.versionName)) {
				Message msg = new Message();
				msg.what = 0;
				fragment.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 1;
				fragment.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Any failure, from building the URL to parsing, ends here and reports code 2.
			Message msg = new Message();
			msg.what = 2;
			fragment.handler.sendMessage(msg);
			e.printStackTrace();
		}

	}

}
