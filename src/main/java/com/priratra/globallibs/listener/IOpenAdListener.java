package com.priratra.globallibs.listener;

/**
 * Implemented by an Application that shows an opening ad; the listener runs once it is over.
 */
public interface IOpenAdListener {
    void addAdCompleteListener(IOpenAdCompleteListener listener);
}
