/*
 * Runs GET requests through one shared OkHttp client and hands each result to a callback. JSON
 * replies go through JsonCallback, which turns a non-2xx status, a read error or an unparsable
 * body into onFailure, and otherwise passes a JSONObject to onSuccess. Downloads stream the body
 * into a file through save, which throws on a bad status or missing body so each caller's catch
 * reports the failure. The asynchronous download variants differ only in what follows save: report
 * the path, reject and delete an empty file, or deliver to a DownloadCallback. The two-argument
 * download instead blocks its caller.
 */
package app.util;

import android.webkit.MimeTypeMap;

import com.priratra.globallibs.AppUtil;

import callback.DownloadCallback;

import callback.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain HTTP GETs outside the signed server protocol (app.net.ApiClient): JSON from a URL and
 * downloads to a file. Callbacks run on OkHttp's thread.
 */
public class HttpUtils {

    /**
     * Every request starts from this client: 10 s to connect and 60 s between reads, with no
     * overall call limit unless request adds one.
     */
    static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * GET with the whole call limited to timeoutSeconds; the reply as a JSONObject.
     */
    public static void request(String url, long timeoutSeconds, ResultCallback callback) {
        // newBuilder keeps the same connection pool and dispatcher, so only the call timeout
        // changes. For example, timeoutSeconds 5 ends a slow reply after 5 s even though each read
        // could wait 60 s; 0 means no limit.
        Call call = client.newBuilder().callTimeout(timeoutSeconds, TimeUnit.SECONDS).build()
                .newCall(new Request.Builder().url(url).build());
        call.enqueue(new JsonCallback(callback));
    }

    /**
     * GET of a JSON object.
     */
    public static void fetchUrl(String url, ResultCallback<JSONObject> callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new JsonCallback(callback));
    }

    static class JsonCallback implements Callback {
        final ResultCallback callback;

        JsonCallback(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            callback.onFailure(e);
        }

        @Override
        public void onResponse(Call call, Response response) {
            // The try-with-resources closes the body on every path, the early return included.
            try (ResponseBody body = response.body()) {
                // A non-2xx code fails with a String such as "HTTP 404" rather than an exception,
                // and the body is never read.
                if (!response.isSuccessful()) {
                    callback.onFailure("HTTP " + response.code());
                    return;
                }
                // Valid JSON that is not an object, such as an array, throws JSONException and so
                // reaches onFailure.
                callback.onSuccess(new JSONObject(body.string()));
            } catch (IOException | JSONException e) {
                callback.onFailure(e);
            }
        }
    }

    /**
     * Downloads in the background; success gives the file's path.
     */
    public static void downloadToFile(String url, String path, ResultCallback callback) {
        downloadToFile(url, new File(path), callback);
    }

    public static void downloadToFile(String url, File file, ResultCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(response, file);
                    // This runs only after save has returned, so the file is complete when its
                    // path is reported.
                    callback.onSuccess(file.getPath());
                } catch (IOException e) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * As downloadToFile, but an empty body also fails, and a failed download leaves no file behind.
     */
    public static void downloadToFileChecked(String url, String path, ResultCallback<String> callback) {
        File file = new File(path);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(response, file);
                    // A successful reply with zero bytes is treated as a failure here.
                    if (file.length() == 0) {
                        throw new IOException("empty download: " + url);
                    }
                    callback.onSuccess(path);
                } catch (IOException e) {
                    // This removes whatever save wrote, including a partial file left by an
                    // interrupted read.
                    file.delete();
                    callback.onFailure(e);
                }
            }
        });
    }

    public static void download(String url, String path, DownloadCallback callback) {
        File file = new File(path);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(response, file);
                    // The path goes to deliverResult instead of onSuccess.
                    callback.deliverResult(path);
                } catch (IOException e) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Downloads on the calling thread; on failure the error is logged and no file is left.
     */
    public static void download(String url, String path) {
        File file = new File(path);
        // execute blocks the caller, and Android throws on network calls made from the main
        // thread, so call this from a background thread.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            save(response, file);
        } catch (IOException e) {
            AppUtil.e(e);
            file.delete();
        }
    }

    static void save(Response response, File file) throws IOException {
        try (ResponseBody body = response.body()) {
            // Throwing here lets callers treat a bad status like a network error, and because the
            // file is not yet opened, a 404 creates nothing.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + response.request().url());
            }
            // FileOutputStream truncates any existing file, and copying in 8 KB chunks keeps
            // memory use flat for large downloads.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
        }
    }

    /**
     * From the URL's file extension, e.g. "image/png" for ".../a.png"; null when unknown.
     */
    public static String getMimeType(String url) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        // getFileExtensionFromUrl returns "" for a URL without an extension, such as
        // ".../download".
        if (ext == null || ext.isEmpty()) {
            return null;
        }
        // The extension is lowercased because the map's keys are lowercase, so "A.PNG" still gives
        // "image/png".
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }
}
