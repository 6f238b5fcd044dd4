/*
 * Sends every GET through one shared OkHttpClient, so connections and threads are reused. OkHttp
 * answers on its own threads, and every outcome is posted to the main looper so callbacks can
 * touch views. For each request either onSuccess or onFailure runs.
 */
package com.telleria.library_core.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous GET requests; the callbacks come on the main thread. A failed call or an answer
 * outside 2xx goes to onFailure.
 */
public final class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
    }

    public interface ResultCallback<T> {
        void onSuccess(T response);

        void onFailure(Exception e);
    }

    public static void get(String url, final ResultCallback<String> callback) {
        // A malformed URL makes url() throw IllegalArgumentException on the caller's thread,
        // before anything is queued.
        Request request = new Request.Builder().url(url).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx answer becomes an IOException "HTTP <code>", e.g. "HTTP 404", so
                    // it takes the same path as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read in full here, because the response is closed in finally
                    // before the posted Runnable runs.
                    final String body = response.body().string();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                } catch (IOException e) {
                    // Calls this Callback's own onFailure, which posts to the main thread as well.
                    onFailure(call, e);
                } finally {
                    // Closing releases the connection on every path, including failure.
                    response.close();
                }
            }
        });
    }
}
