package tips;

import app.account.AppConfig;

import com.velritec.officer.R;

/** The permission tips shown while the system asks: a title and the lines that say what it is for. */
public enum PermissionTip {
    STORAGE(R.string.tip_storage_title, R.array.tip_storage_lines),
    CAMERA(R.string.tip_camera_title, R.array.tip_camera_lines);

    private final int titleId;
    private final int tipId;

    PermissionTip(int titleId, int tipId) {
        this.titleId = titleId;
        this.tipId = tipId;
    }

    public String getTitle() {
        return AppConfig.appContext.getString(titleId);
    }

    public String[] getTip() {
        return AppConfig.appContext.getResources().getStringArray(tipId);
    }
}
