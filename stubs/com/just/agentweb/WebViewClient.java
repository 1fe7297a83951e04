// Stand-in for AgentWeb's WebViewClient (com.just.agentweb, not served here): the android.webkit.WebViewClient
// that AgentWeb installs on its WebView; apps subclass it to override callbacks.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
