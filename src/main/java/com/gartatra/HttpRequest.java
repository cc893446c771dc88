package com.gartatra;

import java.net.Proxy;
import java.util.Map;

/**
 * A request for RequestSender: sent as GET when getBody() is null, else as POST with that body.
 * Timeouts are in milliseconds; a null proxy connects directly.
 */
public abstract class HttpRequest {
    /**
     * Both default to 20000 ms, i.e. 20 seconds; zero would mean no timeout.
     */
    int connectTimeout = 20000;
    int readTimeout = 20000;
    Proxy proxy;

    public abstract String getUrl();

    public abstract Map<String, String> getHeaders();

    /** Sent as the Accept-Charset header; may be null. */
    public abstract String getCharset();

    public abstract byte[] getBody();
}
