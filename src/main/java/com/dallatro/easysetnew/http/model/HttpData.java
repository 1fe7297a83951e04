/*
 * Only getters exist, so code, message and data keep 0 and null unless something assigns the
 * private fields directly.
 */
package com.dallatro.easysetnew.http.model;

/**
 * The server's response envelope: a result code, its message and the data.
 */
public class HttpData<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
