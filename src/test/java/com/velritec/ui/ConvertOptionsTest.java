/*
 * ConvertOptionsFragment is hosted in an activity and built from a content URI and a ConvertType.
 * The fragment shows the file name and the conversion title, validates the output name on confirm,
 * and reports ConversionSettings to its ResultCallback. One test checks that after a recreate, the
 * page still confirms and a blank name falls back to the file's base name. The last test lists how
 * ConvertTypeResolver maps a source file and a target extension to a conversion, or to null.
 */
package com.velritec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velritec.officer.MainActivity;

import host.AppHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.media.FileInfo;
import app.media.FileInfoFactory;
import app.media.FileProviderUtil;
import app.res.StringIds;
import callback.ResultCallback;

/** The conversion options page on a document the test writes, and which conversion a pair of types is. */
@RunWith(RobolectricTestRunner.class)
public class ConvertOptionsTest {

    @Test
    public void theOptionsPageShowsTheFileAndConfirmsAValidName() throws Exception {
        // Modules are registered because MainActivity is the host here.
        AppHost host = new AppHost(System.out).registerModules();
        FragmentActivity activity = (FragmentActivity) host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        File deck = new File(activity.getFilesDir(), "deck.pptx");
        Files.write(deck.toPath(), "slides".getBytes(StandardCharsets.UTF_8));
        // A one-element array lets the anonymous listener store what it received.
        Object[] confirmed = new Object[1];
        // The type is resolved from deck.pptx and "pdf", which gives ppt2pdf, as the last test
        // also checks.
        ConvertOptionsFragment page = ConvertOptionsFragment.Factory
                .newInstance(FileProviderUtil.getUriForFile(deck), ConvertTypeResolver.resolve(FileInfoFactory.fromPath(deck.getPath()), "pdf"))
                .setResultListener(new ResultCallback<Object>() {
                    @Override
                    public void onConfirm(Object value) {
                        confirmed[0] = value;
                    }
                });
        // commitNow attaches the fragment synchronously, so its views exist before settle.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        host.settle();
        assertEquals("deck.pptx", ((TextView) host.find("fileNameText")).getText().toString());
        assertEquals(activity.getString(StringIds.titlePptToPdf), ((TextView) host.find("titleText")).getText().toString());

        host.type("outputNameInput", "my deck");
        host.click("confirmButton");
        // This name is refused with the invalid-name toast, and the listener is not called.
        assertEquals(activity.getString(StringIds.invalidFileName), ShadowToast.getTextOfLatestToast());
        assertNull(confirmed[0]);
        host.type("outputNameInput", "slides-out");
        host.click("confirmButton");
        host.settle();
        // An accepted name is passed on unchanged in the settings.
        assertEquals("slides-out", ((ConversionSettings) confirmed[0]).getFileName());
    }

    @Test
    public void aRotatedPageStillConfirmsAndABlankNameTakesTheFileName() throws Exception {
        AppHost host = new AppHost(System.out);
        // frames run, as a rotation (recreate) needs for the new window; AppHost holds them back otherwise
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        org.robolectric.android.controller.ActivityController<FragmentActivity> screen =
                host.launch(FragmentActivity.class, new Intent());
        File deck = new File(screen.get().getFilesDir(), "deck.pptx");
        Files.write(deck.toPath(), "slides".getBytes(StandardCharsets.UTF_8));
        java.util.List<Object> results = new java.util.ArrayList<>();
        ConvertOptionsFragment page = ConvertOptionsFragment.Factory
                .newInstance(FileProviderUtil.getUriForFile(deck), ConvertType.ppt2pdf)
                .setResultListener(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object value) {
                        results.add(((ConversionSettings) value).getFileName());
                    }

                    @Override
                    public void onCancel(Object value) {
                        results.add("cancel");
                    }
                });
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The recreate rebuilds the activity and the fragment with it; the listener set above must
        // still receive the result.
        screen.recreate();
        // Frames are held back again so later steps run only when the host settles.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        host.settle();
        // The rotation itself reports neither success nor cancel.
        assertEquals("[]", results.toString());
        host.click("confirmButton");
        host.settle();
        // With no name typed, the file name without its extension is used: deck.pptx gives "deck".
        assertEquals("[deck]", results.toString());
    }

    @Test
    public void conversionsResolveFromTheSourceAndTargetTypes() {
        FileInfo ppt = FileInfoFactory.create("a.pptx");
        FileInfo pdf = FileInfoFactory.create("a.pdf");
        assertEquals(ConvertType.ppt2pdf, ConvertTypeResolver.resolve(ppt, "pdf"));
        assertEquals(ConvertType.word2pdf, ConvertTypeResolver.resolve(FileInfoFactory.create("a.doc"), "pdf"));
        assertEquals(ConvertType.txt2pdf, ConvertTypeResolver.resolve(FileInfoFactory.create("a.txt"), "pdf"));
        assertEquals(ConvertType.excel2pdf, ConvertTypeResolver.resolve(FileInfoFactory.create("a.xlsx"), "pdf"));
        assertEquals(ConvertType.pdf2ppt, ConvertTypeResolver.resolve(pdf, "pptx"));
        assertEquals(ConvertType.pdf2word, ConvertTypeResolver.resolve(pdf, "docx"));
        // The same type on both sides is not a conversion, so it resolves to null.
        assertNull(ConvertTypeResolver.resolve(pdf, "pdf"));
        // A pair with no conversion between them, pptx to docx, also gives null.
        assertNull(ConvertTypeResolver.resolve(ppt, "docx"));
    }
}
