/*
 * Imitates an OSS bucket and the server's upload signing: the signing route HMAC-signs the content
 * it is given and remembers the result, and the Bucket thread parses each HTTP/1.1 request and
 * hands it to bucket(), which keeps objects and multipart uploads in the server's shared state.
 */
package stubs.server;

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
 * Stand-in for Aliyun OSS and the server's upload signature: /user/OSSUploadSign signs the SDK's string to sign,
 * and the bucket (its own listener on 127.0.0.1, path style,
 * where the config's endpoint points) takes the SDK's uploads, single (PUT) and multipart (initiate, parts,
 * complete), and serves the stored objects back by GET and HEAD (FileRoutes' /storage/FileExist asks it). An upload
 * must carry a signature this server issued.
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
        try {
            new Bucket(s).start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bucket's URL, where the config's OSS endpoint points (path style: /BUCKET/KEY). */
    public static String url(AppServer s) {
        return (String) s.state.get("ossUrl");
    }

    /** A reply of the bucket. */
    static class Reply {
        int status = 200;
        final Map<String, String> headers = new java.util.LinkedHashMap<>();
        byte[] body = new byte[0];

        Reply(int status) {
            this.status = status;
        }
    }

    /**
     * The bucket has its own small HTTP/1.1 listener on 127.0.0.1: the OSS SDK reads some reply headers by their
     * exact spelling ("Content-Type"), which the JDK server rewrites ("Content-type").
     */
    static class Bucket extends Thread {
        final AppServer s;
        final java.net.ServerSocket socket;

        Bucket(AppServer s) throws IOException {
            super("oss-bucket");
            setDaemon(true);
            this.s = s;
            socket = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
            s.state.put("ossUrl", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            s.state.put("ossSocket", socket);
        }

        @Override
        public void run() {
            while (!socket.isClosed()) {
                try {
                    java.net.Socket client = socket.accept();
                    Thread t = new Thread(() -> serve(client), "oss-bucket-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }

        void serve(java.net.Socket client) {
            try (java.net.Socket c = client) {
                java.io.InputStream in = new java.io.BufferedInputStream(c.getInputStream());
                java.io.OutputStream out = c.getOutputStream();
                while (true) {
                    String requestLine = line(in);
                    if (requestLine == null || requestLine.isEmpty()) {
                        return;
                    }
                    Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
                        int colon = h.indexOf(':');
                        headers.put(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
                    }
                    byte[] body = readBody(in, headers);
                    String[] parts = requestLine.split(" ");
                    java.net.URI uri = java.net.URI.create(parts[1]);
                    Reply reply;
                    try {
                        reply = bucket(s, parts[0], uri.getPath(), AppServer.query(uri.getRawQuery()), headers, body);
                    } catch (Exception e) {
                        s.log.println("oss: " + requestLine + " failed: " + e);
                        reply = error(500, "InternalError");
                    }
                    StringBuilder head = new StringBuilder("HTTP/1.1 " + reply.status + " X\r\n");
                    reply.headers.putIfAbsent("Content-Type", "application/xml");
                    reply.headers.put("x-oss-request-id", Long.toHexString(System.nanoTime()));
                    reply.headers.put("Content-Length", String.valueOf(parts[0].equals("HEAD") ? 0 : reply.body.length));
                    for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                        head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
                    }
                    out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
                    if (!parts[0].equals("HEAD")) {
                        out.write(reply.body);
                    }
                    out.flush();
                }
            } catch (IOException e) {
                // the client closed the connection
            }
        }

        static String line(java.io.InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int ch;
            while ((ch = in.read()) != -1 && ch != '\n') {
                if (ch != '\r') {
                    b.write(ch);
                }
            }
            return ch == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
        }

        static byte[] readBody(java.io.InputStream in, Map<String, String> headers) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
                for (int size = Integer.parseInt(line(in).trim(), 16); size > 0; size = Integer.parseInt(line(in).trim(), 16)) {
                    b.write(in.readNBytes(size));
                    line(in);
                }
                line(in);
            } else if (headers.containsKey("Content-Length")) {
                b.write(in.readNBytes(Integer.parseInt(headers.get("Content-Length"))));
            }
            return b.toByteArray();
        }
    }

    static Reply bucket(AppServer s, String method, String path, Map<String, String> q, Map<String, String> headers, byte[] body)
            throws IOException {
        if (!path.startsWith("/" + BUCKET + "/")) {
            return error(404, "NoSuchBucket");
        }
        String key = java.net.URLDecoder.decode(path.substring(BUCKET.length() + 2), StandardCharsets.UTF_8);
        if (method.equals("GET") || method.equals("HEAD")) {
            byte[] data = objects(s).get(key);
            if (data == null) {
                return error(404, "NoSuchKey");
            }
            Reply r = new Reply(200);
            r.headers.put("Content-Type", "application/octet-stream");
            r.headers.put("ETag", etag(data));
            r.body = data;
            return r;
        }
        String auth = headers.get("Authorization");
        // Unlike OSS, which recomputes the signature from the request and the key secret, this
        // stub only checks that the Authorization header equals a string that /user/OSSUploadSign
        // handed out earlier.
        if (auth == null || !signatures(s).contains(auth)) {
            return error(403, "SignatureDoesNotMatch");
        }
        Map<String, Map<Integer, byte[]>> uploads = map(s, "ossUploads");
        if (method.equals("PUT") && q.containsKey("uploadId")) {
            Map<Integer, byte[]> parts = uploads.get(q.get("uploadId"));
            if (parts == null) {
                return error(404, "NoSuchUpload");
            }
            parts.put(Integer.parseInt(q.get("partNumber")), body);
            Reply r = new Reply(200);
            r.headers.put("ETag", etag(body));
            return r;
        } else if (method.equals("PUT")) {
            objects(s).put(key, body);
            s.log.println("oss: stored " + key + " (" + body.length + " bytes)");
            Reply r = new Reply(200);
            r.headers.put("ETag", etag(body));
            return r;
        } else if (method.equals("POST") && q.containsKey("uploads")) {
            String id = AccountRoutes.newToken();
            uploads.put(id, new TreeMap<>());
            return xml("<InitiateMultipartUploadResult><Bucket>" + BUCKET + "</Bucket><Key>" + key + "</Key><UploadId>"
                    + id + "</UploadId></InitiateMultipartUploadResult>");
        } else if (method.equals("POST") && q.containsKey("uploadId")) {
            Map<Integer, byte[]> parts = uploads.remove(q.get("uploadId"));
            if (parts == null) {
                return error(404, "NoSuchUpload");
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            // Unlike OSS, this stub ignores the part list in the body of the complete request and
            // joins every stored part in part-number order, as the TreeMap sorts them.
            for (byte[] part : parts.values()) {
                all.write(part);
            }
            byte[] data = all.toByteArray();
            objects(s).put(key, data);
            s.log.println("oss: stored " + key + " (" + data.length + " bytes in " + parts.size() + " parts)");
            // This ETag is the MD5 of the whole object, whereas OSS does not give a multipart
            // object its plain MD5 as its ETag.
            return xml("<CompleteMultipartUploadResult><Location>" + url(s) + BUCKET + "/" + key + "</Location><Bucket>" + BUCKET
                    + "</Bucket><Key>" + key + "</Key><ETag>" + etag(data) + "</ETag></CompleteMultipartUploadResult>");
        } else if (method.equals("DELETE") && q.containsKey("uploadId")) {
            uploads.remove(q.get("uploadId"));
            return new Reply(204);
        }
        // Unlike OSS, a DELETE of an object gets 405 here and nothing is removed, as does any
        // other request not matched above.
        return error(405, "MethodNotAllowed");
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

    static Reply xml(String xml) {
        Reply r = new Reply(200);
        r.body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static Reply error(int status, String code) {
        Reply r = new Reply(status);
        r.body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
        return r;
    }
}
