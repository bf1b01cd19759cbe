package com.priratra.globallibs.constant;

/**
 * Umeng打点事件
 */
public final class UM_Event
{
    /**
     * 提前初始化
     */
    public static final String preInit = "preInit";

    /**
     * 正常初始化
     */
    public static final String init = "init";

    /**
     * 好评提醒
     */
    public static final String rateus_remind = "rateus_remind";

    /**
     * 好评提醒-点击反馈
     */
    public static final String rateus_feedback = "rateus_feedback";

    /**
     * 好评提醒-点击好评
     */
    public static final String rateus_rate = "rateus_rate";
    /**
     * 点击弹出好评提醒
     */
    public static final String rateus_click2pop = "rateus_click2pop";
}
