// Stands in for OkGo 3.x's HttpException: an HTTP answer with a non-2xx code.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
    }
}
