package com.dallatro.easysetnew.utils.jsbridge2;

/**
 * 网页对一次调用的应答
 */
public interface OnBridgeCallback {
    void onCallBack(String data);
}
