/*
 * Serves font and related requests for the editor web view from local storage instead of the
 * network. Only URLs whose host is on the allow list are handled. For those, a bundled asset under
 * a mapped path is tried first, then a per-URL file in the app cache, which is downloaded when
 * missing. Responses carry open CORS headers, and a null result anywhere lets the web view fetch
 * the URL itself. hasLocalFontAsset lets the page ask whether a font ships with the app.
 */
package galderio.web;

import app.util.HttpUtils;

import android.content.res.AssetManager;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import app.editor.MapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.account.AppConfig;
import app.util.AppUtils;

abstract class LocalFontLoader {
    /**
     * One remote prefix mapped to an asset directory. A URL that begins with the prefix has it
     * replaced by the directory, keeping the rest of the path.
     */
    private static final Map fontPathMap = MapUtils.singleEntryMap(
            // 远端字体地址前缀
            "http://3.global.docs.example/onlyoffice_res/v2/fonts_global2",
            // 对应的assets目录
            "office_editor/fonts/global");

    private static final String[] allowedHosts = {
            "3.docs.example",
            "3.global.docs.example",
            "fonts.gstatic.com",
            "fonts.googleapis.com"
    };

    /**
     * Only a match at index 0 counts, so the prefix must begin the URL. An asset that fails to
     * open moves on to the next entry, and null means no mapped asset was found.
     */
    static InputStream openLocalAsset(String remotePath) {
        for (Object next : fontPathMap.entrySet()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) next;

            String key = entry.getKey();
            if (remotePath.indexOf(key) != 0) {
                // 不是以key为开头的路径，忽略
                continue;
            }

            String newPath = remotePath.replace(key, entry.getValue());
            try {
                InputStream is = AppConfig.appContext.getAssets().open(newPath);
                AppUtils.log("found local asset:" + newPath);
                return is;
            } catch (IOException e) {
                AppUtils.log("local asset has not : " + e.getMessage());
            }
        }
        return null;
    }

    public static WebResourceResponse interceptFontRequest(String url) {
        if (!isAllowedHost(url)) {
            // 非相关域，放给默认逻辑，即webview自己加载
            return null;
        }

        InputStream is;

        // 首选本地asset
        is = openLocalAsset(url);

        if (is == null) {
            // 无本地asset，则读取本地缓存
            is = cacheFontFile(url);
        }
        if (is == null) {
            return  null;
        }

        String mime = HttpUtils.getMimeType(url);

        WebResourceResponse resp = new WebResourceResponse(mime, "UTF-8", is);
        // Headers start from the response's own map, or a new one if it has none, and then allow
        // any origin so the page's cross-origin font loads are not blocked.
        Map<String, String> headers = resp.getResponseHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        }

        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Access-Control-Allow-Methods", "GET,POST");

        resp.setResponseHeaders(headers);

        return resp;
    }

    /**
     * The whole URL is percent-encoded into one file name, so each URL gets its own cache file
     * without subfolders; for example, a/b.woff becomes a%2Fb.woff.
     */
    static InputStream cacheFontFile(String urlStr) {
        String fileUrl = null;
        try {
            fileUrl = URLEncoder.encode(urlStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppUtils.logError(e);
        }

        if (fileUrl == null) {
            return null;
        }

        String downDir = AppConfig.appContext.getCacheDir() + "/webviewfontcache_inapp/";
        String filepath = downDir + fileUrl;

        File fileDir = new File(downDir);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }

        File file = new File(filepath);
        // An existing file is reused without fetching again. The download runs on the calling
        // thread, which for intercepted requests is WebView's background thread.
        if (!file.exists()) {
            // 下载字体文件
            HttpUtils.download(urlStr, filepath);
        }

        AppUtils.log("use local cache:" + filepath + ", size:" + file.length());

        InputStream inputStream = null;
        // 返回本地缓存
        try {
            inputStream = new FileInputStream(filepath);
        } catch (FileNotFoundException e) {
            AppUtils.logError(e);
        }

        return inputStream;
    }

    /**
     * Looks in the global or cn folder depending on the app region, opening the asset and closing
     * it at once. Any IOException means the font is not bundled.
     */
    public static boolean hasLocalFontAsset(String fontName) {
        String folder = "office_editor/fonts";
        if (AppUtils.isGlobal()) {
            folder += "/global";
        } else {
            folder += "/cn";
        }
        String path = folder + "/" + fontName;
        AssetManager am = AppConfig.appContext.getAssets();
        try {
            InputStream is = am.open(path);
            if (is != null) {
                is.close();
            }
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }

    /**
     * The host must match exactly, ignoring case, so subdomains of listed hosts do not match. A
     * URL without a host gives null, which matches nothing.
     */
    static boolean isAllowedHost(String url) {
        String host = Uri.parse(url).getHost();
        for (String h : allowedHosts) {
            if (h.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }
}
