// Stand-in for the app's backend: each user's purchase list of schemes and products
// (/userscheme/*, /order/subSceneDetail, /order/userScene*).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CartApi {
    private final StubServer s;

    CartApi(StubServer s) {
        this.s = s;
    }

    interface UserHandler {
        JsonObject handle(StubServer.Req r, State.User u);
    }

    private void route(String path, UserHandler h) {
        s.routes.put(path, r -> {
            State.User u = r.user();
            return u == null ? StubServer.notLoggedIn() : h.handle(r, u);
        });
    }

    void register() {
        route("/order/subSceneDetail", this::addScene);
        route("/userscheme/userProduct", this::addProduct);
        route("/userscheme/userSchemeList", this::list);
        route("/userscheme/deleteCart", this::delete);
        route("/userscheme/updateCartStatus", this::mark);
        route("/userscheme/submitCart", this::submit);
        route("/userscheme/userOneScheme", this::oneScheme);
        route("/userscheme/updateUserScheme", this::updateScheme);
        s.routes.put("/order/userSceneList", r -> userScenes(r, null));
        s.routes.put("/order/userScene", r -> userScenes(r, r.s("cartId")));
    }

    static String schemePrice(StubServer s, State.Scheme x) {
        Map<String, Integer> all = new LinkedHashMap<>();
        for (State.Point p : x.points) {
            p.lines.forEach((m, n) -> all.merge(m, n, Integer::sum));
        }
        return s.price(all);
    }

    private JsonObject addScene(StubServer.Req r, State.User u) {
        List<State.Scheme> added = new ArrayList<>();
        for (JsonElement e : r.json("order").getAsJsonArray()) {
            JsonObject req = e.getAsJsonObject();
            JsonObject sc = s.find("scenes", "sceneId", StubServer.str(req, "sceneId"));
            if (sc == null || !sc.has("solutList")) {
                return StubServer.fail(1, "This scene does not exist");
            }
            State.Scheme x = new State.Scheme();
            x.name = StubServer.str(sc, "sceneName");
            x.sceneId = StubServer.str(sc, "sceneId");
            x.area = r.area();
            for (JsonElement se : req.has("solutList") ? req.getAsJsonArray("solutList") : new JsonArray()) {
                String solutId = StubServer.str(se.getAsJsonObject(), "solutId");
                JsonObject sol = null;
                for (JsonElement d : sc.getAsJsonArray("solutList")) {
                    sol = StubServer.str(d.getAsJsonObject(), "solutId").equals(solutId) ? d.getAsJsonObject() : sol;
                }
                if (sol == null) {
                    return StubServer.fail(1, "This solution does not exist");
                }
                State.Point pt = new State.Point();
                pt.pointId = solutId;
                pt.pointName = StubServer.str(sol, "solutName");
                for (JsonElement l : se.getAsJsonObject().has("prodList") ? se.getAsJsonObject().getAsJsonArray("prodList") : new JsonArray()) {
                    String mode = StubServer.str(l.getAsJsonObject(), "prodMode");
                    if (!s.products.containsKey(mode)) {
                        return StubServer.fail(1, "This product does not exist: " + mode);
                    }
                    int n = StubServer.num(l.getAsJsonObject(), "prodNum");
                    if (n > 0) {
                        pt.lines.merge(mode, n, Integer::sum);
                    }
                }
                if (!pt.lines.isEmpty()) {
                    x.points.add(pt);
                }
            }
            if (x.points.isEmpty()) {
                return StubServer.fail(1, "Please choose at least one product");
            }
            added.add(x);
        }
        if (added.isEmpty()) {
            return StubServer.fail(1, "Please choose at least one product");
        }
        for (State.Scheme x : added) {
            x.id = s.newId("S");
            u.schemes.add(x);
        }
        return StubServer.ok("Added to your purchase list");
    }

    private JsonObject addProduct(StubServer.Req r, State.User u) {
        JsonObject wd = r.json("wd").getAsJsonObject();
        String mode = StubServer.str(wd, "prodMode");
        int n = wd.has("prodNum") ? StubServer.num(wd, "prodNum") : 1;
        if (!s.products.containsKey(mode)) {
            return StubServer.fail(1, "This product does not exist");
        }
        if (n < 1) {
            return StubServer.fail(1, "The quantity must be at least 1");
        }
        for (State.CartProduct c : u.cartProducts) {
            if (c.prodMode.equals(mode) && c.upStatus == 0) {
                c.prodNum += n;
                return StubServer.ok("Added to your purchase list");
            }
        }
        State.CartProduct c = new State.CartProduct();
        c.upCode = s.newId("P");
        c.prodMode = mode;
        c.prodNum = n;
        u.cartProducts.add(c);
        return StubServer.ok("Added to your purchase list");
    }

    private JsonObject list(StubServer.Req r, State.User u) {
        JsonArray schemes = new JsonArray();
        for (State.Scheme x : u.schemes) {
            JsonObject b = new JsonObject();
            b.addProperty("id", x.id);
            b.addProperty("name", x.name);
            b.addProperty("price", schemePrice(s, x));
            b.addProperty("type", x.type);
            b.addProperty("status", x.status);
            b.addProperty("area", x.area);
            b.addProperty("showPrice", 1);
            schemes.add(b);
        }
        JsonArray prods = new JsonArray();
        for (State.CartProduct c : u.cartProducts) {
            JsonObject b = s.brief(s.products.get(c.prodMode));
            b.addProperty("prodNum", c.prodNum);
            b.addProperty("upCode", c.upCode);
            b.addProperty("upStatus", c.upStatus);
            prods.add(b);
        }
        JsonObject o = StubServer.ok("success");
        o.add("schemeData", schemes);
        o.add("prodData", prods);
        return o;
    }

    private static final class Selection {
        final List<State.Scheme> schemes = new ArrayList<>();
        final List<State.CartProduct> prods = new ArrayList<>();
        JsonObject error;
    }

    private Selection select(StubServer.Req r, State.User u) {
        Selection sel = new Selection();
        JsonObject wd = r.json("wd").getAsJsonObject();
        for (JsonElement e : wd.has("userSchemes") ? wd.getAsJsonArray("userSchemes") : new JsonArray()) {
            String id = StubServer.str(e.getAsJsonObject(), "id");
            u.schemes.stream().filter(x -> x.id.equals(id)).findFirst().ifPresentOrElse(sel.schemes::add,
                    () -> sel.error = StubServer.fail(1, "This item is not in your purchase list"));
        }
        for (JsonElement e : wd.has("userProducts") ? wd.getAsJsonArray("userProducts") : new JsonArray()) {
            String code = StubServer.str(e.getAsJsonObject(), "upCode");
            u.cartProducts.stream().filter(c -> c.upCode.equals(code)).findFirst().ifPresentOrElse(sel.prods::add,
                    () -> sel.error = StubServer.fail(1, "This item is not in your purchase list"));
        }
        if (sel.error == null && sel.schemes.isEmpty() && sel.prods.isEmpty()) {
            sel.error = StubServer.fail(1, "Please select at least one item");
        }
        return sel;
    }

    private JsonObject delete(StubServer.Req r, State.User u) {
        Selection sel = select(r, u);
        if (sel.error != null) {
            return sel.error;
        }
        u.schemes.removeAll(sel.schemes);
        sel.schemes.forEach(x -> u.favouriteSchemes.remove(x.id));
        u.cartProducts.removeAll(sel.prods);
        return StubServer.ok("Deleted");
    }

    private JsonObject mark(StubServer.Req r, State.User u) {
        Selection sel = select(r, u);
        int status = r.json("wd").getAsJsonObject().has("uclStatus") ? StubServer.num(r.json("wd").getAsJsonObject(), "uclStatus") : -1;
        if (sel.error != null) {
            return sel.error;
        }
        if (status != 0 && status != 1) {
            return StubServer.fail(1, "Unknown status");
        }
        sel.schemes.forEach(x -> x.status = status);
        sel.prods.forEach(c -> c.upStatus = status);
        return StubServer.ok(status == 1 ? "Marked as purchased" : "Marked as not purchased");
    }

    private JsonObject submit(StubServer.Req r, State.User u) {
        Selection sel = select(r, u);
        if (sel.error != null) {
            return sel.error;
        }
        State.Order order = new State.Order();
        order.id = s.newId("Q");
        order.mobile = u.mobile;
        for (State.Scheme x : sel.schemes) {
            order.lines.add(x.name + " (" + schemePrice(s, x) + ")");
            for (State.Point p : x.points) {
                p.lines.forEach((m, n) -> order.lines.add("  " + n + " x " + m + " " + StubServer.str(s.products.get(m), "prodName")));
            }
        }
        for (State.CartProduct c : sel.prods) {
            order.lines.add(c.prodNum + " x " + c.prodMode + " " + StubServer.str(s.products.get(c.prodMode), "prodName"));
        }
        s.state.orders.put(order.id, order);
        JsonObject o = StubServer.ok("Your list has been submitted");
        o.addProperty("url", s.baseUrl() + "/order/quote/" + order.id);
        return o;
    }

    private JsonArray productsOf(State.Point p) {
        JsonArray prods = new JsonArray();
        p.lines.forEach((m, n) -> prods.add(s.sceneProduct(s.products.get(m), n)));
        return prods;
    }

    private JsonObject oneScheme(StubServer.Req r, State.User u) {
        for (State.Scheme x : u.schemes) {
            if (x.id.equals(r.s("schemeId"))) {
                JsonObject d = new JsonObject();
                d.addProperty("id", x.id);
                d.addProperty("name", x.name);
                d.addProperty("price", schemePrice(s, x));
                d.addProperty("type", x.type);
                JsonObject sc = s.find("scenes", "sceneId", x.sceneId);
                d.addProperty("imgUrl", sc == null ? "" : s.url(StubServer.str(sc, "imgUrl")));
                d.addProperty("showPrice", 1);
                JsonArray points = new JsonArray();
                for (State.Point p : x.points) {
                    JsonObject po = new JsonObject();
                    po.addProperty("pointId", p.pointId);
                    po.addProperty("pointName", p.pointName);
                    po.add("prodList", productsOf(p));
                    points.add(po);
                }
                d.add("pointList", points);
                JsonObject o = StubServer.ok("success");
                o.add("schemeDetail", d);
                return o;
            }
        }
        return StubServer.fail(1, "This scheme is not in your purchase list");
    }

    private JsonObject updateScheme(StubServer.Req r, State.User u) {
        JsonObject wd = r.json("wd").getAsJsonObject();
        State.Scheme x = u.schemes.stream().filter(y -> y.id.equals(StubServer.str(wd, "id"))).findFirst().orElse(null);
        if (x == null) {
            return StubServer.fail(1, "This scheme is not in your purchase list");
        }
        if (wd.has("name") && StubServer.str(wd, "name").trim().isEmpty()) {
            return StubServer.fail(1, "Please enter a name for the scheme");
        }
        Map<State.Point, Map<String, Integer>> changes = new LinkedHashMap<>();
        for (JsonElement pe : wd.has("pointList") ? wd.getAsJsonArray("pointList") : new JsonArray()) {
            JsonObject po = pe.getAsJsonObject();
            State.Point p = x.points.stream().filter(q -> q.pointId.equals(StubServer.str(po, "pointId"))).findFirst().orElse(null);
            if (p == null) {
                return StubServer.fail(1, "This point is not in the scheme");
            }
            Map<String, Integer> lines = new LinkedHashMap<>();
            for (JsonElement le : po.has("prodList") ? po.getAsJsonArray("prodList") : new JsonArray()) {
                String mode = StubServer.str(le.getAsJsonObject(), "prodMode");
                int n = StubServer.num(le.getAsJsonObject(), "prodNum");
                if (!p.lines.containsKey(mode) || n < 0) {
                    return StubServer.fail(1, "Invalid product or quantity: " + mode);
                }
                lines.put(mode, n);
            }
            changes.put(p, lines);
        }
        if (wd.has("name")) {
            x.name = StubServer.str(wd, "name").trim();
        }
        changes.forEach((p, lines) -> p.lines.putAll(lines));
        return StubServer.ok("Saved");
    }

    private JsonObject userScenes(StubServer.Req r, String cartId) {
        State.User u = r.user() != null ? r.user() : s.state.users.get(r.s("userId"));
        if (u == null) {
            return StubServer.notLoggedIn();
        }
        JsonArray sceney = new JsonArray();
        for (State.Scheme x : u.schemes) {
            if (cartId != null && !x.id.equals(cartId)) {
                continue;
            }
            JsonObject sc = new JsonObject();
            sc.addProperty("cartId", x.id);
            sc.addProperty("sceneId", x.sceneId);
            sc.addProperty("sceneName", x.name);
            JsonArray sols = new JsonArray();
            for (State.Point p : x.points) {
                JsonObject so = new JsonObject();
                so.addProperty("solutId", p.pointId);
                so.addProperty("solutName", p.pointName);
                so.add("prodList", productsOf(p));
                sols.add(so);
            }
            sc.add("solutList", sols);
            sceney.add(sc);
        }
        JsonObject o = StubServer.ok("success");
        if (cartId != null) {
            if (sceney.isEmpty()) {
                return StubServer.fail(1, "This scheme is not in your purchase list");
            }
            o.add("scene", sceney.get(0));
            return o;
        }
        o.add("sceney", sceney);
        if (!u.cartProducts.isEmpty()) {
            JsonArray prods = new JsonArray();
            u.cartProducts.forEach(c -> prods.add(s.sceneProduct(s.products.get(c.prodMode), c.prodNum)));
            JsonObject n = new JsonObject();
            n.addProperty("cartId", "products");
            n.add("solutList", prods);
            JsonArray scenen = new JsonArray();
            scenen.add(n);
            o.add("scenen", scenen);
        }
        return o;
    }
}
