// Stand-in for the unserved com.yanzhenjie.nohttp library (see README): written from this app's
// callers, only the members they use; the HTTP work is handed to okhttp. A request whose result is
// the response body as text.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    protected String parse(String body) {
        return body;
    }
}
