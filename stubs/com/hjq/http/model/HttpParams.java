// Stand-in for EasyHttp's HttpParams (com.github.getActivity:EasyHttp, not served here): the
// parameters handed to IRequestInterceptor; the app adds none, so it carries none.
package com.hjq.http.model;

public final class HttpParams {
}
