/*
 * Keeps files under the app cache directory with the "cacheTempFile_" prefix, and sends user files
 * to OSS. getCacheFile, downloadToCache and copyToCache all build the same path from fileName, so
 * a file that one of them writes is found by getCacheFile under that name. Uploads build a
 * FileInfo from the Uri. uploadTo sends it to a per-user folder through OssUploader, and
 * uploadWithCache hands it to OssUploadManager.
 */
package app.account;

import callback.FileCallback;
import callback.ResultCallback;

import app.util.HttpUtils;

import android.net.Uri;

import app.analytics.OssUploader;
import app.analytics.OssUploadManager;

import app.media.FileInfo;
import app.media.FileInfoFactory;

import app.account.AppConfig;

import java.io.File;

public class CacheFileManager {
    private static CacheFileManager instance;
    private final OssUploader uploader = new OssUploader();
    private final OssUploadManager uploadManager = new OssUploadManager();

    public static CacheFileManager getInstance() {
        if (instance == null) {
            instance = new CacheFileManager();
        }
        return instance;
    }

    public File getCacheFile(String fileName) {
        // For example, fileName "a.pdf" gives <cacheDir>/cacheTempFile_a.pdf; callers get null
        // when nothing has been written there yet.
        String filePath = AppConfig.appContext.getCacheDir() + "/cacheTempFile_" + fileName;
        final File localFile = new File(filePath);
        if (!localFile.exists()) {
            return null;
        }
        return localFile;
    }

    public void downloadToCache(String url, String fileName, ResultCallback callback) {
        HttpUtils.downloadToFile(url, AppConfig.appContext.getCacheDir() + "/cacheTempFile_" + fileName, callback);
    }

    public boolean copyToCache(Uri uri, String fileName) {
        String filePath = AppConfig.appContext.getCacheDir() + "/cacheTempFile_" + fileName;
        return FileInfoFactory.copyUriToFile(uri, new File(filePath));
    }

    public void upload(Uri uri, FileCallback callback) {
        FileInfo info = FileInfoFactory.fromUri(uri);
        uploadTo(uri, info, callback);
    }

    public void uploadTo(Uri uri, FileInfo info, FileCallback callback) {
        int userId = AppConfig.getUserId();
        // The target folder is keyed by user id: user 42 gives "user_storage/<storageDir>/42/".
        String dir = "user_storage/" + AppConfig.storageDir + "/" + userId + "/";
        uploader.uploadFile(uri, dir, info, callback);
    }

    public void uploadFromUri(Uri uri, FileCallback callback) {
        FileInfo info = FileInfoFactory.fromUri(uri);
        uploadWithCache(info, callback);
    }

    public void uploadWithCache(FileInfo info, FileCallback callback) {
        uploadManager.uploadWithCache(info, callback);
    }
}
