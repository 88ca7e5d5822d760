// Stand-in for the unserved com.yanzhenjie.nohttp library (see README): written from this app's
// callers, only the members they use; the HTTP work is handed to okhttp. Entry point: holds the one
// okhttp client every queue sends with, makes string requests and request queues.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

import okhttp3.OkHttpClient;

public final class NoHttp {

    private static OkHttpClient client;

    private NoHttp() {
    }

    public static synchronized void initialize(Context context) {
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    /** A queue that runs up to {@code threadPoolSize} requests at once. */
    public static synchronized RequestQueue newRequestQueue(int threadPoolSize) {
        if (client == null) {
            client = new OkHttpClient();
        }
        return new RequestQueue(client, threadPoolSize);
    }
}
