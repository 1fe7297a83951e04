package com.dallatro.easysetnew.utils.jsbridge2;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A WebView that answers the page's bridge calls: responseFromWeb hands the reply to the page's
 * WebViewJavascriptBridge._handleMessageFromNative as {responseId, responseData}.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void responseFromWeb(String data, String callbackId) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", callbackId);
            message.put("responseData", data);
        } catch (JSONException e) {
            return;
        }
        String script = "WebViewJavascriptBridge._handleMessageFromNative(" + message + ");";
        // Bridge calls arrive on a WebView background thread; the page may only be touched on
        // the UI thread.
        post(() -> evaluateJavascript(script, null));
    }

    /**
     * Base of the objects added with addJavascriptInterface. The page calls send(data) and gets
     * its return value; answers to calls made from here come back through response(data, id),
     * which runs the callback kept under that id.
     */
    public abstract static class BaseJavascriptInterface {
        private final Map<String, OnBridgeCallback> mCallbacks;

        public BaseJavascriptInterface(Map<String, OnBridgeCallback> callbacks) {
            mCallbacks = callbacks;
        }

        @JavascriptInterface
        public String send(String data, String callbackId) {
            return send(data);
        }

        @JavascriptInterface
        public void response(String data, String responseId) {
            OnBridgeCallback callback = mCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(data);
            }
        }

        public abstract String send(String data);
    }
}
