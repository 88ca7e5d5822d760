/*
 * Stand-in for the QR scanning library's result callback (the library's served version, zxing-lite 2.1.1, no longer holds it).
 */
package com.king.zxing;

public interface OnCaptureCallback {
    /** Called with the decoded text; returns true when the result was taken. */
    boolean onResultCallback(String result);
}
