package com.priratra.globallibs.ui.dialog.fulldialog;

/**
 * A permission the app asks for, as the privacy confirmation lists it: a title and a tip saying
 * what the permission is used for. The app sets both texts before showing the confirmation.
 */
public enum PermissionItem {
    sdcard,
    camera;

    private String title = "";
    private String tip = "";

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }
}
