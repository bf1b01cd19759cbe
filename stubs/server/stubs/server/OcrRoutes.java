package stubs.server;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The server's picture jobs, answered plainly from the picture sent:
 * - /user/ImageProcess?url=...: the scan of an uploaded picture (the object store's copy of url):
 *   grey, with its darkest and lightest tones stretched to black and white; {image: JPEG base64, width, height}.
 * - /user/OcrRecognize (POST, body = a picture, or a PDF whose pages are JPEG pictures): the "recognized" text,
 *   one line per picture giving its size and how many lines of writing (bands of dark rows) it has; {text}.
 */
public final class OcrRoutes {
    private OcrRoutes() {
    }

    public static void install(AppServer s) {
        s.routes.put("/user/ImageProcess", req -> {
            String url = req.get("url");
            if (url == null) {
                throw new AppServer.Fail(1, "no url");
            }
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(uploaded(s, url)));
            if (image == null) {
                throw new AppServer.Fail(2, "not a picture");
            }
            BufferedImage scan = scan(image);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(scan, "jpg", out);
            return new JSONObject()
                    .put("image", Base64.getEncoder().encodeToString(out.toByteArray()))
                    .put("width", scan.getWidth())
                    .put("height", scan.getHeight());
        });
        s.routes.put("/user/OcrRecognize", req -> {
            List<BufferedImage> pictures = pictures(req.body);
            if (pictures.isEmpty()) {
                throw new AppServer.Fail(2, "not a picture");
            }
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < pictures.size(); i++) {
                BufferedImage p = pictures.get(i);
                if (i > 0) {
                    text.append('\n');
                }
                text.append("图片").append(i + 1).append(": ").append(p.getWidth()).append('x').append(p.getHeight())
                        .append(", ").append(textLines(p)).append("行文字");
            }
            return new JSONObject().put("text", text.toString());
        });
    }

    /**
     * The uploaded object behind url: the object store's copy (OssRoutes keeps them in state "ossObjects", by key,
     * the url's path with or without the bucket in front), else, for a url on this host, what it serves.
     */
    @SuppressWarnings("unchecked")
    static byte[] uploaded(AppServer s, String url) throws Exception {
        URI uri = new URI(url);
        String key = uri.getPath().replaceFirst("^/", "");
        Map<String, byte[]> objects;
        synchronized (s.state) {
            objects = (Map<String, byte[]>) s.state.get("ossObjects");
        }
        if (objects != null) {
            byte[] bytes = objects.get(key);
            if (bytes == null) {
                bytes = objects.get(key.replaceFirst("^[^/]*/", ""));
            }
            if (bytes != null) {
                return bytes;
            }
        }
        if ("127.0.0.1".equals(uri.getHost())) {
            try (InputStream in = uri.toURL().openStream()) {
                return in.readAllBytes();
            }
        }
        throw new AppServer.Fail(3, "no such upload");
    }

    /** The picture itself, or every JPEG inside a PDF. */
    static List<BufferedImage> pictures(byte[] body) throws IOException {
        List<BufferedImage> pictures = new ArrayList<>();
        if (body.length > 4 && new String(body, 0, 4, "ISO-8859-1").equals("%PDF")) {
            for (int i = 0; i + 1 < body.length; i++) {
                if ((body[i] & 0xff) == 0xFF && (body[i + 1] & 0xff) == 0xD8) {
                    int end = indexOf(body, i + 2);
                    if (end < 0) {
                        break;
                    }
                    BufferedImage p = ImageIO.read(new ByteArrayInputStream(body, i, end - i));
                    if (p != null) {
                        pictures.add(p);
                    }
                    i = end - 1;
                }
            }
        } else {
            BufferedImage p = ImageIO.read(new ByteArrayInputStream(body));
            if (p != null) {
                pictures.add(p);
            }
        }
        return pictures;
    }

    /** The end of the JPEG stream that starts before from: just past its "endstream". */
    private static int indexOf(byte[] body, int from) {
        byte[] mark = "endstream".getBytes();
        outer:
        for (int i = from; i <= body.length - mark.length; i++) {
            for (int k = 0; k < mark.length; k++) {
                if (body[i + k] != mark[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static int grey(int rgb) {
        return (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
    }

    static BufferedImage scan(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int min = 255;
        int max = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int g = grey(image.getRGB(x, y));
                min = Math.min(min, g);
                max = Math.max(max, g);
            }
        }
        int range = Math.max(1, max - min);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int g = (grey(image.getRGB(x, y)) - min) * 255 / range;
                out.setRGB(x, y, (g << 16) | (g << 8) | g);
            }
        }
        return out;
    }

    /** Bands of rows holding dark pixels (grey below 128), separated by rows with none. */
    static int textLines(BufferedImage p) {
        int lines = 0;
        boolean inLine = false;
        for (int y = 0; y < p.getHeight(); y++) {
            boolean dark = false;
            for (int x = 0; x < p.getWidth() && !dark; x++) {
                dark = grey(p.getRGB(x, y)) < 128;
            }
            if (dark && !inLine) {
                lines++;
            }
            inLine = dark;
        }
        return lines;
    }
}
