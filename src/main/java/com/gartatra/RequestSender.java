/*
 * Sends an HttpRequest through HttpConnector and returns the response body bytes. executeRequest
 * uses GET when the request has no body and POST with the body otherwise, applying the request's
 * timeouts, proxy, headers and charset. The two public methods differ in the hijackEnable flag
 * they pass and in whether unexpected errors are printed and logged. Failures reach callers as
 * RequestException: validation errors keep their message, and other throwables become a generic
 * one.
 */
package com.gartatra;

import java.net.Proxy;

public final class RequestSender {

    private static RequestSender instance;


    private static HttpResponse executeRequest(HttpRequest requeust,
                                               boolean hijackEnable) throws RequestException {
        byte[] entity = requeust.getBody();
        HttpConnector ig = null;
        try {
            HttpResponse response = null;
            if (requeust == null) {
                throw new RequestException("requeust is null");
            }

            // A null or empty URL is rejected before any connector is created.
            if (requeust.getUrl() == null || "".equals(requeust.getUrl())) {
                throw new RequestException("request url is empty");
            }

            Proxy proxy = requeust.proxy == null ? null : requeust.proxy;
            ig = new HttpConnector(requeust.connectTimeout, requeust.readTimeout,
                    proxy, hijackEnable);


            // A null body selects GET; any non-null body, even an empty array, selects POST.
            if (entity == null) {
                response = ig.get(
                        requeust.getUrl(),
                        requeust.getHeaders(), requeust.getCharset());
            } else if (entity != null) {
                response = ig.post(
                        requeust.getUrl(),
                        requeust.getHeaders(), requeust.getCharset(),
                        entity);
            }
            return response;
        } catch (RequestException e) {
            // RequestException is rethrown unchanged so its specific message reaches the caller.
            // Other throwables are printed and fall through to the generic exception below.
            throw e;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        throw new RequestException("未知的错误");
    }

    /**
     * Lazily created; the instance holds no fields, and the request methods are all static.
     */
    public static RequestSender getInstance() {
        if (instance == null) {
            instance = new RequestSender();
        }
        return instance;
    }

    /**
     * 发送请求（hijackEnable 为 true）
     *
     */
    public static byte[] sendRequest(HttpRequest requeust)
            throws RequestException {
        try {
            HttpResponse response = executeRequest(
                    requeust, true);
            // A null response yields a null result rather than an exception.
            if (response != null) {
                return response.data;
            } else {
                return null;
            }
        } catch (RequestException e) {
            throw e;
        } catch (Throwable e) {

        }
        throw new RequestException("未知的错误");
    }

    /**
     * 发送请求（hijackEnable 为 false）
     */
    public static byte[] sendPlainRequest(HttpRequest requeust)
            throws RequestException {
        try {
            HttpResponse response = executeRequest(
                    requeust, false);
            if (response != null) {
                return response.data;
            } else {
                return null;
            }
        } catch (RequestException e) {
            throw e;
        } catch (Throwable e) {
            // Unlike sendRequest, unexpected errors here are printed and logged before the generic
            // exception is thrown.
            e.printStackTrace();
            LogUtil.logError();

        }
        throw new RequestException("未知的错误");
    }

}
