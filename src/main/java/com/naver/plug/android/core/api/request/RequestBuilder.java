/*
 * Fluent builder whose setters fill package-private fields that Request's constructor reads
 * directly; toRequest passes the builder itself to that constructor. headers, parameters and parts
 * accumulate across calls, while the other setters overwrite their field.
 */
package com.naver.plug.android.core.api.request;

import com.naver.plug.android.core.api.Response;
import com.navercorp.volleyextensions.volleyer.multipart.AbstractPart;
import com.navercorp.volleyextensions.volleyer.response.parser.NetworkResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects what a request is made of. method is one of Volley's Request.Method values (GET, POST,
 * PUT, DELETE).
 */
public class RequestBuilder<T extends Response> {
    /**
     * Public, unlike the other fields, so callers can add or read parameters without going through
     * the parameters setter.
     */
    public final Map<String, String> parameters = new HashMap<>();
    final Map<String, String> headers = new HashMap<>();
    final List<AbstractPart> parts = new ArrayList<>();
    int method;
    String host;
    /**
     * Defaults to empty, so without a path call the URL is the host alone.
     */
    String path = "";
    Class<T> responseClass;
    NetworkResponseParser responseParser;
    /**
     * Stays 0 unless timeoutMs is called; Request passes it unchanged to its retry policy.
     */
    int timeoutMs;

    public RequestBuilder<T> method(int method) {
        this.method = method;
        return this;
    }

    public RequestBuilder<T> host(String host) {
        this.host = host;
        return this;
    }

    /**
     * The path may already carry a query.
     */
    public RequestBuilder<T> path(String path) {
        this.path = path;
        return this;
    }

    public RequestBuilder<T> headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    /**
     * Entries merge into the map: a key given twice keeps its last value, and a null map adds
     * nothing.
     */
    public RequestBuilder<T> parameters(Map<String, String> parameters) {
        if (parameters != null) {
            this.parameters.putAll(parameters);
        }
        return this;
    }

    public RequestBuilder<T> parts(List<AbstractPart> parts) {
        if (parts != null) {
            this.parts.addAll(parts);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <R extends Response> RequestBuilder<R> responseClass(Class<R> responseClass) {
        // Returns the same builder object under a new type argument. The cast is unchecked, but
        // nothing is converted, so earlier settings stay.
        RequestBuilder<R> builder = (RequestBuilder<R>) this;
        builder.responseClass = responseClass;
        return builder;
    }

    public RequestBuilder<T> responseParser(NetworkResponseParser responseParser) {
        this.responseParser = responseParser;
        return this;
    }

    public RequestBuilder<T> timeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    /**
     * Each call builds a new Request from the builder's current state. Request copies URL,
     * headers, body and parts while it is constructed, so later builder changes do not reach a
     * Request already made.
     */
    public Request<T> toRequest() {
        return new Request<>(this);
    }
}
