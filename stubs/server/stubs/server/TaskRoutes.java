package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the server's document tasks (/user/RequestTask, /user/QueryTask), which convert documents with
 * office software that is not here. A task is done at once, plainly, from its request: a conversion
 * (oo_doc2pdf, pdf2doc, ...) answers the uploaded document itself under the requested name (name.to); doc2pic
 * answers one PNG it draws for the requested sheet. QueryTask gives the URL of the task's result JSON
 * ({"result": url} or {"result": [url]}), which is served here, as are the result files.
 */
public class TaskRoutes {
    static final String FILES = "/taskfiles/";

    public static void install(AppServer s) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        s.state.put("taskFiles", files);
        s.routes.put("/user/RequestTask", req -> {
            String type = req.get("tasktype");
            JSONObject params = new JSONObject(req.get("taskparams") == null ? "{}" : req.get("taskparams"));
            String id = "t" + (files.size() + 1) + "_" + Long.toHexString(System.nanoTime());
            byte[] source = fetch(params.optString("url"));
            String name = baseName(params.optString("url"));
            JSONObject result = new JSONObject();
            if ("doc2pic".equals(type)) {
                int sheet = params.optInt("excelsheetindex", 1);
                String png = id + "/" + name + "_" + sheet + ".png";
                files.put(png, drawSheet(sheet, source.length));
                result.put("result", new JSONArray().put(s.url() + FILES.substring(1) + png));
            } else {
                String to = params.optString("to", "pdf");
                String out = id + "/" + name + "." + to;
                files.put(out, source);
                result.put("result", s.url() + FILES.substring(1) + out);
            }
            files.put(id + ".json", result.toString().getBytes("UTF-8"));
            s.log.println("server: task " + type + " " + id + " from " + source.length + " bytes");
            return id;
        });
        s.routes.put("/user/QueryTask", req -> {
            String id = req.get("taskid");
            if (id == null || !files.containsKey(id + ".json")) {
                throw new AppServer.Fail(1, "no such task " + id);
            }
            return s.url() + FILES.substring(1) + id + ".json";
        });
        s.raw.put(FILES, (exchange, body) -> {
            String key = exchange.getRequestURI().getPath().substring(FILES.length());
            byte[] data = files.get(key);
            if (data == null) {
                AppServer.send(exchange, 404, "text/plain", new byte[0]);
            } else {
                AppServer.send(exchange, 200, key.endsWith(".json") ? "application/json" : "application/octet-stream", data);
            }
        });
    }

    /** The document the task names; only this machine's servers (the upload stand-in) are reached. */
    static byte[] fetch(String url) throws Exception {
        if (!url.startsWith("http://127.0.0.1:")) {
            throw new AppServer.Fail(2, "document url not reachable: " + url);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) {
            throw new AppServer.Fail(2, "document not found: " + url);
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    static String baseName(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** A page image: a sheet's grid, its header row shaded, one column band per sheet index. */
    static byte[] drawSheet(int sheet, int size) throws IOException {
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 400, 300);
        g.setColor(new Color(0xDDE8F5));
        g.fillRect(0, 0, 400, 20);
        g.setColor(new Color(0x7FA7D9));
        g.fillRect(40 * (sheet % 10), 20, 40, 280);
        g.setColor(Color.GRAY);
        for (int x = 0; x <= 400; x += 40) {
            g.drawLine(x, 0, x, 300);
        }
        for (int y = 0; y <= 300; y += 20) {
            g.drawLine(0, y, 400, y);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
