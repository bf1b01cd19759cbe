/*
 * Serves WebView resource requests from local sources. buildFontResponse accepts only URLs whose
 * host is a listed font host. It first tries a bundled asset through the prefix alias map, then a
 * per-URL cache file downloaded on first use. It returns null, letting the WebView load normally,
 * when neither gives a stream, and its responses carry permissive CORS headers. openLocalPdf
 * serves one cached PDF by its fixed file name, and hasBundledFont answers the page's check for a
 * font in the region's asset folder.
 */
package app.editor;

import android.content.res.AssetManager;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.account.AppConfig;
import app.util.AppUtils;

import app.account.CacheFileManager;

import app.util.HttpUtils;

abstract class FontResourceLoader {
    /**
     * Only the URL's host is compared with these entries, ignoring case; the path does not matter.
     */
    private static final String[] fontHosts = new String[]{"3.editor-assets.example", "3.global.editor-assets.example", "fonts.gstatic.com", "fonts.googleapis.com"};
    // Maps a remote font URL prefix to the bundled asset folder that replaces it.
    private static final Map fontAliases = MapUtils.singleEntryMap("http://3.global.editor-assets.example/onlyoffice_res/v2/fonts_global2", "office_editor/fonts/global");

    static InputStream openLocalAsset(String url) {
        // Each alias whose key is not a prefix of the URL is skipped, since indexOf must return 0;
        // a match whose asset is missing moves on to the next alias, and null is returned when
        // none is left.
        Iterator iterator = fontAliases.entrySet().iterator();
        while (true) {
            Map.Entry entry;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                entry = (Map.Entry) iterator.next();
            } while (url.indexOf((String) entry.getKey()) != 0);

            // For example, the key followed by /a.ttf maps to office_editor/fonts/global/a.ttf.
            // The key includes its http scheme, so an https URL never matches.
            String localName = url.replace((String) entry.getKey(), (String) entry.getValue());

            try {
                InputStream stream = AppConfig.context.getAssets().open(localName);
                AppUtils.log("found local asset:" + localName);
                return stream;
            } catch (IOException e) {
                AppUtils.log("local asset has not : " + e.getMessage());
            }
        }
    }

    public static WebResourceResponse buildFontResponse(String url) {
        if (!isFontHost(url)) {
            return null;
        } else {
            InputStream in = openLocalAsset(url);
            if (null == in) {
                in = openCachedFont(url);
            }
            if (null == in) {
                return null;
            } else {
                String mime = HttpUtils.getMimeType(url);
                // The same UTF-8 encoding label is passed for every file type, and the MIME type
                // comes from the URL.
                WebResourceResponse response = new WebResourceResponse(mime, "UTF-8", in);
                Map<String, String> headers = response.getResponseHeaders();
                // A newly built response may report no headers, so a fresh map is made to hold the
                // CORS entries.
                if (headers == null) {
                    headers = new HashMap();
                }

                // Allowing any origin lets page scripts read the font even though it is served for
                // a different host.
                headers.put("Access-Control-Allow-Origin", "*");
                headers.put("Access-Control-Allow-Methods", "GET,POST");
                response.setResponseHeaders(headers);
                return response;
            }
        }
    }

    static InputStream openCachedFont(String url) {
        String fileName = null;

        try {
            fileName = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppUtils.logException(e);
        }

        if (null == fileName) {
            return null;
        }

        String dir = AppConfig.context.getCacheDir() + "/webviewfontcache_inapp/";
        fileName = dir + fileName;

        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            // mkdir creates only this last folder, which is enough because the cache directory
            // already exists.
            dirFile.mkdir();
        }

        File file = new File(fileName);
        // The download happens only when the file is missing; an existing file is reused whatever
        // its size.
        if (!file.exists()) {
            HttpUtils.download(url, fileName);
        }

        long len = file.length();
        AppUtils.log("use local cache:" + fileName + ", size:" + len);

        try {
            // If the download left no file, opening it throws and null is returned, so the WebView
            // falls back to the network.
            return new FileInputStream(fileName);
        } catch (FileNotFoundException e) {
            AppUtils.logException(e);
            return null;
        }
    }

    public static WebResourceResponse openLocalPdf(String url) {
        // Any URL ending with this file name matches, whatever its host or path before it.
        if (!url.endsWith("/priratra_local_file_pdf.pdf")) {
            return null;
        }
        try {
            File file = CacheFileManager.getInstance().getCacheFile("priratra_local_file_pdf.pdf");
            FileInputStream stream = new FileInputStream(file);
            AppUtils.log("load local file uri");
            return new WebResourceResponse("application/pdf", "UTF-8", stream);
        } catch (FileNotFoundException e) {
            AppUtils.logException(e);
            return null;
        }
    }

    public static boolean hasBundledFont(String fontName) {
        // The folder depends on the app's global mode; the font name is appended as a relative
        // asset path.
        String dir = AppUtils.isGlobal() ? "office_editor/fonts/global" : "office_editor/fonts/cn";
        dir = dir + "/" + fontName;
        AssetManager manager = AppConfig.context.getAssets();

        try {
            InputStream inputStream = manager.open(dir);
            if (null != inputStream) {
                inputStream.close();
            }

            // Success only means the asset could be opened; the stream is closed at once.
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // The URL's host has to be exactly one of the font hosts.
    static boolean isFontHost(String url) {
        if (url == null) {
            return false;
        }
        // Relative or malformed URLs have no host, so they are never treated as font requests.
        String urlHost = Uri.parse(url).getHost();
        if (urlHost == null) {
            return false;
        }
        for (String host : fontHosts) {
            if (host.equalsIgnoreCase(urlHost)) {
                return true;
            }
        }

        return false;
    }


}
