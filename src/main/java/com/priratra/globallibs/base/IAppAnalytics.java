package com.priratra.globallibs.base;

import java.util.Map;

/**
 * The analytics SDK that AppUtil reports to (com.priratra.AnalyticsSDK).
 */
public interface IAppAnalytics {
    void preInit();

    void init();

    void event(String key, Map<String, String> map);

    void setCrashInfo(Map<String, String> map);
}
