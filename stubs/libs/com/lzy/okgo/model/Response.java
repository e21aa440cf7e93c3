// Stands in for OkGo 3.x's model.Response: the outcome handed to a callback.
package com.lzy.okgo.model;

/**
 * OkGo's isSuccessful(), headers() and raw call accessors are missing.
 */
public class Response<T> {
    private final T body;
    private final Throwable exception;
    private final int code;
    private final String message;

    public Response(T body, Throwable exception, int code, String message) {
        this.body = body;
        this.exception = exception;
        this.code = code;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Throwable getException() {
        return exception;
    }
}
