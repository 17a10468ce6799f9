/*
 * Wraps one HttpURLConnection exchange, either for an operator, built from a ConnectSetup's
 * address and parameters, or for the MID server, built from a plain address with a JSON body.
 * Callers call connect, then readResponse once connect succeeds, then disconnect in every case.
 * Every outcome is logged under the request's tag.
 */
package com.welnotix.auth.common;

import com.welnotix.auth.ConnectSetup;
import com.welnotix.auth.support.Logger;
import com.welnotix.auth.support.ResultCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * One HTTP exchange: GET sends the parameters in the query, POST sends them (or a JSON body) in the
 * request body. connect() gives SUCCESS only for an HTTP 200 answer.
 */
public final class HttpRequest {
    /**
     * The same value, in milliseconds, serves as both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT_MS = 10000;

    public HttpURLConnection connection;

    private final String url;
    private final String tag;
    private final Map<String, String> params;
    private String method = "GET";
    private String body;

    public HttpRequest(ConnectSetup setup, String method) {
        this.url = setup.url;
        this.tag = "AAA";
        this.params = setup.params;
        this.method = method;
    }

    public HttpRequest(String url, String tag) {
        this.url = url;
        this.tag = tag;
        this.params = Collections.emptyMap();
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * A JSON body to POST in place of the parameters; the request becomes a POST.
     */
    public void setBody(String json) {
        this.body = json;
        this.method = "POST";
    }

    public ResultCode connect() {
        try {
            String query = encode(params);
            boolean post = "POST".equals(method);
            String target = (post || query.isEmpty()) ? url : url + (url.contains("?") ? "&" : "?") + query;
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        body != null ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    // A POST sends the JSON body when one was set, and otherwise the form-encoded
                    // parameters.
                    out.write((body != null ? body : query).getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            Logger.log(tag, method + " " + url + " -> " + status);
            // Any status other than 200, for example 204, counts as a failure.
            return status == HttpURLConnection.HTTP_OK ? ResultCode.SUCCESS : ResultCode.failure(ResultCode.AAA_NETWORK_ERR);
        } catch (IOException | RuntimeException e) {
            Logger.log(tag, "connect " + url + " failed: " + e);
            return ResultCode.failure(ResultCode.AAA_NETWORK_ERR);
        }
    }

    /**
     * The answer's body as text, or "" when it cannot be read.
     */
    public String readResponse() {
        // This needs a connect call first; with no connection it throws NullPointerException,
        // which is not caught here.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.log(tag, "read " + url + " failed: " + e);
            return "";
        }
    }

    public void disconnect() {
        // The connection is null when connect never ran or failed before opening it.
        if (connection != null) {
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Keys and values are URL-encoded in UTF-8, so the pair "a b" and "c&d" gives
            // "a+b=c%26d". A null value is sent as "null".
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return query.toString();
    }
}
