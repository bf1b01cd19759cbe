package com.priratra.globallibs.misc;

import com.priratra.globallibs.AppInfo;

import java.util.HashMap;
import java.util.UUID;

public class HelperFunc {

    /**
     * The value for this install's channel, else the "default" one (null when neither is set).
     */
    public static String getValueByChannel(HashMap<String, String> map) {
        String value = map.get(AppInfo.appChannel);
        return value != null ? value : map.get("default");
    }

    /**
     * A new random id for this install, 32 hex digits.
     */
    public static String getSpecialUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
