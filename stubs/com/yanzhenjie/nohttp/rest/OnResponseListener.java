// Stand-in for the unserved com.yanzhenjie.nohttp library (see README): written from this app's
// callers, only the members they use; the HTTP work is handed to okhttp. Told on the main thread,
// for the request added with number {@code what}: that it starts, that it succeeded (a 2xx answer)
// or failed (another answer, whose body is the result, or no answer), and that it finished.
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
