/*
 * Gives the HTTP library the fixed base host it pairs with request API paths.
 */
package com.dallatro.easysetnew.http.server;

import com.hjq.http.config.IRequestServer;

public class HttpServer   implements IRequestServer {

    @Override
    public String getHost() {
        // 返回当前服务器的地址
        return "http://api.example";
    }

}
