package com.priratra.globallibs.listener;

/**
 * Receives the result of an action a dialog carries out (the pay code of the red-packet offer, the
 * pay type of the promotion offer).
 */
public interface IExecListener<T> {
    void onSuccess(T result);
}
