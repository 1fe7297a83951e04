// Stand-in for EasyHttp's IRequestApi (com.github.getActivity:EasyHttp, not served here):
// a request's path on the server.
package com.hjq.http.config;

public interface IRequestApi {

    String getApi();
}
