/*
 * Runs one HTTP request on a worker thread started by TaskQueue and reports to a Handler by
 * message code. Code 0 is sent at start, 1 carries the exception on failure, and 2 carries the
 * body text or a decoded Bitmap. get and post store the method, URL and form parameters in fields
 * and enqueue the task, and run later reads those fields. When a session is logged in, GET, POST
 * and PUT carry cookie and CSRF headers built from the profile. run tells TaskQueue it has
 * finished after both success and a caught exception, which lets the next pending task start.
 */
package com.norrora.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.norrora.model.Profile;
import com.norrora.model.Session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

/**
 * Its to do HTTP GET and Post Http Request
 * 
 * 
 */

public class HttpRequestTask implements Runnable {

	private static final String TAG = HttpRequestTask.class.getSimpleName();

	/**
	 * Receives the status messages; run posts to it from the worker thread, so they are handled on
	 * the handler's own thread.
	 */
	private Handler handler;
	private HttpClient client;
	private List params;
	private String url;
	/**
	 * The codes are 0 GET, 1 POST, 2 PUT, 3 DELETE and 4 image GET, matching the switch in run.
	 */
	private int method;

	public HttpRequestTask() {
		// new Handler() binds to the calling thread's Looper, so this constructor needs a thread
		// that has one, such as the main thread.
		this(new Handler());
	}

	public HttpRequestTask(final Handler handler) {
		this.handler = handler;
	}

	public final void get(final String url) {
		submit(0, url, null);
	}

	public final void post(final String url, final List params) {
		submit(1, url, params);
	}

	/**
	 * The fields are written here and read in run on another thread, so one instance holds one
	 * request at a time.
	 */
	private void submit(final int method, final String url, final List params) {

		this.method = method;
		this.url = url;
		this.params = params;

		// save in a worker queue
		TaskQueue.getInstance().enqueue(this);
	}

	@Override
	public void run() {

		// Sent before any network work so the receiver can show progress.
		handler.sendMessage(Message.obtain(handler, 0));

		client = new DefaultHttpClient();
		// Both connecting and socket reads time out after 10000 ms, i.e. 10 seconds.
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
		try {
			HttpResponse response = null;

			switch (method) {
			case 0: // GET
				final HttpGet httpGet = new HttpGet(this.url);
				if (Session.isLoggedIn()) {
					final Profile user = Session.getProfile();
					// The headers are built from getGender() and getAddress() on the profile, and
					// the same four headers are repeated for POST and PUT.
					httpGet.setHeader("Cookie", "sessionid=" + user.getGender() + ";csrftoken=" + user.getAddress());
					httpGet.setHeader("X-CSRFToken", user.getAddress());
					httpGet.setHeader("CSRFTOKEN", user.getAddress());
					httpGet.setHeader("HTTP_COOKIE", "sessionid=" + user.getGender() + ";csrftoken=" + user.getAddress());
				}
				response = client.execute(httpGet);
				break;
			case 1: // POST
				final HttpPost httpPost = new HttpPost(this.url);
				httpPost.setHeader("Connection", "Close");
				// POST sends params as a URL-encoded UTF-8 form body.
				httpPost.setEntity(new UrlEncodedFormEntity(this.params, HTTP.UTF_8));
				if (Session.isLoggedIn()) {
					final Profile user = Session.getProfile();
					httpPost.setHeader("Cookie", "sessionid=" + user.getGender() + ";csrftoken=" + user.getAddress());
					httpPost.setHeader("X-CSRFToken", user.getAddress());
					httpPost.setHeader("CSRFTOKEN", user.getAddress());
					httpPost.setHeader("HTTP_COOKIE", "sessionid=" + user.getGender() + ";csrftoken=" + user.getAddress());
				}
				response = client.execute(httpPost);
				break;
			case 2: // PUT
				final HttpPut httpPut = new HttpPut(this.url);
				if (Session.isLoggedIn()) {
					final Profile user = Session.getProfile();
					httpPut.setHeader("Cookie", "sessionid=" + user.getGender() + ";csrftoken=" + user.getAddress());
					httpPut.setHeader("X-CSRFToken", user.getAddress());
					httpPut.setHeader("CSRFTOKEN", user.getAddress());
					httpPut.setHeader("HTTP_COOKIE", "sessionid=" + user.getGender() + ";csrftoken=" + user.getAddress());
				}
				httpPut.setEntity(new UrlEncodedFormEntity(this.params, HTTP.UTF_8));
				response = client.execute(httpPut);
				break;
			case 3: // DELETE
				final HttpDelete httpDelete = new HttpDelete(this.url);
				// DELETE sends no session headers and no body.
				response = client.execute(httpDelete);
				break;
			case 4: // 图片 GET
				final HttpGet httpImageGet = new HttpGet(this.url);
				response = client.execute(httpImageGet);
				final HttpEntity imageEntity = response.getEntity();
				// The entity is buffered fully in memory before BitmapFactory decodes it. The
				// result, which is null if the bytes are not an image, goes out as message 2.
				final BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(imageEntity);
				final InputStream instream = bufferedHttpEntity.getContent();
				final Bitmap bitmap = BitmapFactory.decodeStream(instream);
				handler.sendMessage(Message.obtain(handler, 2, bitmap));
				break;
			default:
				break;
			}
			// Image requests have already sent their result, so only text requests read the body.
			if (method < 4) {
				readResponse(response.getEntity());
			}
		} catch (final Exception e) {
			// Any caught failure, including a parse or decode error, becomes message 1 carrying
			// the exception.
			handler.sendMessage(Message.obtain(handler, 1, e));
		}

		// notify
		TaskQueue.getInstance().onTaskFinished(this);
	}

	/**
	 * Reads the whole body line by line with the default charset and sends it as one String in
	 * message 2. readLine strips line terminators, so "a\nb" arrives as "ab".
	 */
	private void readResponse(final HttpEntity entity) throws IOException {
		// if the response content is too much large, this program will speed
		// down...
		final BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
		String text = "";
		String line;

		while ((line = reader.readLine()) != null) {
			text += line;
		}
		handler.sendMessage(Message.obtain(handler, 2, text));
	}
}
