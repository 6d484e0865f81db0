/*
 * Runs each BeanRequest on a small background pool with HttpURLConnection, retrying failed
 * attempts while the request's retry policy allows, then posts one outcome to the main thread.
 * Status 2xx goes to onHandleResult with the body text. Anything else, including -1 for an I/O
 * failure, goes to onHandleError, and onHandleFinish follows either path. One shared instance
 * holds the pool and the main-thread Handler.
 */
package com.ixraro.mgp.sdk.volley;

import android.os.Handler;
import android.os.Looper;

import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK的HTTP层：在后台线程发出请求，按重试策略重试，结果回到主线程
 */
public class Volley {
    private static final Volley VOLLEY = new Volley();
    /**
     * Two threads, so at most two requests run at once; further ones wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Volley getInstance() {
        return VOLLEY;
    }

    public <T> void execute(final BeanRequest<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void perform(final BeanRequest<T> request) {
        final OnNetworkCallBack<T> callBack = request.getCallBack();
        int code;
        String text;
        // A completed exchange of any status leaves the loop through break, so only an IOException
        // reaches the retry check; timeouts and headers are read from the request again on each
        // attempt.
        do {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(request.getRetryPolicy().getCurrentTimeout());
                connection.setReadTimeout(request.getRetryPolicy().getCurrentTimeout());
                connection.setRequestMethod(request.getMethod());
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                String body = request.getBody();
                // A body is written only for POST, PUT and DELETE; for GET any body is dropped.
                if (body != null && !"GET".equals(request.getMethod())) {
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                }
                code = connection.getResponseCode();
                // Below 400 the normal stream is read, otherwise the error stream, which may be
                // null and then gives empty text; for example, a 404 with no error body yields
                // code 404 and "".
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                text = in == null ? "" : read(in);
                connection.disconnect();
                break;
            } catch (IOException e) {
                code = -1;
                // When the policy stops retrying, the last failure stands: code -1 and the
                // exception message, or the text "null" if it has none.
                text = String.valueOf(e.getMessage());
            }
        } while (request.getRetryPolicy().retry());

        final int status = code;
        final String result = text;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only 200 to 299 count as success, so a 304 is read like a success but reported
                // through onHandleError; the body String is passed as T without a checked
                // conversion.
                if (status >= 200 && status < 300) {
                    callBack.onHandleResult(request.getTag(), (T) result);
                } else {
                    callBack.onHandleError(request.getTag(), status, result);
                }
                callBack.onHandleFinish(request.getTag());
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decodes the whole body as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
