/*
 * Bridges the IAppAnalytics calls to the Umeng SDK. preInit and init both read the app key from
 * manifest metadata under UM_APPKEY and take the channel from AppUtil.getAppChannel. init reaches
 * UMConfigure only once per process, and events go straight to MobclickAgent.
 */
package com.priratra;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.IAppAnalytics;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class AnalyticsSDK implements IAppAnalytics {
    static final String UM_APPID = "UM_APPKEY";
    /**
     * Static, so every instance shares it; it turns true only after UMConfigure.init returns, and
     * later init calls return at once.
     */
    static boolean hasUMInit = false;

    @Override
    public void preInit() {
        UMConfigure.preInit(AppInfo.appContext,
                AppUtil.getMetaVal(AppInfo.appContext, UM_APPID),
                AppUtil.getAppChannel(AppInfo.appContext));
    }

    @Override
    public void init() {
        if (hasUMInit) {
            return;
        }
        UMConfigure.init(AppInfo.appContext,
                AppUtil.getMetaVal(AppInfo.appContext, UM_APPID),
                AppUtil.getAppChannel(AppInfo.appContext),
                UMConfigure.DEVICE_TYPE_PHONE,
                null);
        hasUMInit = true;
    }

    @Override
    public void event(String event, Map<String, String> map) {
        // AppUtil.umEvent(key) passes no map; the SDK takes such an event without attributes.
        if (map == null) {
            MobclickAgent.onEvent(AppInfo.appContext, event);
            return;
        }
        MobclickAgent.onEvent(AppInfo.appContext, event, map);
    }

    @Override
    public void setCrashInfo(Map<String, String> map) {
    }
}
