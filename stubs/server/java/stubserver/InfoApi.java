// Stand-in for the app's backend: languages, areas, protocol, badges, upgrade, channels, service branches,
// contacts, feedback, e-mail shares, click records, market articles, events and videos.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class InfoApi {
    private final StubServer s;

    InfoApi(StubServer s) {
        this.s = s;
    }

    void register() {
        s.routes.put("/app/getLanguage", r -> result(StubServer.ok("success"), "result", s.arr("languages")));
        s.routes.put("/app/getCountry", r -> areas(r.language()));
        s.routes.put("/app/getAreaLanguage", r -> areas(null));
        s.routes.put("/protocol/detail", this::protocol);
        s.routes.put("/article/getMaxDate", this::maxDate);
        s.routes.put("/user/upgrade", this::upgrade);
        s.routes.put("/services/channelDistList", r -> r.s("type").isEmpty() ? StubServer.fail(1, "Missing channel type")
                : provinces(channels(r.s("type"), null)));
        s.routes.put("/services/channelList", r -> result(StubServer.ok("success"), "channelList",
                channels(r.s("type").isEmpty() ? null : r.s("type"), r.s("provCode").isEmpty() ? null : r.s("provCode"))));
        s.routes.put("/services/dealerList", this::dealers);
        s.routes.put("/services/serviceDistList", r -> provinces(branches(null)));
        s.routes.put("/services/serviceList", r -> result(StubServer.ok("success"), "serviceList",
                branches(r.s("provCode").isEmpty() ? null : r.s("provCode"))));
        s.routes.put("/connect/getConnectUs", this::contacts);
        s.routes.put("/connect/feedback", this::feedback);
        s.routes.put("/app/share", this::share);
        s.routes.put("/app/clickRecord", this::click);
        s.routes.put("/market/getMarketOneSwipeClass", r -> result(StubServer.okString(), "data", classes("oneswipe_classes")));
        s.routes.put("/market/getMarketOneSwipeList", r -> articles(r, "oneswipe_articles", "oneswipe_classes", "classId"));
        s.routes.put("/market/getMarketPressClass", r -> result(StubServer.okString(), "data", classes("press_classes")));
        s.routes.put("/market/getMarketPressList", r -> articles(r, "press_news", "press_classes", "classId"));
        s.routes.put("/market/getSuccessStoriesSubClass", r -> result(StubServer.okString(), "data", s.arr("story_industries")));
        s.routes.put("/market/getSuccessStoriesList", r -> articles(r, "press_news", "story_industries", "industryId"));
        s.routes.put("/market/getEventList", this::events);
        s.routes.put("/market/getVideoList", this::marketVideos);
        s.routes.put("/video/getSearchCondition", this::videoConditions);
        s.routes.put("/video/videosSearch", this::sceneVideos);
    }

    private static JsonObject result(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    private JsonObject areas(String language) {
        if (language != null && s.find("languages", "languageId", language) == null) {
            return StubServer.fail(1, "Unknown language");
        }
        JsonArray groups = new JsonArray();
        for (JsonObject g : s.list("areas")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("list")) {
                JsonObject a = e.getAsJsonObject();
                JsonArray langs = new JsonArray();
                boolean offered = language == null;
                for (JsonElement id : a.getAsJsonArray("languageIds")) {
                    langs.add(s.find("languages", "languageId", id.getAsString()));
                    offered |= id.getAsString().equals(language);
                }
                if (offered) {
                    JsonObject area = new JsonObject();
                    area.addProperty("areaId", StubServer.num(a, "areaId"));
                    area.addProperty("areaName", StubServer.str(a, "areaName"));
                    area.addProperty("desc", StubServer.str(a, "desc"));
                    area.add("languages", langs);
                    list.add(area);
                }
            }
            if (!list.isEmpty()) {
                JsonObject group = new JsonObject();
                group.addProperty("classfiy", StubServer.str(g, "classfiy"));
                group.add("list", list);
                groups.add(group);
            }
        }
        return result(StubServer.ok("success"), "result", groups);
    }

    private JsonObject protocol(StubServer.Req r) {
        JsonObject p = s.obj("protocol");
        JsonObject d = new JsonObject();
        d.addProperty("protocolId", StubServer.num(p, "protocolId"));
        d.addProperty("protocolVersion", StubServer.str(p, "protocolVersion"));
        d.addProperty("endUserProtocol", s.viewUrl("protocol", "eula"));
        d.addProperty("privacyPolicy", s.viewUrl("protocol", "privacy"));
        d.addProperty("area", r.area());
        d.addProperty("language", r.language().matches("\\d+") ? Integer.parseInt(r.language()) : 0);
        for (String k : new String[]{"createTime", "updateTime"}) {
            d.addProperty(k, p.get(k).getAsLong());
        }
        d.addProperty("createUser", StubServer.str(p, "createUser"));
        d.addProperty("updateUser", StubServer.str(p, "updateUser"));
        return result(StubServer.okString(), "data", d);
    }

    private JsonObject maxDate(StubServer.Req r) {
        String max = StubServer.str(s.obj("app"), "webUpdateTime");
        for (String file : new String[]{"oneswipe_articles", "press_news"}) {
            for (JsonObject a : s.list(file)) {
                max = StubServer.str(a, "date").compareTo(max) > 0 ? StubServer.str(a, "date") : max;
            }
        }
        JsonObject o = StubServer.ok("success");
        o.addProperty("result", max);
        return o;
    }

    private JsonObject upgrade(StubServer.Req r) {
        JsonObject u = s.obj("app").getAsJsonObject("upgrade");
        JsonObject v = new JsonObject();
        v.addProperty("versionId", StubServer.str(u, "versionId"));
        v.addProperty("verionName", StubServer.str(u, "verionName"));
        v.addProperty("versionCode", s.state.upgradeVersionCode);
        v.addProperty("remark", StubServer.str(u, "remark"));
        v.addProperty("url", s.url(StubServer.str(u, "apk")));
        return result(StubServer.ok(""), "versionInfo", v);
    }

    private static JsonObject channel(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"name", "addr", "tel", "intro", "email", "qq", "provCode"}) {
            o.addProperty(k, StubServer.str(c, k));
        }
        return o;
    }

    private JsonArray channels(String type, String provCode) {
        JsonArray out = new JsonArray();
        for (JsonObject c : s.list("channels")) {
            if ((type == null || type.equals("0") || StubServer.str(c, "type").equals(type)) && (provCode == null || StubServer.str(c, "provCode").equals(provCode))) {
                out.add(channel(c));
            }
        }
        return out;
    }

    private JsonArray branches(String provCode) {
        JsonArray out = new JsonArray();
        for (JsonObject c : s.list("service_branches")) {
            if (provCode == null || StubServer.str(c, "provCode").equals(provCode)) {
                out.add(channel(c));
            }
        }
        return out;
    }

    private JsonObject provinces(JsonArray entries) {
        JsonArray list = new JsonArray();
        for (JsonObject p : s.list("provinces")) {
            int n = 0;
            for (JsonElement e : entries) {
                n += StubServer.str(e.getAsJsonObject(), "provCode").equals(StubServer.str(p, "provCode")) ? 1 : 0;
            }
            if (n > 0) {
                JsonObject d = p.deepCopy();
                d.addProperty("branchNum", n);
                list.add(d);
            }
        }
        return result(StubServer.ok("success"), "provinceList", list);
    }

    private JsonObject dealers(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : s.list("dealers")) {
            if (r.s("city").isEmpty() || StubServer.str(d, "city").equalsIgnoreCase(r.s("city"))) {
                list.add(d);
            }
        }
        try {
            double lat = Double.parseDouble(r.s("latitude"));
            double lon = Double.parseDouble(r.s("longitude"));
            list.sort(Comparator.comparingDouble(d -> Math.hypot(d.get("latitude").getAsDouble() - lat,
                    (d.get("longitude").getAsDouble() - lon) * Math.cos(Math.toRadians(lat)))));
        } catch (NumberFormatException noLocation) {
            list.sort(Comparator.comparing(d -> StubServer.str(d, "name")));
        }
        JsonArray out = new JsonArray();
        list.forEach(d -> out.add(channel(d)));
        return result(StubServer.ok("success"), "channelList", out);
    }

    private JsonObject contacts(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : s.list("contacts")) {
            JsonObject o = c.deepCopy();
            o.addProperty("wxqrurl", s.url(StubServer.str(c, "wxqrurl")));
            list.add(o);
        }
        return result(StubServer.ok("success"), "result", list);
    }

    private Map<String, String> record(StubServer.Req r) {
        Map<String, String> m = new LinkedHashMap<>(r.p);
        m.put("language", r.language());
        m.put("area", r.area());
        return m;
    }

    private JsonObject feedback(StubServer.Req r) {
        if (r.s("feedback").isEmpty()) {
            return StubServer.fail(1, "Please enter your feedback");
        }
        if (r.s("feedback").length() > 500) {
            return StubServer.fail(1, "Your feedback is too long");
        }
        s.state.feedback.add(record(r));
        return StubServer.ok("Thank you for your feedback");
    }

    private JsonObject share(StubServer.Req r) {
        String[] mails = r.s("mails").split("[,;\\s]+");
        if (r.s("mails").isEmpty()) {
            return StubServer.fail(1, "Please enter an e-mail address");
        }
        for (String m : mails) {
            if (!m.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return StubServer.fail(1, "Invalid e-mail address: " + m);
            }
        }
        List<String> modes = new ArrayList<>();
        for (JsonObject p : s.products.values()) {
            if (StubServer.str(p, "prdClassId").equals(r.s("classId"))) {
                modes.add(StubServer.str(p, "prodMode"));
            }
        }
        if (modes.isEmpty()) {
            return StubServer.fail(1, "Unknown product class");
        }
        Map<String, String> m = record(r);
        m.put("mails", String.join(",", mails));
        m.put("products", String.join(",", modes));
        s.state.shares.add(m);
        return StubServer.ok("The e-mail has been sent");
    }

    private JsonObject click(StubServer.Req r) {
        String event = r.s("event").isEmpty() ? r.s("type") : r.s("event");
        if (event.isEmpty()) {
            return StubServer.fail(1, "Missing event");
        }
        s.state.clickRecords.add(record(r));
        s.state.clickCounts.merge(event + ":" + r.s("value"), 1, Integer::sum);
        return StubServer.ok("success");
    }

    private JsonArray classes(String file) {
        JsonArray list = new JsonArray();
        for (JsonObject c : s.list(file)) {
            JsonObject o = c.deepCopy();
            o.addProperty("imgPath", s.url(StubServer.str(c, "imgPath")));
            list.add(o);
        }
        return list;
    }

    private JsonObject articles(StubServer.Req r, String file, String classFile, String classKey) {
        String id = r.s(classKey);
        boolean filter = !id.isEmpty() && !id.equals("0");
        if (filter && s.find(classFile, classKey, id) == null) {
            return StubServer.fail(1, "This class does not exist");
        }
        Set<String> industryClasses = new HashSet<>();
        Map<String, String> classNames = new HashMap<>();
        for (String f : new String[]{"oneswipe_classes", "press_classes"}) {
            for (JsonObject c : s.list(f)) {
                classNames.put(StubServer.str(c, "classId"), StubServer.str(c, "className"));
                if (StubServer.num(c, "isIndustry") == 1) {
                    industryClasses.add(StubServer.str(c, "classId"));
                }
            }
        }
        boolean stories = classKey.equals("industryId");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : s.list(file)) {
            if ((!filter || StubServer.str(a, classKey).equals(id)) && (!stories || industryClasses.contains(StubServer.str(a, "classId")))) {
                items.add(a);
            }
        }
        items.sort(Comparator.comparing((JsonObject a) -> StubServer.str(a, "date")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject a : r.page(items)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", StubServer.num(a, "id"));
            for (String k : new String[]{"title", "content", "date"}) {
                o.addProperty(k, StubServer.str(a, k));
            }
            o.addProperty("imgPath", s.url(StubServer.str(a, "imgPath")));
            o.addProperty("url", s.url(StubServer.str(a, "url")));
            o.addProperty("className", classNames.get(StubServer.str(a, "classId")));
            data.add(o);
        }
        return result(StubServer.okString(), "data", data);
    }

    private JsonObject events(StubServer.Req r) {
        List<JsonObject> items = s.list("events");
        items.sort(Comparator.comparing((JsonObject e) -> StubServer.str(e, "startTime")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject e : r.page(items)) {
            JsonObject o = e.deepCopy();
            o.addProperty("eventsImg", s.url(StubServer.str(e, "eventsImg")));
            o.addProperty("outUrl", s.url(StubServer.str(e, "outUrl")));
            o.addProperty("language", r.language());
            data.add(o);
        }
        return result(StubServer.okString(), "data", data);
    }

    private JsonObject marketVideos(StubServer.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject v : r.page(s.list("market_videos"))) {
            JsonObject o = new JsonObject();
            o.addProperty("title", StubServer.str(v, "title"));
            o.addProperty("imgPath", s.url(StubServer.str(v, "imgPath")));
            if (v.has("url")) {
                o.addProperty("url", s.url(StubServer.str(v, "url")));
            }
            o.addProperty("className", StubServer.str(v, "className"));
            data.add(o);
        }
        return result(StubServer.okString(), "data", data);
    }

    private JsonObject videoConditions(StubServer.Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject g : s.list("video_conditions")) {
            JsonArray cats = new JsonArray();
            for (JsonElement c : g.getAsJsonArray("list")) {
                JsonObject o = c.getAsJsonObject().deepCopy();
                o.addProperty("categoryType", StubServer.num(g, "categoryType"));
                cats.add(o);
            }
            JsonObject group = new JsonObject();
            group.addProperty("title", StubServer.str(g, "title"));
            group.add("videoCategoryList", cats);
            data.add(group);
        }
        return result(StubServer.okString(), "data", data);
    }

    private JsonObject sceneVideos(StubServer.Req r) {
        Map<String, Set<String>> wanted = new LinkedHashMap<>();
        Map<String, String> fieldOf = new HashMap<>();
        for (JsonObject g : s.list("video_conditions")) {
            String field = StubServer.str(g, "field");
            for (JsonElement c : g.getAsJsonArray("list")) {
                fieldOf.put(StubServer.str(c.getAsJsonObject(), "categoryId"), field);
            }
            for (String v : r.s(field).split(",")) {
                if (!v.trim().isEmpty() && !v.trim().equals("0")) {
                    wanted.computeIfAbsent(field, k -> new HashSet<>()).add(v.trim());
                }
            }
        }
        for (String id : r.s("categoryIds").split(",")) {
            if (!id.trim().isEmpty()) {
                if (!fieldOf.containsKey(id.trim())) {
                    return StubServer.fail(1, "Unknown video category: " + id);
                }
                wanted.computeIfAbsent(fieldOf.get(id.trim()), k -> new HashSet<>()).add(id.trim());
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : s.list("scene_videos")) {
            if (wanted.entrySet().stream().allMatch(w -> w.getValue().contains(StubServer.str(v, w.getKey())))) {
                items.add(v);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject v : r.page(items)) {
            JsonObject o = v.deepCopy();
            o.addProperty("videoLink", s.url(StubServer.str(v, "videoLink")));
            o.addProperty("videoImg", s.url(StubServer.str(v, "videoImg")));
            o.addProperty("area", r.area());
            o.addProperty("language", r.language().matches("\\d+") ? Integer.parseInt(r.language()) : 0);
            o.addProperty("createUser", "admin");
            o.addProperty("updateUser", "admin");
            data.add(o);
        }
        return result(StubServer.okString(), "data", data);
    }
}
