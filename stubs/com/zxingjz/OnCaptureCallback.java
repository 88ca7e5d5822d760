/*
 * Stand-in for the QR scanning library's result callback (the library is served by no registry reached here).
 */
package com.zxingjz;

public interface OnCaptureCallback {
    /** Called with the decoded text; returns true when the result was taken. */
    boolean onResultCallback(String result);
}
