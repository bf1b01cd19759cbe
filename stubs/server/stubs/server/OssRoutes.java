package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Aliyun OSS and the server's upload helpers: /user/OSSUploadSign signs the SDK's string to sign,
 * /storage/FileExist answers whether an object is stored, and the bucket (path style on 127.0.0.1, where the
 * config's endpoint points) takes the SDK's uploads, single (PUT) and multipart (initiate, parts, complete), and
 * serves the stored objects back by GET. An upload must carry a signature this server issued.
 */
public class OssRoutes {
    static final String BUCKET = "appbucket";
    static final String SECRET = "standin-oss-secret";

    /** Stored objects by key. */
    public static Map<String, byte[]> objects(AppServer s) {
        return map(s, "ossObjects");
    }

    @SuppressWarnings("unchecked")
    static <V> Map<String, V> map(AppServer s, String name) {
        synchronized (s.state) {
            return (Map<String, V>) s.state.computeIfAbsent(name, k -> new ConcurrentHashMap<String, V>());
        }
    }

    @SuppressWarnings("unchecked")
    static Set<String> signatures(AppServer s) {
        synchronized (s.state) {
            return (Set<String>) s.state.computeIfAbsent("ossSignatures", k -> ConcurrentHashMap.newKeySet());
        }
    }

    static String sign(String content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return "OSS standin:" + java.util.Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }

    public static void install(AppServer s) {
        s.routes.put("/user/OSSUploadSign", r -> {
            String content = r.get("signcontent");
            if (content == null) {
                throw new AppServer.Fail(409, "no signcontent");
            }
            String signature = sign(content);
            signatures(s).add(signature);
            return new JSONObject().put("signature", signature);
        });
        s.routes.put("/storage/FileExist", r -> {
            String url = r.get("fileurl");
            String prefix = s.url() + BUCKET + "/";
            boolean exist = url != null && url.startsWith(prefix)
                    && objects(s).containsKey(java.net.URLDecoder.decode(url.substring(prefix.length()), StandardCharsets.UTF_8));
            return new JSONObject().put("exist", exist);
        });
        s.raw.put("/" + BUCKET + "/", (exchange, body) -> bucket(s, exchange, body));
    }

    static void bucket(AppServer s, HttpExchange exchange, byte[] body) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(BUCKET.length() + 2);
        Map<String, String> q = AppServer.query(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        if (method.equals("GET") || method.equals("HEAD")) {
            byte[] data = objects(s).get(key);
            if (data == null) {
                error(exchange, 404, "NoSuchKey");
                return;
            }
            exchange.getResponseHeaders().set("ETag", etag(data));
            AppServer.send(exchange, 200, "application/octet-stream", method.equals("HEAD") ? new byte[0] : data);
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !signatures(s).contains(auth)) {
            error(exchange, 403, "SignatureDoesNotMatch");
            return;
        }
        Map<String, Map<Integer, byte[]>> uploads = map(s, "ossUploads");
        exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        if (method.equals("PUT") && q.containsKey("uploadId")) {
            Map<Integer, byte[]> parts = uploads.get(q.get("uploadId"));
            if (parts == null) {
                error(exchange, 404, "NoSuchUpload");
                return;
            }
            parts.put(Integer.parseInt(q.get("partNumber")), body);
            exchange.getResponseHeaders().set("ETag", etag(body));
            AppServer.send(exchange, 200, "application/xml", new byte[0]);
        } else if (method.equals("PUT")) {
            objects(s).put(key, body);
            s.log.println("oss: stored " + key + " (" + body.length + " bytes)");
            exchange.getResponseHeaders().set("ETag", etag(body));
            AppServer.send(exchange, 200, "application/xml", new byte[0]);
        } else if (method.equals("POST") && q.containsKey("uploads")) {
            String id = AccountRoutes.newToken();
            uploads.put(id, new TreeMap<>());
            xml(exchange, "<InitiateMultipartUploadResult><Bucket>" + BUCKET + "</Bucket><Key>" + key + "</Key><UploadId>"
                    + id + "</UploadId></InitiateMultipartUploadResult>");
        } else if (method.equals("POST") && q.containsKey("uploadId")) {
            Map<Integer, byte[]> parts = uploads.remove(q.get("uploadId"));
            if (parts == null) {
                error(exchange, 404, "NoSuchUpload");
                return;
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] part : parts.values()) {
                all.write(part);
            }
            byte[] data = all.toByteArray();
            objects(s).put(key, data);
            s.log.println("oss: stored " + key + " (" + data.length + " bytes in " + parts.size() + " parts)");
            xml(exchange, "<CompleteMultipartUploadResult><Location>" + s.url() + BUCKET + "/" + key + "</Location><Bucket>" + BUCKET
                    + "</Bucket><Key>" + key + "</Key><ETag>" + etag(data) + "</ETag></CompleteMultipartUploadResult>");
        } else if (method.equals("DELETE") && q.containsKey("uploadId")) {
            uploads.remove(q.get("uploadId"));
            AppServer.send(exchange, 204, "application/xml", new byte[0]);
        } else {
            error(exchange, 405, "MethodNotAllowed");
        }
    }

    static String etag(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.append('"').toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void xml(HttpExchange exchange, String xml) throws IOException {
        AppServer.send(exchange, 200, "application/xml",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
    }

    static void error(HttpExchange exchange, int status, String code) throws IOException {
        exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        AppServer.send(exchange, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code
                + "</Code><Message>" + code + "</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId></Error>")
                .getBytes(StandardCharsets.UTF_8));
    }
}
