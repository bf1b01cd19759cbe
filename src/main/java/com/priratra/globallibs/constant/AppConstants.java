/*
 * Collects shared constants for the app: integer codes for login methods and payment options,
 * string keys for stored values, storage path names, and one helper that builds an ID string for a
 * Uri from an MD5 digest of it.
 */
package com.priratra.globallibs.constant;

import android.net.Uri;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.misc.MD5Util;

public final class AppConstants
{

    /**
     * 登录方式
     */
    public static final int LOGIN_WECHAT = 1;
    public static final int LOGIN_PHONE = 2;
    public static final int LOGIN_GOOGLE = 3;
    public static final int LOGIN_EMAIL = 4;


    /**
     * 支付宝相关常量
     */
    public static final int ALIPAY_ZHANGBEI = 1;
    public static final int ALIPAY_GAMA = 2;

    /**
     * 安全凭证存储key
     */
    public static final String KV_CREDENTIAL_UID = "mmkv_credential_uid";
    public static final String KV_CREDENTIAL_TOKEN = "mmkv_credential_token";

    /**
     * 是否第一次进入应用
     */
    public static final String KV_FIRST_IN = "mmkv_first_in";

    /**
     * 会员信息key
     */
    public static final String MEMBER_KEY = "member_info";

    /**
     * 用户渠道
     */
    public static final String KV_USER_CHANNEL = "user_channel";


    /**
     * 临时文件路径
     */
    public static final String OSS_TMP_FILES = "temp_files";
    /**
     * 用户存储文件路径
     */
    public static final String OSS_STORAGE = "user_storage";

    /**
     *
     * 获取Uri的唯一ID
     * @return 唯一ID
     */
    public static String getUriUniqueID(Uri uri) {
        String md5 = MD5Util.calculateMD5FromUri(uri);
        // A null digest ends the method with null, so callers must check the result before using
        // it as a key.
        if (md5 == null) {
            return null;
        }
        // The prefix is joined to the digest unchanged, so for a digest "abc" the ID is
        // "UriUniqueID_abc".
        String id = "UriUniqueID_" + md5;
        AppUtil.d(id);
        return id;
    }

}
