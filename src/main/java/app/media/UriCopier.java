package app.media;

import android.net.Uri;

import com.priratra.globallibs.AppInfo;

import java.io.File;

/**
 * Copies a picked file (camera shot, shared content) into the app's cache, so it stays readable after the
 * picker's permission ends.
 */
class UriCopier {

    /**
     * The copy's file uri, under cacheDir/picked/ with the file's name; the original uri when the copy fails.
     */
    static Uri copy(Uri uri, FileInfo info) {
        File dir = new File(AppInfo.appContext.getCacheDir(), "picked");
        dir.mkdirs();
        File target = new File(dir, info.getFullName());
        return FileInfoFactory.copyUriToFile(uri, target) ? Uri.fromFile(target) : uri;
    }
}
