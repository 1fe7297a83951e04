package com.dallatro.easysetnew.utils.jsbridge.original;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a two-way bridge: the page calls a handler registered by name (send) and answers
 * native calls (response); callHandler hands {handlerName, data, callbackId} to the page's
 * WebViewJavascriptBridge._handleMessageFromNative.
 */
public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private long mUniqueId = 0;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new JsInterface(), "WebViewJavascriptBridgeNative");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++mUniqueId);
                mCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        sendToWeb(message);
    }

    public void setJSWebViewClient(BridgeWebViewClient client) {
        setWebViewClient(client);
    }

    private void sendToWeb(JSONObject message) {
        String script = "WebViewJavascriptBridge._handleMessageFromNative(" + message + ");";
        // Bridge calls arrive on a WebView background thread; the page may only be touched on
        // the UI thread.
        post(() -> evaluateJavascript(script, null));
    }

    private class JsInterface {
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            post(() -> {
                BridgeHandler handler = mHandlers.get(handlerName);
                if (handler == null) {
                    return;
                }
                handler.handler(data, callbackId == null ? null : responseData -> {
                    JSONObject message = new JSONObject();
                    try {
                        message.put("responseId", callbackId);
                        message.put("responseData", responseData);
                    } catch (JSONException e) {
                        return;
                    }
                    sendToWeb(message);
                });
            });
        }

        @JavascriptInterface
        public void response(String data, String responseId) {
            post(() -> {
                CallBackFunction callBack = mCallbacks.remove(responseId);
                if (callBack != null) {
                    callBack.onCallBack(data);
                }
            });
        }
    }
}
