// Stand-in for EasyHttp's HttpMethod (com.github.getActivity:EasyHttp, not served here):
// the HTTP method a request is sent with.
package com.hjq.http.model;

/**
 * Only GET exists here, whereas EasyHttp's HttpMethod also has POST, PUT, DELETE and more.
 */
public enum HttpMethod {
    GET
}
