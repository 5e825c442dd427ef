// Stand-in for the app's backend: product types, lists, filters, details, comparison, search, hot words,
// home groups, ads and scenes (/prod/*, /article/getAdvertise*, /program/*, /scheme/schemeMain).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CatalogApi {
    private final StubServer s;

    CatalogApi(StubServer s) {
        this.s = s;
    }

    void register() {
        s.routes.put("/prod/prodType", this::prodTypes);
        s.routes.put("/prod/prodFilter", this::prodFilter);
        s.routes.put("/prod/prodDetail", this::prodDetail);
        s.routes.put("/prod/paramlist", this::paramList);
        s.routes.put("/prod/productCompare", this::compare);
        s.routes.put("/prod/getProductsDefineList", this::homeGroups);
        s.routes.put("/prod/getProductsByType", this::groupProducts);
        s.routes.put("/prod/prdMain", this::recommend);
        s.routes.put("/prod/search", this::searchProducts);
        s.routes.put("/prod/searchall", this::searchAll);
        s.routes.put("/prod/hotkey", this::hotKey);
        s.routes.put("/app/getHotWord", this::hotWords);
        s.routes.put("/article/getAdvertiseList", r -> ads("2", "result", StubServer.ok("success")));
        s.routes.put("/article/getAdvertiseListByType", r -> r.s("type").isEmpty()
                ? StubServer.fail(1, "Missing advertisement type") : ads(r.s("type"), "date", StubServer.okString()));
        s.routes.put("/program/subSceneList", this::subScenes);
        s.routes.put("/program/subSceneDetail", this::sceneDetail);
        s.routes.put("/program/scene", this::topScenes);
        s.routes.put("/scheme/schemeMain", this::topScenes);
    }

    private JsonObject prodTypes(StubServer.Req r) {
        JsonArray types = s.arr("prod_types").deepCopy();
        for (JsonElement t : types) {
            t.getAsJsonObject().addProperty("typeImg", s.url(StubServer.str(t.getAsJsonObject(), "typeImg")));
            for (JsonElement sub : t.getAsJsonObject().getAsJsonArray("subTypeList")) {
                sub.getAsJsonObject().addProperty("typeImg", s.url(StubServer.str(sub.getAsJsonObject(), "typeImg")));
            }
        }
        JsonObject o = StubServer.ok("success");
        o.add("prodTypeList", types);
        return o;
    }

    private int popularity(JsonObject p) {
        return StubServer.num(p, "popularity") + s.state.prodViews.getOrDefault(StubServer.str(p, "prodMode"), 0);
    }

    private JsonObject prodFilter(StubServer.Req r) {
        JsonObject wd = r.json("wd").getAsJsonObject();
        String top = StubServer.str(wd, "topTypeId");
        String sub = StubServer.str(wd, "subTypeId");
        JsonObject type = s.find("prod_types", "id", top);
        if (type == null) {
            return StubServer.fail(1, "Unknown product type");
        }
        boolean knownSub = sub.isEmpty();
        for (JsonElement st : type.getAsJsonArray("subTypeList")) {
            knownSub |= StubServer.str(st.getAsJsonObject(), "id").equals(sub);
        }
        if (!knownSub) {
            return StubServer.fail(1, "Unknown product sub-type");
        }
        List<JsonObject> inType = new ArrayList<>();
        for (JsonObject p : s.products.values()) {
            if (StubServer.str(p, "topTypeId").equals(top) && (sub.isEmpty() || StubServer.str(p, "subTypeId").equals(sub))) {
                inType.add(p);
            }
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject p : inType) {
            boolean match = true;
            if (wd.has("paramList")) {
                for (JsonElement f : wd.getAsJsonArray("paramList")) {
                    JsonObject fo = f.getAsJsonObject();
                    if (!fo.has("attrList") || fo.getAsJsonArray("attrList").isEmpty()) {
                        continue;
                    }
                    String value = StubServer.str(p.getAsJsonObject("filters"), StubServer.str(fo, "type"));
                    boolean any = false;
                    for (JsonElement a : fo.getAsJsonArray("attrList")) {
                        any |= StubServer.str(a.getAsJsonObject(), "attrId").equals(value);
                    }
                    match &= any;
                }
            }
            if (match) {
                chosen.add(p);
            }
        }
        String sort = StubServer.str(wd, "sort");
        Comparator<JsonObject> byPrice = Comparator.comparing(p -> new BigDecimal(StubServer.str(p, "lowPrice")));
        if (sort.equals("1")) {
            chosen.sort(byPrice);
        } else if (sort.equals("2")) {
            chosen.sort(byPrice.reversed());
        } else if (sort.equals("3")) {
            chosen.sort(Comparator.comparingInt(this::popularity).reversed());
        } else {
            chosen.sort(Comparator.comparingInt((JsonObject p) -> StubServer.num(p, "topFlag")).reversed());
        }
        JsonArray list = new JsonArray();
        chosen.forEach(p -> list.add(s.brief(p)));
        JsonObject o = StubServer.ok("success");
        o.add("prodList", list);
        if (StubServer.str(wd, "type").equals("2")) {
            JsonArray params = new JsonArray();
            for (JsonObject f : s.list("filters")) {
                JsonArray values = new JsonArray();
                for (JsonElement a : f.getAsJsonArray("attrList")) {
                    String id = StubServer.str(a.getAsJsonObject(), "attrId");
                    if (inType.stream().anyMatch(p -> StubServer.str(p.getAsJsonObject("filters"), StubServer.str(f, "attId")).equals(id))) {
                        values.add(a);
                    }
                }
                if (!values.isEmpty()) {
                    JsonObject param = new JsonObject();
                    param.addProperty("attId", StubServer.num(f, "attId"));
                    param.addProperty("attName", StubServer.str(f, "attName"));
                    param.add("attrList", values);
                    params.add(param);
                }
            }
            o.add("paramList", params);
        }
        return o;
    }

    private JsonObject prodDetail(StubServer.Req r) {
        JsonObject p = s.products.get(r.s("prodMode"));
        if (p == null) {
            return StubServer.fail(1, "This product does not exist");
        }
        s.state.prodViews.merge(r.s("prodMode"), 1, Integer::sum);
        JsonObject d = s.brief(p);
        d.addProperty("prodDesc", StubServer.str(p, "prodDesc"));
        JsonArray images = new JsonArray();
        int i = 0;
        for (JsonElement img : p.getAsJsonArray("images")) {
            JsonObject im = new JsonObject();
            im.addProperty("resId", ++i);
            im.addProperty("resIndex", String.valueOf(i));
            im.addProperty("resName", StubServer.str(p, "prodName") + " " + i);
            im.addProperty("resPath", s.url(img.getAsString()));
            images.add(im);
        }
        d.add("images", images);
        State.User u = s.state.users.get(r.s("userId"));
        StubServer.flag(d, "collected", u != null && u.favouriteProducts.contains(r.s("prodMode")));
        JsonObject o = StubServer.ok("success");
        o.add("prodDetail", d);
        return o;
    }

    private JsonObject paramList(StubServer.Req r) {
        JsonObject p = s.products.get(r.s("prodMode"));
        if (p == null) {
            return StubServer.fail(1, "This product does not exist");
        }
        JsonObject o = StubServer.ok("success");
        o.add("paramList", p.getAsJsonArray("params"));
        return o;
    }

    private JsonObject compare(StubServer.Req r) {
        Set<String> modes = new LinkedHashSet<>();
        for (JsonElement e : r.json("wd").getAsJsonArray()) {
            modes.add(StubServer.str(e.getAsJsonObject(), "prodMode"));
        }
        if (modes.size() < 2 || modes.size() > 9) {
            return StubServer.fail(1, "Please choose 2 to 9 products");
        }
        JsonArray list = new JsonArray();
        for (String m : modes) {
            JsonObject p = s.products.get(m);
            if (p == null) {
                return StubServer.fail(1, "This product does not exist: " + m);
            }
            if (!StubServer.str(p, "topTypeId").equals(StubServer.str(s.products.get(modes.iterator().next()), "topTypeId"))) {
                return StubServer.fail(1, "Only products of the same type can be compared");
            }
            JsonArray attrs = new JsonArray();
            for (JsonElement g : p.getAsJsonArray("params")) {
                attrs.addAll(g.getAsJsonObject().getAsJsonArray("attrList"));
            }
            JsonObject row = new JsonObject();
            row.addProperty("prodMode", m);
            row.add("attrList", attrs);
            list.add(row);
        }
        JsonObject o = StubServer.ok("success");
        o.add("paramList", list);
        return o;
    }

    private JsonArray groupBriefs(List<JsonElement> modes) {
        JsonArray out = new JsonArray();
        for (JsonElement m : modes) {
            out.add(s.brief(s.products.get(m.getAsString())));
        }
        return out;
    }

    private JsonObject homeGroups(StubServer.Req r) {
        int rowSize = StubServer.num(s.obj("home"), "rowSize");
        JsonArray data = new JsonArray();
        for (JsonElement g : s.obj("home").getAsJsonArray("groups")) {
            JsonObject go = g.getAsJsonObject();
            List<JsonElement> modes = go.getAsJsonArray("prodModes").asList();
            JsonObject row = new JsonObject();
            row.addProperty("defineId", StubServer.num(go, "defineId"));
            row.addProperty("name", StubServer.str(go, "name"));
            row.add("products", groupBriefs(modes.subList(0, Math.min(rowSize, modes.size()))));
            data.add(row);
        }
        JsonObject o = StubServer.okString();
        o.add("data", data);
        return o;
    }

    private JsonObject groupProducts(StubServer.Req r) {
        for (JsonElement g : s.obj("home").getAsJsonArray("groups")) {
            if (StubServer.str(g.getAsJsonObject(), "defineId").equals(r.s("defineId"))) {
                JsonObject o = StubServer.okString();
                o.add("data", groupBriefs(r.page(g.getAsJsonObject().getAsJsonArray("prodModes").asList())));
                return o;
            }
        }
        return StubServer.fail(1, "This product group does not exist");
    }

    private JsonObject recommend(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject t : s.list("prod_types")) {
            List<JsonObject> ps = new ArrayList<>();
            for (JsonObject p : s.products.values()) {
                if (StubServer.str(p, "topTypeId").equals(StubServer.str(t, "id"))) {
                    ps.add(p);
                }
            }
            ps.sort(Comparator.comparingInt(this::popularity).reversed());
            JsonArray prds = new JsonArray();
            ps.stream().limit(Math.max(1, r.i("num", 3))).forEach(p -> prds.add(s.brief(p)));
            JsonObject rec = new JsonObject();
            rec.addProperty("prdTypeId", StubServer.str(t, "id"));
            rec.addProperty("prdType", StubServer.str(t, "typeName"));
            rec.add("prdList", prds);
            list.add(rec);
        }
        JsonObject o = StubServer.ok("success");
        o.add("recommendList", list);
        return o;
    }

    private static boolean contains(String text, String key) {
        return text.toLowerCase().contains(key.toLowerCase());
    }

    private List<JsonObject> matching(String key) {
        List<JsonObject> byModel = new ArrayList<>();
        List<JsonObject> byText = new ArrayList<>();
        for (JsonObject p : s.products.values()) {
            if (contains(StubServer.str(p, "prodMode"), key)) {
                byModel.add(p);
            } else if (contains(StubServer.str(p, "prodName"), key) || contains(StubServer.str(p, "keys"), key)) {
                byText.add(p);
            }
        }
        byModel.addAll(byText);
        return byModel;
    }

    private JsonObject searchProducts(StubServer.Req r) {
        String key = r.s("key");
        if (key.isEmpty()) {
            return StubServer.fail(1, "Please enter a keyword");
        }
        s.state.searchCounts.merge(key.toLowerCase(), 1, Integer::sum);
        JsonArray list = new JsonArray();
        matching(key).forEach(p -> list.add(s.brief(p)));
        JsonObject o = StubServer.ok("");
        o.add("prdList", list);
        return o;
    }

    private static JsonObject hit(String id, String type, int urlType, String url, String title, String content, String img) {
        JsonObject h = new JsonObject();
        h.addProperty("id", id);
        h.addProperty("type", type);
        h.addProperty("urlType", urlType);
        h.addProperty("url", url);
        h.addProperty("title", title);
        h.addProperty("content", content);
        h.addProperty("img", img);
        return h;
    }

    private JsonObject searchAll(StubServer.Req r) {
        String key = r.s("key");
        if (key.isEmpty()) {
            return StubServer.fail(1, "Please enter a keyword");
        }
        s.state.searchCounts.merge(key.toLowerCase(), 1, Integer::sum);
        JsonArray list = new JsonArray();
        for (JsonObject p : matching(key)) {
            list.add(hit(StubServer.str(p, "prodMode"), "1", StubServer.num(p, "urlType"), s.viewUrl("prod", StubServer.str(p, "prodMode")),
                    StubServer.str(p, "prodName"), StubServer.str(p, "keys"), s.url(StubServer.str(p, "prodImg"))));
        }
        for (JsonObject sc : s.list("scenes")) {
            if (sc.has("solutList") && (contains(StubServer.str(sc, "sceneName"), key) || contains(StubServer.str(sc, "sceneDesc"), key))) {
                list.add(hit(StubServer.str(sc, "sceneId"), "2", 1, s.viewUrl("scene", StubServer.str(sc, "sceneId")),
                        StubServer.str(sc, "sceneName"), StubServer.str(sc, "sceneDesc"), s.url(StubServer.str(sc, "imgUrl"))));
            }
        }
        for (String file : new String[]{"oneswipe_articles", "press_news"}) {
            for (JsonObject a : s.list(file)) {
                if (contains(StubServer.str(a, "title"), key) || contains(StubServer.str(a, "content"), key)) {
                    list.add(hit(StubServer.str(a, "id"), "3", 2, s.url(StubServer.str(a, "url")), StubServer.str(a, "title"),
                            StubServer.str(a, "content"), s.url(StubServer.str(a, "imgPath"))));
                }
            }
        }
        JsonObject o = StubServer.ok("");
        o.add("searchList", list);
        return o;
    }

    private List<JsonObject> rankedWords(String type) {
        Map<String, JsonObject> words = new LinkedHashMap<>();
        Map<String, Integer> score = new HashMap<>();
        for (JsonObject w : s.list("hot_words")) {
            if (type.equals("100") || StubServer.str(w, "wordType").equals(type)) {
                String k = StubServer.str(w, "word").toLowerCase();
                words.put(k, w);
                score.put(k, StubServer.num(w, "weight") + s.state.searchCounts.getOrDefault(k, 0));
            }
        }
        for (Map.Entry<String, Integer> e : s.state.searchCounts.entrySet()) {
            if (!words.containsKey(e.getKey()) && (type.equals("100") || type.equals("1") && !matching(e.getKey()).isEmpty())) {
                JsonObject w = new JsonObject();
                w.addProperty("hotId", 0);
                w.addProperty("word", e.getKey());
                w.addProperty("wordType", 1);
                words.put(e.getKey(), w);
                score.put(e.getKey(), e.getValue());
            }
        }
        List<JsonObject> out = new ArrayList<>(words.values());
        out.sort(Comparator.comparingInt((JsonObject w) -> score.get(StubServer.str(w, "word").toLowerCase())).reversed());
        return out;
    }

    private JsonObject hotKey(StubServer.Req r) {
        JsonArray list = new JsonArray();
        rankedWords(r.s("type").isEmpty() ? "100" : r.s("type")).stream().limit(Math.max(1, r.i("maxrow", 6))).forEach(w -> {
            JsonObject h = new JsonObject();
            h.addProperty("hotWord", StubServer.str(w, "word"));
            h.addProperty("searchKey", StubServer.str(w, "word"));
            list.add(h);
        });
        JsonObject o = StubServer.ok("success");
        o.add("hotList", list);
        return o;
    }

    private JsonObject hotWords(StubServer.Req r) {
        JsonArray list = new JsonArray();
        rankedWords("100").stream().limit(10).forEach(w -> {
            JsonObject h = new JsonObject();
            h.addProperty("hotId", StubServer.num(w, "hotId"));
            h.addProperty("word", StubServer.str(w, "word"));
            h.addProperty("wordType", StubServer.num(w, "wordType"));
            list.add(h);
        });
        JsonObject o = StubServer.okString();
        o.add("hotWord", list);
        return o;
    }

    private JsonObject ads(String type, String key, JsonObject o) {
        JsonArray list = new JsonArray();
        for (JsonObject a : s.list("ads")) {
            if (StubServer.str(a, "type").equals(type)) {
                JsonObject ad = new JsonObject();
                ad.addProperty("imgUrl", s.url(StubServer.str(a, "imgUrl")));
                ad.addProperty("title", StubServer.str(a, "title"));
                ad.addProperty("url", s.url(StubServer.str(a, "url")));
                list.add(ad);
            }
        }
        o.add(key, list);
        return o;
    }

    static JsonObject scene(StubServer s, JsonObject sc, State.User u, boolean withSolutions) {
        JsonObject o = new JsonObject();
        String id = StubServer.str(sc, "sceneId");
        o.addProperty("sceneId", id);
        o.addProperty("sceneName", StubServer.str(sc, "sceneName"));
        o.addProperty("sceneDesc", StubServer.str(sc, "sceneDesc"));
        o.addProperty("imgUrl", s.url(StubServer.str(sc, "imgUrl")));
        o.addProperty("htmlUrl", s.viewUrl("scene", id));
        o.addProperty("shareDesc", StubServer.str(sc, "shareDesc"));
        StubServer.flag(o, "collected", u != null && u.favouriteScenes.contains(id));
        if (withSolutions && sc.has("solutList")) {
            JsonArray sols = new JsonArray();
            for (JsonElement e : sc.getAsJsonArray("solutList")) {
                JsonObject so = e.getAsJsonObject();
                JsonArray prods = new JsonArray();
                for (JsonElement l : so.getAsJsonArray("prodList")) {
                    prods.add(s.sceneProduct(s.products.get(StubServer.str(l.getAsJsonObject(), "prodMode")),
                            StubServer.num(l.getAsJsonObject(), "prodNum")));
                }
                JsonObject sol = new JsonObject();
                sol.addProperty("solutId", StubServer.str(so, "solutId"));
                sol.addProperty("solutName", StubServer.str(so, "solutName"));
                sol.add("prodList", prods);
                sols.add(sol);
            }
            o.add("solutList", sols);
        }
        return o;
    }

    private JsonObject subScenes(StubServer.Req r) {
        JsonObject parent = s.find("scenes", "sceneId", r.s("sceneId"));
        if (parent == null || !StubServer.str(parent, "parentId").isEmpty()) {
            return StubServer.fail(1, "This scene does not exist");
        }
        JsonArray list = new JsonArray();
        for (JsonObject sc : s.list("scenes")) {
            if (StubServer.str(sc, "parentId").equals(r.s("sceneId"))) {
                list.add(scene(s, sc, null, false));
            }
        }
        JsonObject o = StubServer.ok("success");
        o.addProperty("sceneTypeId", Double.parseDouble(r.s("sceneId")));
        o.addProperty("sceneTypeName", StubServer.str(parent, "sceneName"));
        o.add("sceneList", list);
        return o;
    }

    private JsonObject sceneDetail(StubServer.Req r) {
        JsonObject sc = s.find("scenes", "sceneId", r.s("sceneId"));
        if (sc == null || !sc.has("solutList")) {
            return StubServer.fail(1, "This scene does not exist");
        }
        JsonObject o = StubServer.ok("success");
        o.add("scene", scene(s, sc, s.state.users.get(r.s("userId")), true));
        return o;
    }

    private JsonObject topScenes(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject sc : s.list("scenes")) {
            if (StubServer.str(sc, "parentId").isEmpty()) {
                list.add(scene(s, sc, r.user(), false));
            }
        }
        JsonObject o = StubServer.ok("success");
        o.add("sceneList", list);
        return o;
    }
}
