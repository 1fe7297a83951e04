/*
 * Hosts a web page inside AgentWeb, taking the address and an optional fixed title from the
 * launching Intent's "url" and "title" extras and supplying them through the BaseAgentWebActivity
 * hooks. The back button and hardware keys first go to web history, closing the screen only when
 * there is nothing to go back to. While alive the activity is registered as FileCompressor's
 * engine, which screens files picked through the system chooser before handing them to the page.
 */
package com.dallatro.easysetnew.ui.web;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.FileUtils;
import com.just.agentweb.filechooser.FileCompressor;

import java.util.Objects;

public class EasyWebActivity extends BaseAgentWebActivity implements FileCompressor.FileCompressEngine {

    private String mUrl;
    private String mTitle;
    private TextView mTitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color));
        Intent mIntent = getIntent();
        if (mIntent != null) {
            mUrl = mIntent.getStringExtra("url");// 获取传递的网页链接
            mTitle = mIntent.getStringExtra("title");
        }
        // The layout has to be set before tv_title and bt_back are looked up, or findViewById
        // returns null.
        setContentView(R.layout.activity_web);
        mTitleTextView = findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTextView.setText(mTitle);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        findViewById(R.id.bt_back).setOnClickListener(v -> {
            // back() returning true means the page went back in its history, so the activity stays
            // open.
            if (mAgentWeb != null && mAgentWeb.back()) {
                return;
            }
            finish();
        });
        // Paired with the unregister call in onDestroy so the compressor does not keep using this
        // activity once it is finished.
        FileCompressor.getInstance().registerFileCompressEngine(this);
    }

    @Override
    protected void onDestroy() {
        FileCompressor.getInstance().unregisterFileCompressEngine(this);
        super.onDestroy();
    }

    @Override
    protected ViewGroup getAgentWebParent() {
        return findViewById(R.id.container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getIndicatorHeight() {
        return 3;
    }

    @Override
    protected int getIndicatorColor() {
        return Color.parseColor("#ff0000");
    }

    @Override
    protected void setTitle(WebView view, String title) {
        super.setTitle(view, title);
        // Page titles are shown only when no title extra was given. Titles longer than 20
        // characters are cut to 20 plus "...", so a 25-character title shows as 23 characters. An
        // empty page title clears the text.
        if (TextUtils.isEmpty(mTitle)) {
            if (!TextUtils.isEmpty(title)) {
                LogUtils.e("compressFile setTitle:"+title);
                if (title.length() > 20) {
                    title = title.substring(0, 20).concat("...");
                }
            }
            mTitleTextView.setText(title);
        }
    }

    @Override
    protected String getUrl() {
        return mUrl;
    }

    @Override
    public void compressFile(String type, Uri[] results, ValueCallback<Uri[]> callback) {
        LogUtils.e("compressFile type:" + type);
        // Only "system" picks with at least one result are checked, and only the first file's
        // name; every other case passes results through unchanged.
        if ("system".equals(type) &&
                results != null && results.length > 0) {//是相册多选的压缩处理
            String fileName = FileUtils.getFileName(this, results[0]);
            if (TextUtils.isEmpty(fileName) || !fileName.endsWith("img")) {
                ToastUtils.showLong(Objects.requireNonNull(App.Companion.getInstance()).getResString(R.string.select_tip, "select_tip"));
                // On rejection the page receives null instead of the picked files, after the
                // toast.
                callback.onReceiveValue(null);
                return;
            }
            LogUtils.e("compressFile fileName:" + fileName);
        }
        callback.onReceiveValue(results);
    }
}
