/*
 * Defines integer codes for app-wide system events such as library start-up, login, logout, user
 * info updates and payment results; every value here is distinct, so a receiver can match on the
 * code alone.
 */
package com.priratra.globallibs.constant;

/**
 * 全局系统事件
 */
public final class Sys_Event
{
    /**
     * 各个基础库初始化完毕
     */
    public static final int SYS_INITED = 100;

    /**
     * 用户-登录完成
     */
    public static final int SYS_LOGIN = 101;

    /**
     * 用户-登出完成
     */
    public static final int SYS_LOGOUT = 102;

    /**
     * 用户-信息更新完毕
     */
    public static final int SYS_UINFO_UPDATE = 103;

    /**
     * 用户-认证失败
     */
    public static final int SYS_AUTH_FAIL = 105;

    /**
     * 用户-隐私条款已同意
     */
    public static final int SYS_PRIVACY_AGREED = 106;

    /**
     * Codes from here on use five-digit values, kept apart from the three-digit user event codes
     * above.
     */
    public static final int SYS_WX_BINDED = 10007;

    public static final int SYS_MEMBER_UPDATA = 10008;

    public static final int SYS_COUPONS_UPDATA = 10009;


    /**
     * 谷歌支付成功
     */
    public static final int SYS_GOOGLE_BUY_SUCCESS = 20001;

    /**
     * 谷歌支付失败
     */
    public static final int SYS_GOOGLE_BUY_FAILED = 20002;

    /**
     * 谷歌支付出错
     */
    public static final int SYS_GOOGLE_PAY_ERR = 20003;
}
