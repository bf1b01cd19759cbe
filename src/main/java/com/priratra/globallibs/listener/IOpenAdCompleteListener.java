/*
 * A single callback, onAdComplete, with no arguments and no result.
 */
package com.priratra.globallibs.listener;

public interface IOpenAdCompleteListener {
    void onAdComplete();
}
