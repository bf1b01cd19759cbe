/*
 * Builds localized display text from string resources held by the app context. Every wrapper below
 * picks one resource id and hands its arguments to getString, which looks up the format, turns
 * each argument into text and fills the placeholders. AppInfo.appContext must be set before any
 * call.
 */
package com.priratra.langlibs;

import com.priratra.globallibs.AppInfo;

public class StringFunc {
    public static String getString(int mainId, Object... params) {
        String format = AppInfo.appContext.getString(mainId);
        // With no arguments the resource text is returned untouched, so no placeholder or percent
        // sign is processed.
        if (params.length == 0) return format;
        String[] args = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            // Integer arguments are string resource ids and are resolved to their text
            if (params[i] instanceof Integer) {
                // Every Integer takes this path, including a plain count, so a number meant to
                // print as digits must be passed as another type such as a String or Long.
                args[i] = AppInfo.appContext.getString((Integer) params[i]);
            } else {
                // A null argument throws NullPointerException here.
                args[i] = params[i].toString();
            }
        }
        // All filled values are Strings, so the format needs %s-style specifiers; for example a
        // format of "%s files" with the argument "12" yields "12 files". The cast spreads the
        // array as separate format arguments rather than one array argument.
        return String.format(format, (Object[]) args);
    }

    /**
     * Each wrapper here and below only fixes the resource id; its arguments follow the same
     * Integer lookup and toString rules as getString.
     */
    public static String getConfirm(Object... params) {
        return getString(R.string.lb_are_you_sure, params);
    }
    public static String getHourPrice(Object... params) {
        return getString(R.string.lb_s_hours, params);
    }
    public static String getYearPrice(Object... params) {
        return getString(R.string.lb_per_year, params);
    }
    public static String getMonthPrice(Object... params) {
        return getString(R.string.lb_per_month, params);
    }
    public static String getQuarterPrice(Object... params) {
        return getString(R.string.lb_per_quarter, params);
    }
    public static String getMoveTo(Object... params) {
        return getString(R.string.btn_move_to, params);
    }
    public static String getNSelected(Object... params) {
        return getString(R.string.lb_selected, params);
    }
    public static String getNPage(Object... params) {
        return getString(R.string.lb_n_page, params);
    }
    public static String getFolderExists(Object... params) {
        return getString(R.string.lb_folder_already_exists, params);
    }
    public static String getVersion(Object... params) {
        return getString(R.string.lb_ver, params);
    }
    public static String getTransferCardForMinutes(Object... params) {
        return getString(R.string.lb_minutes_transfer, params);
    }
    public static String getDiscount(Object... params) {
        return getString(R.string.lb_s_off, params);
    }
    public static String getUploadLimit(Object... params) {
        return getString(R.string.lb_please_upload_under_N, params);
    }
    public static String getExpireDate(Object... params) {
        return getString(R.string.lb_expiration_date, params);
    }
    public static String getLeftMinutes(Object... params) {
        return getString(R.string.lb_left_s, params);
    }
    public static String getFileCount(Object... params) {
        return getString(R.string.lb_s_files, params);
    }
    public static String getSizeMM(Object... params) {
        return getString(R.string.lb_mm, params);
    }
    public static String getCouponDiscountMsg(Object... params) {
        return getString(R.string.msg_coupon_text, params);
    }
    public static String getVCodeTime(Object... params) {
        return getString(R.string.lb_verifycode_time, params);
    }
    public static String getDeleteAccountTip(Object... params) {
        return getString(R.string.msg_delete_account_tip, params);
    }
    public static String getMsgScanTip(Object... params) {
        return getString(R.string.msg_scan_tip, params);
    }
}
