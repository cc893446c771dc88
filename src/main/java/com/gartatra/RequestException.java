package com.gartatra;

/**
 * A request that could not be sent or got no usable answer.
 */
public class RequestException extends Exception {

    /**
     * The message may be null when it comes from an IOException.
     */
    public RequestException(String message) {
        super(message);
    }
}
