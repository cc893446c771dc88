/*
 * Sends a multipart/form-data POST of string form fields and files to a URL, but only when
 * NetworkUtils reports Wi-Fi, and reports the outcome to a Handler. upload stores the URL, fields
 * and paths in instance fields and hands the task to TaskQueue, and run later reads those fields,
 * so upload must come first. run opens the connection and writes the fields with writeFormFields,
 * then the files with writeFiles, then the closing boundary. It sends message 2 with the response
 * body on HTTP 200, 4 on a socket timeout, and 1 for other failures or a non-Wi-Fi network. Both
 * branches of run call TaskQueue.onTaskFinished.
 */
package com.norrora.net;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.util.StringUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public class PendingUploadTask implements Runnable {

    private static final String tag = PendingUploadTask.class.getSimpleName();
    /**
     * Created once per class load, so every task in the process uses the same boundary string. The
     * Content-Type header and every part delimiter, including the closing one, must use this same
     * value.
     */
    private static final String boundary = UUID.randomUUID().toString();

    private String url;
    private Handler handler;
    /**
     * Raw map read by writeFormFields. Each key and value is cast to String, so any other type
     * ends in a ClassCastException that run's catch turns into message 1.
     */
    private HashMap formFields;
    /**
     * Raw list of paths read by writeFiles. It must not be null when run writes the body, because
     * writeFiles iterates it directly.
     */
    private ArrayList filePaths;
    private Context context;

    public PendingUploadTask(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * Writes one part per map entry, and a null or empty map writes nothing. Example: key
     * file_path with value /a.jpg becomes --boundary, CRLF, Content-Disposition: form-data;
     * name="file_path", CRLF, CRLF, /a.jpg, CRLF. The text is encoded with the platform default
     * charset by getBytes.
     */
    private void writeFormFields(DataOutputStream output) {
        if(formFields == null || formFields.size() <= 0) {
            return;
        }
        try{
            Iterator it = formFields.keySet().iterator();
            while(it.hasNext()){
                StringBuffer sb = new StringBuffer();
                String key = (String)it.next();
                String value = (String)formFields.get(key);
                sb.append("--").append(boundary).append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"")
                        .append("\r\n").append("\r\n");
                sb.append(value).append("\r\n");
                output.write(sb.toString().getBytes());
                output.flush();
            }
        } catch(IOException e) {
            // An I/O failure sends message 1 and stops writing further fields, but run still goes
            // on to write the files and the closing boundary.
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Each path becomes a part named photo whose filename is the file's last path element. The
     * part holds a fixed content type, the raw file bytes, and a CRLF that ends it before the next
     * delimiter.
     */
    private void writeFiles(DataOutputStream output) {
        try{
            Iterator<String> iterator = filePaths.iterator();
            while(iterator.hasNext()){
                String filePath = iterator.next();
                File file = new File(filePath);
                // Write file
                StringBuffer sb = new StringBuffer();
                sb.append("--").append(boundary).append("\r\n");
                sb.append("Content-Disposition:form-data; name=\"photo\"; filename=\""
                        + file.getName() + "\"").append("\r\n");
                sb.append("Content-Type:image/gif,image/jpeg,image/pjpeg")
                        .append("\r\n").append("\r\n");
                output.write(sb.toString().getBytes());
                InputStream input = new FileInputStream(file);
                // Copies in 1024-byte chunks and writes only the count returned by each read, so a
                // final partial chunk adds no stray bytes.
                byte[] bytes = new byte[1024];
                int length = 0;
                while((length = input.read(bytes)) != -1){
                    output.write(bytes, 0, length);
                }
                input.close();
                output.write("\r\n".getBytes());
                output.flush();
            }
        } catch(IOException e){
            e.printStackTrace();
            // Wrapping the error lets it escape this method. run's catch (Exception) then sends
            // message 1 and skips reading the response.
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores the arguments for run and queues the task without sending anything itself. Calling it
     * again before run replaces the stored values.
     */
    public final void upload(String url, HashMap formFields, ArrayList filePaths) {
        this.url = url;
        this.formFields = formFields;
        this.filePaths = filePaths;
        TaskQueue.getInstance().enqueue(this);
    }

    @Override
    public void run() {
        // Only Wi-Fi leads to an upload. Every other network type, including unlisted ones through
        // default, fails at once with message 1.
        NetworkType type = NetworkUtils.getNetworkType(context);

        switch (type) {
            case Network_WIFI: {
                try {
                    // Below SDK level 8, keep-alive is switched off through a system property,
                    // which affects every HttpURLConnection in the process rather than just this
                    // one.
                    if (android.os.Build.VERSION.SDK_INT < 8) {
                        System.setProperty("http.keepAlive", "false");
                    }
                    URL url = new URL(this.url);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                    // A chunk length of 0 selects the default chunk size, so the body is streamed
                    // without knowing its total length in advance.
                    connection.setChunkedStreamingMode(0);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Charsert", "UTF-8");
                    // Above SDK level 13, the connection is asked to close after this request.
                    if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
                        connection.setRequestProperty("Connection", "close");
                    }
                    connection.setRequestProperty("Content-Type",
                            "multipart/form-data;boundary=" + boundary);
                    // When logged in, the cookie pair sessionid=profile.getGender() and
                    // csrftoken=profile.getAddress() is sent under both Cookie and HTTP_COOKIE,
                    // and getAddress() also fills two token headers.
                    if (Session.isLoggedIn()) {
                        Profile profile = Session.getProfile();
                        connection.setRequestProperty("Cookie",
                                "sessionid=" + profile.getGender() + ";" +
                                "csrftoken=" + profile.getAddress());
                        connection.setRequestProperty("X-CSRFToken",
                                profile.getAddress());
                        connection.setRequestProperty("CSRFTOKEN",
                                profile.getAddress());
                        connection.setRequestProperty("HTTP_COOKIE",
                                "sessionid=" + profile.getGender() + ";" +
                                        "csrftoken=" + profile.getAddress());
                    }
                    // Both limits are 24000 ms, or 24 seconds. Exceeding either raises
                    // SocketTimeoutException, which run turns into message 4.
                    connection.setConnectTimeout(24000);
                    connection.setReadTimeout(24000);
                    connection.connect();
                    DataOutputStream output = new DataOutputStream(connection.getOutputStream());

                    writeFormFields(output);
                    writeFiles(output);

                    // The closing delimiter is the boundary followed by two dashes. A failure
                    // writing it sends message 1, yet run still asks for the status code below.
                    byte[] endData = ("--" + boundary + "--" + "\r\n").getBytes();
                    try {
                        output.write(endData);
                        output.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                    }
                    // Only 200 counts as success. The body is read into a string by
                    // StringUtils.readStream and sent as the obj of message 2, and any other code,
                    // including other 2xx codes, sends message 1.
                    int statusCode = connection.getResponseCode();
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        InputStream input = connection.getInputStream();
                        String result = StringUtils.readStream(input);
                        handler.sendMessage(Message.obtain(handler,
                                2, result));
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    // Reached only when nothing above threw.
                    connection.disconnect();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(4);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
                // Runs after success and after any caught exception, so the queue hears that the
                // Wi-Fi branch finished in every handled outcome.
                TaskQueue.getInstance().onTaskFinished(this);
                break;
            }
            case Network_3G:
            case Network_4G:
            case Network_2G:
            default:
                handler.sendEmptyMessage(1);
                TaskQueue.getInstance().onTaskFinished(this);
                break;
        }
    }

}
