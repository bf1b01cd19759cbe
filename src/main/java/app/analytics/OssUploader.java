/*
 * Uploads a file to OSS with a single PutObject request, using one OssConfig held in a static
 * field and shared by all instances. setConfig can install a server-provided config; otherwise
 * initConfig fills in domestic or global defaults the first time an upload needs them.
 * OssUploadManager also reads this config through getConfig and prefers it. Each upload gives the
 * file name a "-" plus generated-id suffix, builds a fresh OSSClient that signs through
 * AccountManager, and on success returns the public URL from buildUrl.
 */
package app.analytics;

import callback.FileCallback;
import app.util.ClipboardUtil;
import app.account.AccountManager;
import app.media.FileInfo;
import app.net.ApiClient;
import app.analytics.Analytics;
import analytics.ErrorLogger;
import app.account.AppConfig;
import app.util.AppUtils;
import app.model.OssConfig;

import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OssUploader {
    /**
     * Static, so it is shared across instances; whichever value is present at the first initConfig
     * call stays in place.
     */
    private static OssConfig config;
    final String logTag = "AliOSS";

    /**
     * Holds the task returned by the most recent doUpload call; each new upload replaces it.
     */
    private OSSAsyncTask uploadTask;

    public static void setConfig(OssConfig ossConfig) {
        config = ossConfig;
    }

    public static OssConfig getConfig() {
        return config;
    }

    /**
     * Creates a new OSSClient for every call, with default client settings, unlike the single
     * reused client in OssUploadManager.
     */
    private void doUpload(PutObjectRequest putObjectRequest, final String subFolder, final String fileName, FileInfo fileInfo, final FileCallback callback) {
        ErrorLogger.startTask();

        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {

            @Override
            public String signContent(String content) {
                AppUtils.log("signContent:" + content);
                return AccountManager.getInstance().getOssSign(content).signature;
            }
        };

        AppUtils.log("AliOSS uploadFile:" + fileName);
        // config must be non-null here; uploadFile ensures this by calling initConfig first.
        OSS oss = new OSSClient(AppConfig.appContext, config.endpoint, credentialProvider);

        putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> callback.onProgress(currentSize / (float) totalSize));
        uploadTask = oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                ErrorLogger.finishTask();
                AppUtils.log("UploadSuccess");
                AppUtils.log(result.getETag());
                AppUtils.log(result.getRequestId());
                // The URL is built from the same subFolder and fileName that formed the object key
                // in uploadFile, with the file name URL-encoded.
                String objectUrl = buildUrl(subFolder, fileName);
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
                    AppUtils.logError(logTag, serviceException.getErrorCode());
                    AppUtils.logError(logTag, serviceException.getRequestId());
                    AppUtils.logError(logTag, serviceException.getHostId());
                    AppUtils.logError(logTag, serviceException.getRawMessage());
                    callback.onFailure(serviceException.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Debug logging is enabled on every call, even when config is already set.
     */
    public void initConfig() {
        if (AppUtils.isDebug()) {
            OSSLog.enableLog();
        }
        // A config installed by setConfig, or by an earlier call, is kept as is.
        if (config != null) return;

        config = new OssConfig();
        if (AppUtils.isGlobal()) {
            //国际版
            config.bucket = "appbucket-global";
            config.endpoint = "https://oss-accelerate.aliyuncs.com";
            config.baseUrl = "http://appbucket-global.oss-accelerate.example/";
            config.cdnUrl = "http://3.global.cdn.example/";
            config.folder = "appbucket";
        } else {
            // 国内版
            config.bucket = "appbucket";
            config.endpoint = "https://oss-cn-shenzhen.aliyuncs.com";
            config.baseUrl = "https://appbucket.oss-cn-shenzhen.example/";
            config.cdnUrl = "http://3.cdn.example/";
            config.folder = "appbucket";
        }
    }

    /**
     * subFolder is concatenated directly, so it must end with "/"; e.g. "img/" and "pic-7.jpg"
     * give baseUrl + "appbucket/img/" + the encoded file name.
     */
    public String buildUrl(final String subFolder, final String fileName) {
        String objectName = config.folder + "/" + subFolder + ApiClient.encodeUrlComponent(fileName);
        AppUtils.log(objectName);
        return config.baseUrl + objectName;
    }

    //上传文件
    public void uploadFile(final Uri uri, final String subFolder, FileInfo fileInfo, final FileCallback callback) {
        initConfig();

        // The generated id becomes part of the stored name, so repeated uploads of the same file
        // get different keys and URLs.
        String id = ClipboardUtil.generateId();
        String fileName = fileInfo.getNameWithSuffix("-" + id);

        String objectName = config.folder + "/" + subFolder + fileName;
        PutObjectRequest putObjectRequest = new PutObjectRequest(config.bucket, objectName, uri);
        // The wrapper passes progress, failure and success to the caller's callback unchanged.
        doUpload(putObjectRequest, subFolder, fileName, fileInfo, new FileCallback() {
            @Override
            public void onProgress(float current) {
                callback.onProgress(current);
            }

            @Override
            public void onFailure(Object e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(String url) {
                callback.onSuccess(url);
            }
        });
    }
}
