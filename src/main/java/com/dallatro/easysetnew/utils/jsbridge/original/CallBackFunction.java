package com.dallatro.easysetnew.utils.jsbridge.original;

/**
 * 一次调用的应答
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
