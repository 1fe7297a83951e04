/*
 * Exposes methods a web page can call through the JavaScript bridge, and passes the callback map
 * straight to the base class. Every @JavascriptInterface method logs the page's data, the callback
 * id and the name of the calling thread. It then answers through the stored
 * WebViewJavascriptBridge with the same fixed text under the caller's callback id. send returns a
 * constant reply and never touches the bridge.
 */
package com.dallatro.easysetnew.interfaces;

import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.LogUtils;
import com.dallatro.easysetnew.utils.jsbridge2.BridgeWebView;
import com.dallatro.easysetnew.utils.jsbridge2.OnBridgeCallback;
import com.dallatro.easysetnew.utils.jsbridge2.WebViewJavascriptBridge;

import java.util.Map;

public class JsInterface extends   BridgeWebView.BaseJavascriptInterface   {

    /**
     * Bridge used for every reply; only the two-argument constructor sets it.
     */
    private WebViewJavascriptBridge mWebView;


    public JsInterface(Map<String, OnBridgeCallback> callbacks, WebViewJavascriptBridge webView) {
        super(callbacks);
        this.mWebView = webView;
    }


    /**
     * Leaves mWebView unset; the reply methods below use it, so pages that call them need an
     * instance built with the two-argument constructor.
     */
    public JsInterface(Map<String, OnBridgeCallback> callbacks) {
        super(callbacks);
    }


    /**
     * Ignores data and returns the same string on each call.
     */
    @Override
    public String send(String data) {

        return "it is default response";
    }

    /**
     * 回退，记录数据并应答
     *
     * @param data       网页传入数据
     * @param callbackId 回调标识
     */
    @JavascriptInterface
    public void goBack(String data, String callbackId) {
        LogUtils.d("goBack MainJavascriptInterface", data+", callbackId: "+ callbackId+" "+Thread.currentThread().getName());
        // The reply text is identical for all four methods, so the page can match an answer to its
        // request only by callbackId.
        mWebView.responseFromWeb("submitFromWeb response", callbackId);
    }

    /**
     * 导出配置文件，记录数据并应答
     *
     * @param data       网页传入数据
     * @param callbackId 回调标识
     */
    @JavascriptInterface
    public void exportFile(String data, String callbackId) {
        LogUtils.d("exportFile MainJavascriptInterface", data+", callbackId: "+ callbackId+" "+Thread.currentThread().getName());
        mWebView.responseFromWeb("submitFromWeb response", callbackId);
    }

    /**
     * 替换设备，记录数据并应答
     *
     * @param data       网页传入数据
     * @param callbackId 回调标识
     */
    @JavascriptInterface
    public void replaceDevice(String data, String callbackId) {
        LogUtils.d("replaceDevice MainJavascriptInterface", data+", callbackId: "+ callbackId+" "+Thread.currentThread().getName());
        mWebView.responseFromWeb("submitFromWeb response", callbackId);
    }


    /**
     * 写数据，记录数据并应答
     *
     * @param data       写入数据
     * @param callbackId 回调标识
     */
    @JavascriptInterface
    public void writeData(String data, String callbackId) {
        LogUtils.d("writeData MainJavascriptInterface", data+", callbackId: "+ callbackId+" "+Thread.currentThread().getName());
        mWebView.responseFromWeb("submitFromWeb response", callbackId);
    }

}
