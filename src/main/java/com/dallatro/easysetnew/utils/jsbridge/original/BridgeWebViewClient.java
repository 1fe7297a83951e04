package com.dallatro.easysetnew.utils.jsbridge.original;

import android.webkit.WebViewClient;

/**
 * The page client that BridgeWebView.setJSWebViewClient takes; callers override the page callbacks.
 */
public class BridgeWebViewClient extends WebViewClient {
}
