package com.dallatro.easysetnew.utils.jsbridge2;

/**
 * 原生端应答网页的调用
 */
public interface WebViewJavascriptBridge {

    /**
     * 把 data 作为 callbackId 那次调用的应答交给网页
     */
    void responseFromWeb(String data, String callbackId);
}
