// Stand-in for EasyHttp's IRequestHandler (com.github.getActivity:EasyHttp, not served here):
// the app's say on a failed request: turns what went wrong into the exception the listener gets.
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

public interface IRequestHandler {

    Exception requestFail(HttpRequest<?> httpRequest, Exception e);
}
