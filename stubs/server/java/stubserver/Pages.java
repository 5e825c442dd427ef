// Stand-in for the app's backend: the plain HTML pages its URLs point at (product and scene descriptions,
// articles, events, videos, banners, the licence texts, submitted purchase-list quotes and the web pages in web_pages.json).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Pages {
    private Pages() {
    }

    static String render(StubServer s, String sub) {
        String[] parts = sub.split("/", 4);
        if (sub.startsWith("/order/quote/")) {
            State.Order order = s.state.orders.get(sub.substring(13));
            return order == null ? null : page("Purchase list " + order.id, "Submitted by " + order.mobile, order.lines);
        }
        if (sub.startsWith("/webappandroid/")) {
            JsonElement web = s.obj("web_pages").get(sub.substring(15));
            if (web == null) {
                return null;
            }
            List<String> lines = new ArrayList<>();
            for (JsonElement l : web.getAsJsonObject().getAsJsonArray("lines")) {
                lines.add(l.getAsString());
            }
            return page(StubServer.str(web.getAsJsonObject(), "title"), StubServer.str(web.getAsJsonObject(), "intro"), lines);
        }
        if (parts.length < 4) {
            return null;
        }
        String id = URLDecoder.decode(parts[3], StandardCharsets.UTF_8);
        List<String> lines = new ArrayList<>();
        JsonObject o;
        switch (parts[2]) {
            case "prod":
                o = s.products.get(id);
                if (o == null) {
                    return null;
                }
                for (JsonElement g : o.getAsJsonArray("params")) {
                    for (JsonElement a : g.getAsJsonObject().getAsJsonArray("attrList")) {
                        lines.add(StubServer.str(a.getAsJsonObject(), "attrName") + ": " + StubServer.str(a.getAsJsonObject(), "attrValue"));
                    }
                }
                return page(StubServer.str(o, "prodName") + " (" + id + ")", StubServer.str(o, "prodDesc"), lines);
            case "scene":
                o = s.find("scenes", "sceneId", id);
                if (o == null) {
                    return null;
                }
                if (o.has("solutList")) {
                    for (JsonElement sol : o.getAsJsonArray("solutList")) {
                        lines.add(StubServer.str(sol.getAsJsonObject(), "solutName"));
                    }
                }
                return page(StubServer.str(o, "sceneName"), StubServer.str(o, "sceneDesc"), lines);
            case "oneswipe":
            case "press":
                o = s.find(parts[2].equals("press") ? "press_news" : "oneswipe_articles", "id", id);
                return o == null ? null : page(StubServer.str(o, "title"), StubServer.str(o, "date") + " " + StubServer.str(o, "content"), lines);
            case "event":
                o = s.find("events", "eventsId", id);
                return o == null ? null : page(StubServer.str(o, "eventsTheme"), StubServer.str(o, "startTime") + " to "
                        + StubServer.str(o, "endTime") + ", " + StubServer.str(o, "address") + ", " + StubServer.str(o, "eventsAddress"), lines);
            case "video":
                o = s.find("market_videos", "id", id);
                return o == null ? null : page(StubServer.str(o, "title"), StubServer.str(o, "className"), lines);
            case "svideo":
                o = s.find("scene_videos", "videoId", id);
                return o == null ? null : page("Video " + id, "Product " + StubServer.str(o, "productId"), lines);
            case "banner":
                int i = id.matches("\\d+") ? Integer.parseInt(id) : 0;
                return i < 1 || i > s.arr("ads").size() ? null : page(StubServer.str(s.list("ads").get(i - 1), "title"), "", lines);
            case "protocol":
                String text = StubServer.str(s.obj("protocol"), id.equals("eula") ? "endUserProtocol" : id.equals("privacy") ? "privacyPolicy" : "none");
                if (text.isEmpty()) {
                    return null;
                }
                String[] paras = text.split("\n+");
                for (int k = 1; k < paras.length; k++) {
                    lines.add(paras[k]);
                }
                return page(paras[0], "Version " + StubServer.str(s.obj("protocol"), "protocolVersion"), lines);
            default:
                return null;
        }
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String page(String title, String intro, List<String> lines) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h1>").append(esc(title)).append("</h1><p>")
                .append(esc(intro)).append("</p><ul>");
        for (String l : lines) {
            b.append("<li>").append(esc(l)).append("</li>");
        }
        return b.append("</ul></body></html>").toString();
    }
}
