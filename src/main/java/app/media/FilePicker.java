package app.media;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one callback, and each pick call replaces it, so only the latest caller gets results.
 */
public class FilePicker {
    private FilesCallback callback;

    Uri cameraUri;

    public FilePicker() {
    }

    /**
     * A camera result ignores the intent and builds info from cameraUri. Otherwise a null intent
     * or a missing uri gives null.
     */
    private List<FileInfo> parseResult(Intent data, int requestCode) {
        List<FileInfo> fileInfos = new ArrayList<>();
        if (requestCode == 11005) { // camera
            FileInfo info = FileInfoFactory.fromUri(cameraUri);
            fileInfos.add(info);
            return fileInfos;
        }

        if (data == null) {
            return null;
        }

        // multiple files
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                Uri uri = item.getUri();

                FileInfo fi = FileInfoFactory.fromUri(uri);

                fileInfos.add(fi);
            }
            return fileInfos;
        }

        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }

        FileInfo info = FileInfoFactory.fromUri(uri);
        fileInfos.add(info);
        return fileInfos;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker request codes 11002, 11005 and 11007 are handled; other results are left
        // to other handlers.
        if (requestCode != 11002 && requestCode != 11005 && requestCode != 11007) {
            return;
        }

        // With no callback registered the result is dropped.
        if (null == this.callback ) {
            return;
        }

        // Cancel or failure reports null to the callback.
        if (resultCode != Activity.RESULT_OK) {
            callback.onResult(null);
            return;
        }

        var fileInfos = parseResult(data, requestCode);
        if (fileInfos == null) {
            callback.onResult(null);
            return;
        }

        // For camera and 11007 each file is copied, and its info is rebuilt from the copy's uri.
        if (requestCode == 11007 || requestCode == 11005) {
            List<FileInfo> cpFileInfos = new ArrayList<>(fileInfos.size());
            for (int i=0; i<fileInfos.size(); i++) {
                FileInfo info = fileInfos.get(i);
                Uri uri = UriCopier.copy(info.uri, info);

                FileInfo cpinfo = FileInfoFactory.fromUri(uri);
                cpFileInfos.add(cpinfo);
            }
            fileInfos = cpFileInfos;
        }

        callback.onResult(fileInfos);
    }


    public void pickFile( AppCompatActivity act, FilesCallback callback) {
        this.callback = callback;
        final String intentType = "*/*";

        Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(intentType);
        String[] extraMimeTypes = intentType.split("\\|");
        i.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes);

        // Request code 11002 makes handleActivityResult accept the result.
        act.startActivityForResult(i, 11002);
    }

    public void pickFiles( AppCompatActivity act, String[] mimetypes, FilesCallback callback) {
        this.callback = callback;
        final String intentType = "*/*";

        Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(intentType);
        i.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

        act.startActivityForResult(i, 11002);
    }

}
