// Stand-in for EasyHttp's HttpHeaders (com.github.getActivity:EasyHttp, not served here): the
// headers handed to IRequestInterceptor; the app adds none, so it carries none.
package com.hjq.http.model;

public final class HttpHeaders {
}
