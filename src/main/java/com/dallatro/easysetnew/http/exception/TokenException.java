/*
 * An HttpException subtype with no extra state, so catchers can single it out by type.
 */
package com.dallatro.easysetnew.http.exception;

import com.hjq.http.exception.HttpException;

public final class TokenException extends HttpException {

    public TokenException(String msg) {
        super(msg);
    }

    public TokenException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
