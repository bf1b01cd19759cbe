package com.priratra.globallibs.base;

/**
 * The CN edition's extra SDKs, started by AppUtil.initSDK when assigned.
 */
public interface ICNSDK {
    void init();
}
