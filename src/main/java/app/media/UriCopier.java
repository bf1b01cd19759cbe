package app.media;

import android.net.Uri;

import java.io.File;

import app.account.AppConfig;

/** Copies a picked file into the app's own storage, so it stays readable after the grant ends. */
public abstract class UriCopier {

    /** The copy lies in cacheDir/picked under the file's name; null if it could not be read. */
    public static Uri copy(Uri uri, FileInfo info) {
        File dir = new File(AppConfig.context.getCacheDir(), "picked");
        dir.mkdirs();
        File target = new File(dir, System.currentTimeMillis() + "_" + info.getFullName());
        if (!FileInfoFactory.copyUriToFile(uri, target)) {
            return null;
        }
        return Uri.fromFile(target);
    }
}
