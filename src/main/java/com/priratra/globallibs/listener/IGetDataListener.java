package com.priratra.globallibs.listener;

/**
 * Result of an asynchronous request: the data, or the reason it failed.
 */
public interface IGetDataListener<T> {
    void onSuccess(T data);

    void onFailure(Object reason);
}
