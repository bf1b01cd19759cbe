package base;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import java.util.ArrayList;
import java.util.List;

import app.media.FileInfo;
import app.ui.LoadingDialog;
import tools.PickedImage;

/**
 * Activity base of the support screens, the OCR capture screen and the editor: title bar under a
 * transparent status bar, toasts, the loading dialog and picking images from the system gallery.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Receives the picked images; an empty list when the user picked nothing.
     */
    public interface PickCallback<T> {
        void onPicked(List<T> images);
    }

    private PickCallback<Uri> pendingPick;

    private final ActivityResultLauncher<Intent> pickLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPickResult);

    /**
     * Lets the content draw under a transparent status bar and pads the title bar by the status
     * bar height. darkText asks for dark status bar icons.
     */
    public void setupTitleBar(boolean darkText, View titleBar) {
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(darkText);
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        if (titleBar != null)
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    /**
     * As setupTitleBar, and the title bar takes the given colour (such as "#FFFFFFFF").
     */
    public void setupTitleBarWithColor(boolean darkText, View titleBar, String color) {
        setupTitleBar(darkText, titleBar);
        if (titleBar != null)
            titleBar.setBackgroundColor(Color.parseColor(color));
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToastText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void tip(int resId) {
        showToast(resId);
    }

    public void showSubmitSuccess() {
        showToastText("提交成功");
    }

    public void showLoading() {
        LoadingDialog.show(this);
    }

    public void hideLoading() {
        LoadingDialog.hide();
    }

    /**
     * Hook run before the content is set when the user has no VIP. Nothing extra is set up for free
     * users here; a subclass may add to it.
     */
    protected void initForFreeUser() {
    }

    /**
     * Picks any number of images from the gallery and hands them over as FileInfo (uri, name,
     * extension, size and MIME type filled in).
     */
    public void pickImages(PickCallback<FileInfo> callback) {
        startPick(true, uris -> {
            List<FileInfo> infos = new ArrayList<>();
            for (Uri uri : uris)
                infos.add(toFileInfo(uri));
            callback.onPicked(infos);
        });
    }

    /**
     * Picks one image, or several when multiple is true.
     */
    public void selectPics(boolean multiple, PickCallback<PickedImage> callback) {
        startPick(multiple, uris -> {
            List<PickedImage> images = new ArrayList<>();
            for (Uri uri : uris)
                images.add(new PickedImage(uri));
            callback.onPicked(images);
        });
    }

    private void startPick(boolean multiple, PickCallback<Uri> callback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        pendingPick = callback;
        pickLauncher.launch(intent);
    }

    private void onPickResult(ActivityResult result) {
        PickCallback<Uri> callback = pendingPick;
        pendingPick = null;
        if (callback == null)
            return;
        List<Uri> uris = new ArrayList<>();
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++)
                    uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        callback.onPicked(uris);
    }

    private FileInfo toFileInfo(Uri uri) {
        FileInfo info = new FileInfo();
        info.uri = uri;
        info.mimeType = getContentResolver().getType(uri);
        String displayName = null;
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (nameIndex >= 0)
                    displayName = cursor.getString(nameIndex);
                if (sizeIndex >= 0)
                    info.fileSize = cursor.getLong(sizeIndex);
            }
        }
        // FileInfo keeps the name and the extension (without its dot) apart.
        if (displayName != null) {
            int dot = displayName.lastIndexOf('.');
            info.fileName = dot >= 0 ? displayName.substring(0, dot) : displayName;
            info.fileExt = dot >= 0 ? displayName.substring(dot + 1) : "";
        }
        return info;
    }
}
