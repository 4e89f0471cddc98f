/*
 * Turns a RequestBuilder into a Volley request and sends its outcome to one RequestListener. The
 * constructor builds the URL, headers and body through toHttpContent, picks the builder's parser
 * or GSON_PARSER, turns off Volley's cache and sets a retry policy. execute stores the listener
 * and adds the request to the shared VolleyQueue. Volley later calls deliverResponse or
 * deliverError, and each of these calls the listener's result method and then onFinally.
 */
package com.naver.plug.android.core.api.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.naver.glink.android.sdk.util.json.GsonProvider;
import com.naver.plug.android.core.api.PlugError;
import com.naver.plug.android.core.api.Response;
import com.navercorp.volleyextensions.volleyer.http.HttpContent;
import com.navercorp.volleyextensions.volleyer.http.HttpMethod;
import com.navercorp.volleyextensions.volleyer.multipart.AbstractPart;
import com.navercorp.volleyextensions.volleyer.multipart.StringPart;
import com.navercorp.volleyextensions.volleyer.request.VolleyerRequest;
import com.navercorp.volleyextensions.volleyer.response.parser.NetworkResponseParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One call to the server, built by RequestBuilder. GET and DELETE carry the parameters in the
 * query; POST and PUT as a form body, or as string parts beside the builder's parts.
 */
public class Request<T extends Response> extends VolleyerRequest<T> {

    /**
     * Reads the reply's JSON (UTF-8 unless the reply names a charset) into the response class.
     */
    private static final NetworkResponseParser GSON_PARSER = new NetworkResponseParser() {
        @Override
        public <R> com.android.volley.Response<R> parseNetworkResponse(NetworkResponse response, Class<R> clazz) {
            try {
                // parseCharset falls back to UTF-8 only when the Content-Type header names no
                // charset.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                return com.android.volley.Response.success(GsonProvider.getGson().fromJson(json, clazz),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // Any failure, including a Gson syntax error, becomes a ParseError, which Volley
                // hands to deliverError.
                return com.android.volley.Response.error(new ParseError(e));
            }
        }
    };

    private RequestListener<T> listener;
    private boolean retryLoginError = true;

    Request(RequestBuilder<T> builder) {
        // The lambda passed as Volley's success listener does nothing. Replies reach the
        // RequestListener through the overridden deliverResponse instead.
        super(toHttpContent(builder), builder.responseClass,
                builder.responseParser != null ? builder.responseParser : GSON_PARSER, response -> { }, null);
        // CacheRequest does the caching; Volley's own cache would also merge equal requests in flight.
        setShouldCache(false);
        // The timeout comes straight from the builder, so an unset timeoutMs gives 0. The policy
        // allows at most one retry, and a backoff multiplier of 1 keeps the same timeout on the
        // second try.
        setRetryPolicy(new DefaultRetryPolicy(builder.timeoutMs, 1, 1f) {
            // Only a reply of 401 is sent once more, and only while the login retry is on.
            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Every error other than an AuthFailureError with a 401 reply is rethrown at once.
                // After setRetryLoginError(false), every error is rethrown. super.retry allows the
                // single retry and throws on the next failure.
                if (!retryLoginError || !(error instanceof AuthFailureError)
                        || error.networkResponse == null || error.networkResponse.statusCode != 401) {
                    throw error;
                }
                super.retry(error);
            }
        });
    }

    private static HttpContent toHttpContent(RequestBuilder<?> builder) {
        // The builder's method number is used as a position in HttpMethod.values(). This relies on
        // that enum listing its methods in the same numbering the builder is given.
        HttpMethod method = HttpMethod.values()[builder.method];
        boolean inQuery = method == HttpMethod.GET || method == HttpMethod.DELETE;
        String url = builder.host + builder.path;
        if (inQuery && !builder.parameters.isEmpty()) {
            // A path that already carries a query gets the parameters after '&'. For example, path
            // "/a?x=1" with {b=2} becomes host + "/a?x=1&b=2".
            url += (url.contains("?") ? "&" : "?") + RequestHelper.makeQueryString(builder.parameters);
        }
        HttpContent content = new HttpContent(url, method);
        for (Map.Entry<String, String> header : builder.headers.entrySet()) {
            content.addHeader(header.getKey(), header.getValue());
        }
        // Every method other than GET and DELETE carries its parameters in the body.
        if (!inQuery) {
            if (builder.parts.isEmpty()) {
                // Without parts the parameters go as a URL-encoded form body; an empty map gives
                // an empty body.
                content.setBody(RequestHelper.makeQueryString(builder.parameters).getBytes(StandardCharsets.UTF_8));
            } else {
                // With parts, each parameter becomes a StringPart. These are added ahead of the
                // builder's parts, in the HashMap's iteration order.
                for (Map.Entry<String, String> parameter : builder.parameters.entrySet()) {
                    content.addPart(new StringPart(parameter.getKey(), parameter.getValue()));
                }
                for (AbstractPart part : builder.parts) {
                    content.addPart(part);
                }
            }
        }
        return content;
    }

    public void setRetryLoginError(boolean retryLoginError) {
        this.retryLoginError = retryLoginError;
    }

    public void execute(Context context) {
        // With a null listener the request is still sent, but its outcome is dropped in
        // deliverResponse and deliverError.
        execute(context, null);
    }

    public void execute(Context context, RequestListener<T> listener) {
        this.listener = listener;
        VolleyQueue.getInstance(context).getRequestQueue().add(this);
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onSuccess(response);
            listener.onFinally(response, null);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (listener != null) {
            // The VolleyError is wrapped once, and the same PlugError goes to onFailure and then
            // to onFinally.
            PlugError plugError = new PlugError(error);
            listener.onFailure(plugError);
            listener.onFinally(null, plugError);
        }
    }
}
