// Stand-in for xUtils 2 HttpUtils, written for this project: only the members the app calls.
// send(...) runs the request on a background thread through one Apache DefaultHttpClient
// (httpclient 4.5.14) per HttpUtils, reads the body as a UTF-8 String and calls the callback
// on the Android main thread: onSuccess for a 2xx status, onFailure otherwise or on an error.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@SuppressWarnings("deprecation")
public class HttpUtils {

    private static final int DEFAULT_TIMEOUT_MS = 15 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils-standin");
            t.setDaemon(true);
            return t;
        }
    });

    private final DefaultHttpClient httpClient;

    public HttpUtils() {
        httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), DEFAULT_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), DEFAULT_TIMEOUT_MS);
    }

    /** The client every request of this HttpUtils goes through (a DefaultHttpClient). */
    public HttpClient getHttpClient() {
        return httpClient;
    }

    /** Uses the given cookie store for this HttpUtils' requests; null keeps the client's own. */
    public HttpUtils configCookieStore(CookieStore cookieStore) {
        if (cookieStore != null) {
            httpClient.setCookieStore(cookieStore);
        }
        return this;
    }

    /** This stand-in keeps no response cache, so there is nothing to expire. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiryMillis) {
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Returns nothing, so a request cannot be cancelled. xUtils' send returns an HttpHandler for
     * that.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url,
                         final RequestParams params, final RequestCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequestBase request = buildRequest(method, url, params);
                    // Each request is sent once with no retry, whereas xUtils retries a failed
                    // request by default.
                    HttpResponse response = httpClient.execute(request);
                    final int status = response.getStatusLine().getStatusCode();
                    final String reason = response.getStatusLine().getReasonPhrase();
                    HttpEntity entity = response.getEntity();
                    final String body = entity == null ? ""
                            : new String(EntityUtils.toByteArray(entity), StandardCharsets.UTF_8);
                    mainHandler.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callBack == null) {
                                return;
                            }
                            // Only onSuccess or onFailure is ever called. xUtils also calls
                            // onStart and reports loading progress.
                            if (status >= 200 && status < 300) {
                                callBack.onSuccess(new ResponseInfo<T>((T) body));
                            } else {
                                // The status code appears only in the message text. xUtils'
                                // HttpException carries it as its exception code.
                                callBack.onFailure(new HttpException("HTTP " + status + " " + reason), reason);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        });
    }

    private static HttpRequestBase buildRequest(HttpRequest.HttpMethod method, String url,
                                                RequestParams params) throws Exception {
        HttpEntity entity = params == null ? null : params.getEntity();
        HttpRequestBase request;
        if (method == HttpRequest.HttpMethod.GET) {
            if (entity == null) {
                request = new HttpGet(url);
            } else {
                GetWithBody get = new GetWithBody(url);
                get.setEntity(entity);
                request = get;
            }
        } else {
            HttpPost post = new HttpPost(url);
            post.setEntity(entity);
            request = post;
        }
        if (params != null) {
            for (Header header : params.getHeaders()) {
                request.addHeader(header);
            }
        }
        return request;
    }

    /** A GET request that carries a body, which the app sends in places. */
    private static class GetWithBody extends HttpEntityEnclosingRequestBase {
        GetWithBody(String url) {
            setURI(URI.create(url));
        }

        @Override
        public String getMethod() {
            return "GET";
        }
    }
}
