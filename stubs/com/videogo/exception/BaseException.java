/*
 * Plain stand-in for the camera cloud SDK (com.videogo), a camera cloud service not rebuilt here.
 * The error its calls declare.
 */
package com.videogo.exception;

public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }
}
