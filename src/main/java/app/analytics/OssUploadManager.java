/*
 * Uploads a local file to Alibaba Cloud OSS and reports progress, the file's public URL or an
 * error through a FileCallback. selectConfig must run first: it picks one OssConfig (the
 * server-supplied OssUploader config, then the domestic default, then the US or global config by
 * the user's country) and lazily builds one shared OSSClient. Uploads then go through uploadAuto,
 * which chooses a single PutObject or a resumable multipart upload. uploadWithCache can first ask
 * whether an object with the same URL already exists and, if it does, return that URL without
 * uploading.
 */
package app.analytics;

import callback.FileCallback;
import callback.ResultCallback;
import app.account.AccountManager;
import app.account.ProgressDialogHelper;
import app.media.FileInfo;
import app.media.FileInfoFactory;
import app.net.ApiClient;
import app.analytics.Analytics;
import analytics.ErrorLogger;
import app.account.AppConfig;
import app.util.AppUtils;
import app.util.AppFlags;
import model.AccountInfo;
import app.model.OssConfig;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

public class OssUploadManager {
    // 国内版
    public static final OssConfig defaultConfig = new OssConfig();

    /**
     * Used only for global builds when the logged-in user's countryCode is 99.
     */
    public static final OssConfig usConfig = new OssConfig();

    // 国际版
    public static final OssConfig globalConfig = new OssConfig();

    static {
        // Preset configs differ only in bucket and baseUrl; endpoint, folder and appId are the
        // same in all three.
        defaultConfig.bucket = "appbucket";
        defaultConfig.endpoint = "oss-accelerate.aliyuncs.com";
        defaultConfig.baseUrl = "http://appbucket.oss-cn-shenzhen.example/";
        defaultConfig.folder = "appbucket";
        defaultConfig.appId = 100014000;

        // 美国
        usConfig.bucket = "appbucket-us";
        usConfig.endpoint = "oss-accelerate.aliyuncs.com";
        usConfig.baseUrl = "http://appbucket-us.oss-us-east-1.example/";
        usConfig.folder = "appbucket";
        usConfig.appId = 100014000;

        globalConfig.bucket = "appbucket-global";
        globalConfig.endpoint = "oss-accelerate.aliyuncs.com";
        globalConfig.baseUrl = "http://appbucket-global.oss-ap-southeast-1.example/";
        globalConfig.folder = "appbucket";
        globalConfig.appId = 100014000;
    }

    /**
     * Built once by initClient and reused by every later upload from this instance.
     */
    private OSS ossClient;

    /**
     * Null until selectConfig runs, and never reset afterwards, so the first choice holds for the
     * life of this instance.
     */
    private OssConfig currentConfig;

    /**
     * Single-request upload; objectUrl is computed by the caller and handed back unchanged on
     * success, not read from the OSS result.
     */
    private void putObject(final String objectUrl, PutObjectRequest putObjectRequest, final FileCallback callback) {
        ErrorLogger.startTask();
        AppUtils.log("AliOSSTmp__uploadFile");

        // Both sizes are longs, so the float cast prevents integer division; e.g. 2,621,440 of
        // 10,485,760 bytes reports 0.25.
        putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> callback.onProgress(currentSize / (float) totalSize));

        ossClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                ErrorLogger.finishTask();
                AppUtils.log("UploadSuccess : " + result.getETag() + "," + result.getRequestId());
                callback.onSuccess(objectUrl);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    Analytics.logEvent("文件上传", "UploadFile_client");
                    callback.onFailure(clientException.getLocalizedMessage());
                } else if (serviceException != null) {
                    // 服务异常
                    Analytics.logEvent("文件上传", "UploadFile_server");
                    AppUtils.logError("AliOSSTmp", serviceException.getErrorCode());
                    AppUtils.logError("AliOSSTmp", serviceException.getRequestId());
                    AppUtils.logError("AliOSSTmp", serviceException.getHostId());
                    AppUtils.logError("AliOSSTmp", serviceException.getRawMessage());
                    callback.onFailure(serviceException.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Resumable multipart upload. Its key and URL are built the same way as in simpleUpload, so
     * the result URL does not depend on which path uploadAuto took.
     */
    private void multiUpload(FileInfo fileInfo, final FileCallback callback) {
        ErrorLogger.startTask();

        // E.g. folderName "u1" and subfolder "s" give "temp_files/u1/s/", so the key becomes
        // "appbucket/temp_files/u1/s/" plus the raw upload name.
        String subFolder = "temp_files/" + AppConfig.folderName + "/" + AppConfig.getSubFolder() + "/";
        String filename = FileInfoFactory.getUploadName(fileInfo);
        String objectName = currentConfig.folder + "/" + subFolder + filename;
        // Only the file name is URL-encoded for the returned link; the object key itself keeps the
        // raw name. This must match the URL built in uploadWithCache, or the existence check will
        // look at a different address.
        final String objectUrl = currentConfig.baseUrl + currentConfig.folder + "/" + subFolder + ApiClient.encodeUrlComponent(filename);

        AppUtils.log("AliOSSTmp__multiUploadFile:" + AppFlags.uploadThreadCount);

        ResumableUploadRequest resumableUploadRequest = buildResumableRequest(fileInfo, callback, objectName);

        ossClient.asyncResumableUpload(resumableUploadRequest, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                ErrorLogger.finishTask();
                AppUtils.log("MultiUpload Success : " + result.getETag() + "," + result.getRequestId());
                callback.onSuccess(objectUrl);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    Analytics.logEvent("文件上传", "MultiUploadFile_client");
                    callback.onFailure(clientException.getLocalizedMessage());
                } else if (serviceException != null) {
                    // 服务异常
                    Analytics.logEvent("文件上传", "MultiUploadFile_server");
                    AppUtils.logError("AliOSSTmp", serviceException.getErrorCode());
                    AppUtils.logError("AliOSSTmp", serviceException.getRequestId());
                    AppUtils.logError("AliOSSTmp", serviceException.getHostId());
                    AppUtils.logError("AliOSSTmp", serviceException.getRawMessage());
                    callback.onFailure(serviceException.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Builds the multipart request: the object is marked public-read so the plain baseUrl link can
     * be opened, parts are 5 MB each, and the number of parallel threads comes from
     * AppFlags.uploadThreadCount.
     */
    private ResumableUploadRequest buildResumableRequest(FileInfo fileInfo, final FileCallback callback, String objectName) {
        ObjectMetadata metadata = new ObjectMetadata();

        metadata.setHeader("x-oss-object-acl", "public-read");


        ResumableUploadRequest resumableUploadRequest = new ResumableUploadRequest(currentConfig.bucket, objectName, fileInfo.uri, metadata);
        // Cancelling the upload also removes the parts already sent to the bucket.
        resumableUploadRequest.setDeleteUploadOnCancelling(Boolean.TRUE);

        final int MB = 1024 * 1024;
        // 5 MB is 5,242,880 bytes, so a 12 MB file goes up as three parts of 5, 5 and 2 MB.
        resumableUploadRequest.setPartSize(5 * MB);

        // 设置并发上传线程数
        resumableUploadRequest.setThreadNum(AppFlags.uploadThreadCount);

        // 设置上传过程回调
        resumableUploadRequest.setProgressCallback((request, currentSize, totalSize) -> callback.onProgress(currentSize / (float) totalSize));
        return resumableUploadRequest;
    }

    /**
     * Needs currentConfig to be set already, since the client is bound to its endpoint. Later
     * calls do nothing once a client exists.
     */
    private void initClient() {
        //防止多次new
        if (ossClient == null) {
            //使用自定义签名获取方式
            OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
                @Override
                public String signContent(String content) {
                    AppUtils.log("signContent:" + content);
                    // Every request's string to sign is passed to AccountManager, and the returned
                    // signature authorises it, so no keys are held on the device.
                    return AccountManager.getInstance().getOssSign(content).signature;
                }
            };

            ClientConfiguration conf = new ClientConfiguration();
            // The request limit matches the upload thread count, so all parts of one multipart
            // upload can run at once.
            conf.setMaxConcurrentRequest(AppFlags.uploadThreadCount);// 最大并发请求数
            conf.setCheckCRC64(false); // 关闭CRC64校验
            // A failed request is retried up to three times before onFailure fires.
            conf.setMaxErrorRetry(3);


            //设置超时时间
            conf.setSocketTimeout(30 * 1000);

            ossClient = new OSSClient(AppConfig.appContext, currentConfig.endpoint, credentialProvider, conf);

            // Logging is switched off first and then turned back on only in debug builds.
            OSSLog.disableLog();
            if (AppUtils.isDebug()) {
                OSSLog.enableLog();
            }
        }
    }

    // 多线程且文件超过阈值时分片上传，否则普通上传
    private void uploadAuto(FileInfo fileInfo, FileCallback callback) {
        // Both conditions must hold: with uploadThreadCount 1, even a very large file takes the
        // simple path, and a size exactly equal to multipartThreshold also goes to simpleUpload.
        if (AppFlags.uploadThreadCount > 1 && fileInfo.fileSize > AppFlags.multipartThreshold) {
            multiUpload(fileInfo, callback);
        } else {
            simpleUpload(fileInfo, callback);
        }
    }

    /**
     * Single-request upload under temp_files/<folderName>/<subfolder>/ in the selected bucket.
     */
    private void simpleUpload(FileInfo fileInfo, FileCallback callback) {
        String subFolder = "temp_files/" + AppConfig.folderName + "/" + AppConfig.getSubFolder() + "/";

        String filename = FileInfoFactory.getUploadName(fileInfo);

        String objectName = currentConfig.folder + "/" + subFolder + filename;
        PutObjectRequest putObjectRequest = new PutObjectRequest(currentConfig.bucket, objectName, fileInfo.uri);

        String encodedFileName = ApiClient.encodeUrlComponent(filename);
        final String objectUrl = currentConfig.baseUrl + currentConfig.folder + "/" + subFolder + encodedFileName;

        putObject(objectUrl, putObjectRequest, callback);
    }

    /**
     * Does no setup itself; selectConfig (called by uploadWithCache) creates the config and the
     * client.
     */
    public OssUploadManager() {
    }

    /**
     * Static entry point used from the anonymous ResultCallback in uploadWithCache to start the
     * real upload on the given instance.
     */
    static void dispatchUpload(OssUploadManager uploader, FileInfo fileInfo, FileCallback callback) {
        uploader.uploadAuto(fileInfo, callback);
    }

    /**
     * Priority is: server-supplied config, then the domestic default for non-global builds, then
     * the US or global config for global builds.
     */
    public void selectConfig() {
        // The early return makes the first selection permanent for this instance.
        if (currentConfig != null) return;

        // 服务器配置(Cfg3 的 oss)优先
        if (OssUploader.getConfig() != null) {
            currentConfig = OssUploader.getConfig();
            initClient();
            return;
        }

        if (!AppUtils.isGlobal()) {
            currentConfig = defaultConfig;
            initClient();
            return;
        }

        // 要动态根据用户的国家选区对应的oss地址
        AccountInfo me = AccountManager.getInstance().getLoggedInUser();
        // With no logged-in user, the country is unknown, so the global config is used.
        if (me == null) {
            currentConfig = globalConfig;
        } else {
            if (me.countryCode == 99) {
                currentConfig = usConfig;
            } else {
                currentConfig = globalConfig;
            }
        }
        initClient();
    }

    //上传前，先检查之前的上传结果
    public void uploadWithCache(FileInfo fileInfo, FileCallback callback) {
        // Guarantees currentConfig and ossClient exist before any URL is built or any upload
        // starts.
        selectConfig();
        if (AppFlags.useUploadCache) {
            String subFolder = "temp_files/" + AppConfig.folderName + "/" + AppConfig.getSubFolder() + "/";
            String filename = FileInfoFactory.getUploadName(fileInfo);
            // Same URL that a fresh upload of this file would return, so an existing object can
            // stand in for it.
            String url = currentConfig.baseUrl + currentConfig.folder + "/" + subFolder + ApiClient.encodeUrlComponent(filename);

            ProgressDialogHelper.getInstance().checkFileExists(url, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    // data must be a non-null Boolean; unboxing it in checkCache throws otherwise.
                    Boolean exists = (Boolean) data;
                    checkCache(exists);
                }

                public void checkCache(Boolean exists) {
                    if (exists) {
                        AppUtils.log("use cache url:" + url);
                        // Cached hit: success is reported at once with no onProgress calls.
                        callback.onSuccess(url);
                    } else {
                        //没有使用缓存，开始真正的上传
                        dispatchUpload(OssUploadManager.this, fileInfo, callback);
                    }
                }

                @Override
                public void onFailure(Object e) {
                    // If the existence check itself fails, the whole request fails; no upload is
                    // attempted as a fallback.
                    callback.onFailure(e);
                }
            });
        } else {
            //不使用服务器缓存
            uploadAuto(fileInfo, callback);
        }
    }
}
