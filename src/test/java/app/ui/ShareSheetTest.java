package app.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AppConfig;
import app.media.FileInfoFactory;

import callback.ActionListener;

import com.priratra.globallibs.AppInfo;

import host.AppHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ShareFragment.share: QQ is not installed here (a toast, the sheet stays); WeChat (the host's stand-in) takes the file. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {
    @Test
    public void missingQqIsToldThenWeChatTakesTheFileAndSuccessIsReportedOnce() throws Exception {
        AppInfo.appContext = RuntimeEnvironment.getApplication();
        AppInfo.pkgName = RuntimeEnvironment.getApplication().getPackageName();
        AppConfig.init(RuntimeEnvironment.getApplication());
        AppHost host = new AppHost(System.out);
        AppCompatActivity activity = host.launch(AppCompatActivity.class, new Intent()).get();
        File file = new File(activity.getCacheDir(), "report.pdf");
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write("%PDF-1.4".getBytes());
        }
        Uri uri = FileInfoFactory.getFileUri(file);
        List<String> heard = new ArrayList<>();

        ShareFragment.share(activity, uri, new ActionListener() {
            @Override
            public void onConfirm() {
                heard.add("success");
            }

            @Override
            public void onFailure(Object error) {
                heard.add("failure " + error);
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });
        host.settle();
        host.click("shareQq");
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        host.click("shareWechat");
        assertEquals(List.of("success"), heard);
    }
}
