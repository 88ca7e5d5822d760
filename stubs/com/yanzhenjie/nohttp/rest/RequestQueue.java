// Stand-in for the unserved com.yanzhenjie.nohttp library (see README): written from this app's
// callers, only the members they use; the HTTP work is handed to okhttp. Sends added requests with
// okhttp on its own worker threads and reports each to its listener on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;

public class RequestQueue {

    private final OkHttpClient client;
    private final ExecutorService workers;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public RequestQueue(OkHttpClient client, int threadPoolSize) {
        this.client = client;
        workers = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "RequestQueue");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        workers.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception failure;
                try (okhttp3.Response response = client.newCall(request.toOkHttp()).execute()) {
                    result = request.parse(response.body() == null ? null : response.body().string());
                    failure = response.isSuccessful() ? null
                            : new IOException("HTTP " + response.code() + " " + response.message());
                } catch (IOException | RuntimeException e) {
                    failure = e; // no answer, or a URL okhttp refuses
                }
                final boolean ok = failure == null;
                final Response<T> answer = new Response<>(result, failure);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stopped) {
                            return;
                        }
                        if (ok) {
                            listener.onSucceed(what, answer);
                        } else {
                            listener.onFailed(what, answer);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    /** Ends the worker threads; answers that have not been delivered yet are dropped. */
    public void stop() {
        stopped = true;
        workers.shutdownNow();
    }
}
