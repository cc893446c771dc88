package com.gartatra;

/**
 * The body of an answered request.
 */
public final class HttpResponse {
    /**
     * The body as read; empty for a 200 answer without a body.
     */
    byte[] data;

    HttpResponse(byte[] data) {
        this.data = data;
    }
}
