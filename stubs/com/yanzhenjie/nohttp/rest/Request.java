// Stand-in for the unserved com.yanzhenjie.nohttp library (see README): written from this app's
// callers, only the members they use; the HTTP work is handed to okhttp. A request: its URL, method
// and parameters; with a BitmapBinary among them it is sent as multipart/form-data, else as a form.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.BitmapBinary;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final List<Object[]> params = new ArrayList<>();

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        params.add(new Object[]{key, value});
    }

    public void add(String key, BitmapBinary binary) {
        params.add(new Object[]{key, binary});
    }

    /** The response body as this request's result type. */
    protected abstract T parse(String body);

    okhttp3.Request toOkHttp() {
        boolean multipart = false;
        for (Object[] param : params) {
            multipart |= param[1] instanceof BitmapBinary;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Object[] param : params) {
                if (param[1] instanceof BitmapBinary) {
                    BitmapBinary binary = (BitmapBinary) param[1];
                    builder.addFormDataPart((String) param[0], binary.getFileName(),
                            RequestBody.create(MediaType.parse(binary.getContentType()), binary.getBytes()));
                } else {
                    builder.addFormDataPart((String) param[0], String.valueOf(param[1]));
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Object[] param : params) {
                builder.add((String) param[0], String.valueOf(param[1]));
            }
            body = builder.build();
        }
        return new okhttp3.Request.Builder().url(url).method(method.name(), body).build();
    }
}
