/*
 * Every request goes through send, where a null body means GET and a non-null body means POST. The
 * connector's fields are set once in the constructor and only read afterwards. Every IOException
 * is turned into a RequestException that carries its message. The connection is disconnected in
 * the finally block, on success and on failure alike.
 */
package com.gartatra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

/**
 * Sends one GET or POST over HttpURLConnection and returns the body of a 200 answer. With
 * hijackEnable set, an answer that came from another host than the one asked (a redirect by a
 * hijacking network) is refused.
 */
final class HttpConnector {
    /**
     * In milliseconds, passed as is to setConnectTimeout; setReadTimeout below takes readTimeout
     * the same way, and zero there means no time limit.
     */
    private final int connectTimeout;
    private final int readTimeout;
    /**
     * When null, the connection is opened without a proxy.
     */
    private final Proxy proxy;
    private final boolean hijackEnable;

    HttpConnector(int connectTimeout, int readTimeout, Proxy proxy, boolean hijackEnable) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.proxy = proxy;
        this.hijackEnable = hijackEnable;
    }

    /**
     * Passes a null body, so send never calls setRequestMethod and the connection keeps its
     * default GET.
     */
    HttpResponse get(String url, Map<String, String> headers, String charset) throws RequestException {
        return send(url, headers, charset, null);
    }

    /**
     * Any non-null body makes a POST, even a zero-length array, which is sent with an empty body.
     */
    HttpResponse post(String url, Map<String, String> headers, String charset, byte[] body)
            throws RequestException {
        return send(url, headers, charset, body);
    }

    private HttpResponse send(String url, Map<String, String> headers, String charset, byte[] body)
            throws RequestException {
        HttpURLConnection conn = null;
        try {
            URL target = new URL(url);
            conn = (HttpURLConnection) (proxy == null ? target.openConnection() : target.openConnection(proxy));
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            // Accept-Charset is set after the map, so it replaces a header of the same name given
            // in the map.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (charset != null) {
                conn.setRequestProperty("Accept-Charset", charset);
            }
            // setDoOutput must come before getOutputStream, which otherwise throws and ends in a
            // RequestException.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // getResponseCode sends the request and follows any redirect, so conn.getURL()
            // afterwards names the host that actually answered.
            int code = conn.getResponseCode();
            // This check runs before the status check, so a redirected answer is refused as coming
            // from another host even when its status is 200.
            if (hijackEnable && !target.getHost().equals(conn.getURL().getHost())) {
                throw new RequestException("response came from another host");
            }
            // Only 200 counts as success; other 2xx codes such as 201 or 204 are refused too.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new RequestException("http status " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Copies the body in chunks of up to 4096 bytes until read returns -1 at the end of
            // the stream.
            while ((count = in.read(buffer)) != -1) {
                data.write(buffer, 0, count);
            }
            in.close();
            return new HttpResponse(data.toByteArray());
        } catch (IOException e) {
            // The message can be null when the IOException has none.
            throw new RequestException(e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
