// Stand-in for the unserved com.yanzhenjie.nohttp library (see README): written from this app's
// callers, only the members they use; the HTTP work is handed to okhttp. The HTTP method of a
// request.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    POST
}
