/*
 * Uploads form fields and image files as one multipart/form-data POST on a TaskQueue worker thread
 * and reports through a Handler. Code 0 is sent at start, 3 after each file is written, 2 with the
 * body on HTTP 200, 1 on errors or other status codes, and 4 on a socket timeout. upload stores
 * the URL, fields and file paths and enqueues the task. run then opens an HttpURLConnection,
 * writes fields, files and the closing boundary, and reads the reply. When the constructor flag is
 * false, each image is first shrunk by BitmapUtils for the current network type; when it is true,
 * the files go out unchanged.
 */
package com.norrora.net;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.util.BitmapUtils;
import com.norrora.util.StringUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Iterator;
import java.util.UUID;

/**
 * Its to do Call Image&File Upload Dynamically when Sending photos or handset
 * pictures to serverHttp Request
 * 
 */
public class MultipartUploadTask implements Runnable {

	private static final String TAG = MultipartUploadTask.class.getSimpleName();
	/**
	 * Generated once per class load, so every upload in the process uses the same boundary in both
	 * the Content-Type header and the body.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString();
	private Handler handler;
	private Context context;
	/**
	 * false selects writeCompressedFiles in run, and true selects writeFiles.
	 */
	private Boolean compressImages = false;
	private String url;
	private Map params;
	private List filePaths;

	public MultipartUploadTask(final Context c, final Handler handler, final Boolean b) {
		this.handler = handler;
		this.context = c;
		this.compressImages = b;
	}

	/**
	 * Each field becomes a part made of "--boundary", a Content-Disposition line naming the key, a
	 * blank line and then the value, with every line ending in CRLF. Keys and values are cast to
	 * String, so a non-String entry throws ClassCastException; this catch does not take it, and
	 * run reports it as message 1.
	 */
	private void writeParams(final DataOutputStream dos) {
		if ((params != null) && (params.size() > 0)) {
			try {
				final Iterator it = params.keySet().iterator();
				while (it.hasNext()) {
					final StringBuffer sb = new StringBuffer();
					String key = "";
					key = (String) it.next();
					final String value = (String) params.get(key);
					sb.append("--").append(BOUNDARY).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"\r\n\r\n");
					sb.append(value).append("\r\n");
					dos.write(sb.toString().getBytes());
					dos.flush();
				}

			} catch (final IOException e) {
				e.printStackTrace();
				// The error is reported but not rethrown, so run still writes the files and the
				// closing boundary.
				handler.sendEmptyMessage(1);
			}
		}
	}

	private void writeCompressedFiles(final DataOutputStream output) {
		final NetworkType networkType = NetworkUtils.getNetworkType(context);
		try {
			final Iterator filePathsIterator = filePaths.iterator();
			while (filePathsIterator.hasNext()) {
				final String filePath = (String) filePathsIterator.next();
				// The part's filename comes from the File that compressImageFile returns.
				final File file = BitmapUtils.compressImageFile(filePath, networkType);// 文件处理
				final StringBuffer sb1 = new StringBuffer();
				sb1.append("--").append(BOUNDARY).append("\r\n");
				sb1.append("Content-Disposition:form-data; name=\"photo\"; filename=\"" + file.getName() + "\"\r\n");
				sb1.append("Content-Type:image/gif,image/jpeg,image/pjpeg\r\n");
				sb1.append("\r\n");
				output.write(sb1.toString().getBytes()); // 发送图片数据
				// File bytes are copied in 1024-byte chunks, and the trailing CRLF ends the part
				// before the next boundary.
				final InputStream is = new FileInputStream(file);
				final byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					output.write(buffer, 0, len);
				}
				is.close();
				output.write("\r\n".getBytes());
				output.flush();
				// 结束图片发送
				handler.sendEmptyMessage(3);
			}
		} catch (final IOException e) {
			// An IOException stops the remaining files but is only reported, so run goes on to
			// write the end boundary and read the response.
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}

	private void writeFiles(final DataOutputStream output) {
		try {
			final Iterator filePathsIterator = filePaths.iterator();
			while (filePathsIterator.hasNext()) {
				final String filePath = (String) filePathsIterator.next();
				// Unlike writeCompressedFiles, this sends the file at the path without changing
				// it.
				final File file = new File(filePath);// 文件处理
				final StringBuffer sb1 = new StringBuffer();
				sb1.append("--").append(BOUNDARY).append("\r\n");
				sb1.append("Content-Disposition:form-data; name=\"photo\"; filename=\"" + file.getName() + "\"\r\n");
				sb1.append("Content-Type:image/gif,image/jpeg,image/pjpeg\r\n");
				sb1.append("\r\n");
				output.write(sb1.toString().getBytes()); // 发送图片数据

				final InputStream is = new FileInputStream(file);
				final byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					output.write(buffer, 0, len);
				}
				is.close();
				output.write("\r\n".getBytes());
				output.flush();
				// 结束图片发送
				handler.sendEmptyMessage(3);
			}
		} catch (final IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Stores the request in fields that run reads later, so one instance holds one upload at a
	 * time.
	 */
	public final void upload(final String url, final Map params, final List filesPath) {
		this.url = url;
		this.params = params;
		this.filePaths = filesPath;
		// save in a worker queue
		TaskQueue.getInstance().enqueue(this);
	}

	@Override
	public void run() {

		handler.sendMessage(Message.obtain(handler, 0));

		// time out tuning
		int readTimeout = 24000;
		int connectTimeout = 24000;
		final NetworkType networkType = NetworkUtils.getNetworkType(context);
		// Both timeouts default to 24000 ms and rise to 36000 ms when NetworkUtils reports 2G; the
		// other types keep the default.
		switch (networkType) {
		case Network_2G:
			readTimeout = 36000;
			connectTimeout = 36000;
			break;
		default:
			break;
		}
		// time out tuning
		try {
			if (android.os.Build.VERSION.SDK_INT < 8) {
				// Turns off HTTP keep-alive for the whole process on platform versions below 8.
				System.setProperty("http.keepAlive", "false");
			}
			final URL urll = new URL(url);
			final HttpURLConnection conn = (HttpURLConnection) urll.openConnection();
			// A chunk length of 0 selects the default chunk size, so the body streams without a
			// Content-Length being known first.
			conn.setChunkedStreamingMode(0);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charsert", "UTF-8");
			// SDK 13 以上关闭长连接
			if ((android.os.Build.VERSION.SDK != null) && (android.os.Build.VERSION.SDK_INT > 13)) {
				// On SDK levels above 13, the connection is closed after this request instead of
				// being reused.
				conn.setRequestProperty("Connection", "close");
			}

			// This boundary must match the one written into every body part.
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
			if (Session.isLoggedIn()) {
				final Profile user = Session.getProfile();
				conn.setRequestProperty("Cookie", "sessionid=" + user.getGender() + ";csrftoken=" + user.getAddress());
				conn.setRequestProperty("X-CSRFToken", user.getAddress());
				conn.setRequestProperty("CSRFTOKEN", user.getAddress());
				conn.setRequestProperty("HTTP_COOKIE", "sessionid=" + user.getGender() + ";csrftoken=" + user.getAddress());
			}
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			// 连接，从postUrl.openConnection()至此的配置必须要在connect之前完成，
			// 要注意的是connection.getOutputStream会隐含的进行connect。
			conn.connect();
			// Getting the output stream would also connect, so all request properties above must
			// be set before this point.
			final DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// 向服务器传送要显示的图片
			writeParams(dos);
			if (!compressImages) {
				writeCompressedFiles(dos);
			} else {
				writeFiles(dos);
			}

			// The closing delimiter is the boundary followed by "--". A failure writing it is
			// reported as message 1, yet the response code is still read.
			final byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();// 最后添加结尾数据
			try {
				dos.write(end_data);
				dos.flush();
			} catch (final IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
			// 处理服务器返回的响应
			if (conn.getResponseCode() == 200) {
				final String resp = StringUtils.readStream(conn.getInputStream());
				handler.sendMessage(Message.obtain(handler, 2, resp));
			} else {
				handler.sendEmptyMessage(1);
			}

			conn.disconnect();// 关闭连接
		} catch (final SocketTimeoutException e) {
			// Handle timeout here
			e.printStackTrace();
			// This is caught before the general Exception handler, so timeouts get their own
			// message code 4.
			handler.sendEmptyMessage(4);
		} catch (final Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}

		// notify
		TaskQueue.getInstance().onTaskFinished(this);
	}
}
