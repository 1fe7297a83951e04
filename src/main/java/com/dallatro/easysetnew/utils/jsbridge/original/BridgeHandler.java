package com.dallatro.easysetnew.utils.jsbridge.original;

/**
 * 处理网页按名称发来的一次调用；function 把应答交回网页（网页不要应答时为 null）
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
