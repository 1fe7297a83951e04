/*
 * Builds the web page right after the subclass inflates its layout, because getAgentWebParent()
 * needs that inflated view to exist. The subclass supplies the parent, the indicator colour and
 * height, and the URL, and it may override setTitle(WebView, String) to receive page titles.
 */
package com.dallatro.easysetnew.ui.web;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;

/**
 * Hosts an AgentWeb page: once the subclass sets its content view, the page is put into
 * getAgentWebParent() with a progress indicator and loads getUrl(); page titles go to setTitle.
 */
public abstract class BaseAgentWebActivity extends AppCompatActivity {

    /**
     * Null until setContentView(int) runs; each call replaces it with a newly built page.
     */
    protected AgentWeb mAgentWeb;

    @Override
    public void setContentView(int layoutResID) {
        // Only this layout-id overload builds the page, and super runs first so the parent view
        // can be found in getAgentWebParent().
        super.setContentView(layoutResID);
        buildAgentWeb();
    }

    protected void buildAgentWeb() {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        setTitle(view, title);
                    }
                })
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    protected abstract ViewGroup getAgentWebParent();

    protected abstract int getIndicatorHeight();

    protected abstract int getIndicatorColor();

    /**
     * No-op by default, so titles are dropped unless a subclass overrides it.
     */
    protected void setTitle(WebView view, String title) {
    }

    protected abstract String getUrl();
}
