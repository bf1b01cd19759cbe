package stubs.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Support paths of the server stand-in: feedback and complaints (/user/Feedback), account deletion
 * (/user/CancelAccount) and the customer-service web chat page (/chat/kefuchat.html).
 * State: "feedback" (the received feedback, in order) and "cancelledUsers" (the uids deleted); users are
 * AccountRoutes'.
 */
public class SupportRoutes {

    @SuppressWarnings("unchecked")
    public static void install(AppServer s) {
        s.state.putIfAbsent("feedback", new ArrayList<JSONObject>());
        s.state.putIfAbsent("cancelledUsers", new HashSet<Integer>());

        // content (complaints: "reason,text"), contact, type (2 = complaint); u when signed in
        s.routes.put("/user/Feedback", req -> {
            String content = req.get("content");
            String contact = req.get("contact");
            if (content == null || content.isEmpty()) {
                throw new AppServer.Fail(1, "content is empty");
            }
            List<JSONObject> feedback = (List<JSONObject>) s.state.get("feedback");
            JSONObject item = new JSONObject()
                    .put("id", feedback.size() + 1)
                    .put("content", content)
                    .put("contact", contact == null ? "" : contact)
                    .put("type", req.get("type") == null ? "1" : req.get("type"))
                    .put("uid", req.uid);
            feedback.add(item);
            s.log.println("server: feedback " + item);
            return new JSONObject().put("id", item.get("id"));
        });

        // deletes the signed-in user and its token; a guest has no account to delete (403)
        s.routes.put("/user/CancelAccount", req -> {
            AccountRoutes.User user = AccountRoutes.user(s, req);
            synchronized (AccountRoutes.class) {
                AccountRoutes.users(s).remove(user);
            }
            s.tokens.remove(user.uid);
            ((Set<Integer>) s.state.get("cancelledUsers")).add(user.uid);
            s.log.println("server: account " + user.uid + " deleted");
            return new JSONObject().put("uid", user.uid);
        });

        // the web chat page: greets the visitor and lets them send a picture through the file input
        s.raw.put("/chat/kefuchat.html", (exchange, body) -> {
            Map<String, String> q = AppServer.query(exchange.getRequestURI().getRawQuery());
            String name = q.getOrDefault("visitor_name", "");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>在线客服</title></head><body>"
                    + "<p>您好，" + escape(name) + "（" + escape(q.getOrDefault("visitor_id", "")) + "），请问有什么可以帮您？</p>"
                    + "<input type=\"file\" accept=\"image/*\" id=\"image\">"
                    + "</body></html>";
            AppServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
