// Stand-in for EasyHttp's HttpException (com.github.getActivity:EasyHttp, not served here):
// base of the exceptions a failed request ends in.
package com.hjq.http.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
