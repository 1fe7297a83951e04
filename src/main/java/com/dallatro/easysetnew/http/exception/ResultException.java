/*
 * An HttpException that also keeps the HttpData it was built with, so whoever catches it can read
 * that payload back through getHttpData.
 */
package com.dallatro.easysetnew.http.exception;

import com.dallatro.easysetnew.http.model.HttpData;
import com.hjq.http.exception.HttpException;

public final class ResultException extends HttpException {

    private final HttpData<?> mData;

    public ResultException(String msg, HttpData<?> data) {
        super(msg);
        mData = data;
    }

    public ResultException(String msg, Throwable cause, HttpData<?> data) {
        super(msg, cause);
        mData = data;
    }

    public HttpData<?> getHttpData() {
        return mData;
    }
}
