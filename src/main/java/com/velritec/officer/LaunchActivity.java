/*
 * Launch screen that shows the privacy-consent activity listing storage and camera permissions
 * with Chinese titles and tips, then opens MainActivity once its callback runs.
 */
package com.velritec.officer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.ui.dialog.PrivacyConfirm;
import com.priratra.globallibs.ui.dialog.fulldialog.PermissionItem;

public class LaunchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch into an already running task leaves this activity not being the task root;
        // finishing at once returns to that task without showing the consent screen again.
        if (!isTaskRoot()) {
            this.finish();
            return;
        }
        PermissionItem[] lst = new PermissionItem[]{PermissionItem.sdcard,
                PermissionItem.camera
        };
        lst[0].setTitle("读取和写入SD卡");
        lst[0].setTip("读取本地文件及导出文件，保存编辑好的文件。");
        lst[1].setTitle("访问摄像头");
        lst[1].setTip("扫描文档时使用，可将图片转成文档或者识别图片上的文字");
        PrivacyConfirm.showActivity(this, lst, R.mipmap.ic_launcher, privacy -> goMain());
    }

    void goMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        this.finish();
    }
}
