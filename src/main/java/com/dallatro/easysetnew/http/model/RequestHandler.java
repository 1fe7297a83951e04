/*
 * Maps any request failure to the single HttpException type, with a message from the app's string
 * resources and the original exception kept as its cause.
 */
package com.dallatro.easysetnew.http.model;

import android.app.Application;

import com.dallatro.easysetnew.R;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.HttpException;
import com.hjq.http.request.HttpRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Turns a failed request into an HttpException whose message the user can read.
 */
public final class RequestHandler implements IRequestHandler {

    /**
     * Strings are resolved through the Application, so no Activity has to be alive when a request
     * fails.
     */
    private final Application mApplication;

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Exception requestFail(HttpRequest<?> httpRequest, Exception e) {
        // This is checked first, so an exception that is already an HttpException passes through
        // unchanged instead of being wrapped a second time.
        if (e instanceof HttpException) {
            return e;
        }
        if (e instanceof SocketTimeoutException) {
            return new HttpException(mApplication.getString(R.string.http_server_out_time), e);
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new HttpException(mApplication.getString(R.string.http_network_error), e);
        }
        return new HttpException(mApplication.getString(R.string.http_unknown_error), e);
    }
}
