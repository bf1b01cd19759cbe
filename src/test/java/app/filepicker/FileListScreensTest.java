/*
 * The first test registers the app's modules, launches MainActivity and writes two documents into
 * files/MyFiles. It then calls FileSelectorModule.selectFile through host.call, which returns a
 * RecordingPromise. Tapping a row resolves the promise with the file name; the chooser's cancel
 * button or back resolves it with null. The second test recreates an activity while the chooser is
 * open and expects the chooser gone. It then builds a CategoryBar on a bare LinearLayout and
 * checks its starting selection.
 */
package app.filepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.ui.activities.KtImportFileActivity;
import com.velritec.officer.MainActivity;

import host.AppHost;
import host.RecordingPromise;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The chooser sheet, the in-app file list and its host page, reached from selectFile with the sheet. */
@RunWith(RobolectricTestRunner.class)
public class FileListScreensTest {

    @Test
    public void theChooserOpensTheFileListAndATapPicksTheFile() throws Exception {
        AppHost host = new AppHost(System.out).registerModules();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        File myFiles = new File(host.app.getFilesDir(), "MyFiles");
        // The in-app list is expected to show files from this MyFiles folder; sheet.xlsx is
        // written alongside but agenda.docx is the row checked.
        myFiles.mkdirs();
        Files.write(new File(myFiles, "agenda.docx").toPath(), "agenda".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(myFiles, "sheet.xlsx").toPath(), "cells".getBytes(StandardCharsets.UTF_8));

        RecordingPromise picked = host.call("FileSelectorModule.selectFile(0, 1)");
        host.click("fileListButton");
        // host.find throws IllegalArgumentException while the id is not on screen yet, so the wait
        // treats that as not ready instead of failing.
        host.settleUntil(() -> {
            try {
                return host.find("nameText") != null;
            } catch (IllegalArgumentException notYet) {
                return false;
            }
        }, 3000);
        assertTrue(host.top() instanceof KtImportFileActivity);
        assertEquals("agenda.docx", ((android.widget.TextView) host.find("nameText")).getText().toString());
        host.click("file_item");
        host.settleUntil(() -> picked.settled, 3000);
        assertEquals("resolve agenda.docx", picked.toString());

        RecordingPromise cancelled = host.call("FileSelectorModule.selectFile(0, 1)");
        host.click("cancelButton");
        // Checked without settling: the cancel button settles the promise right away.
        assertEquals("resolve null", cancelled.toString());
        RecordingPromise backedOut = host.call("FileSelectorModule.selectFile(0, 1)");
        host.back();
        // The promise is read right after back, with no wait, and must already be settled.
        assertTrue(backedOut.settled);
        assertEquals("resolve null", backedOut.toString());
    }

    @Test
    public void aChooserTheSystemRecreatesClosesAndABarSelectsItsFirstCategory() throws Exception {
        AppHost host = new AppHost(System.out);
        // frames run, as a rotation (recreate) needs for the new window; AppHost holds them back otherwise
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        ActivityController<AppCompatActivity> screen = host.launch(AppCompatActivity.class, new Intent());
        ChooserDialog.open(screen.get(), false, new callback.InputCallback<Integer>() {});
        host.settle();
        host.find("cancelButton");
        screen.recreate();
        // Frames are paused again so that later settles run the way the rest of AppHost expects.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        host.settle();
        // After recreation the chooser's cancel button is gone, so find throws instead of
        // returning a view.
        assertThrows(IllegalArgumentException.class, () -> host.find("cancelButton"));

        LinearLayout row = new LinearLayout(screen.get());
        CategoryBar bar = new CategoryBar(row, new int[]{1, 2}, new callback.InputCallback<Integer>() {});
        // selectedIndex holds 1, the first value of the array passed in, and the first child row
        // shows its indicator.
        assertEquals(1, bar.selectedIndex);
        assertEquals(View.VISIBLE, ((CategoryItem) row.getChildAt(0)).findViewById(app.res.IdIds.indicator).getVisibility());
    }
}
