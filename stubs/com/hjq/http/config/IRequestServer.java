// Stand-in for EasyHttp's IRequestServer (com.github.getActivity:EasyHttp, not served here):
// the host that a request's path is put after.
package com.hjq.http.config;

public interface IRequestServer {

    String getHost();
}
