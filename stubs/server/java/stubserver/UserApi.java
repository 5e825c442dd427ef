// Stand-in for the app's backend: accounts, e-mail codes, passwords and favourites (/user/*).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Set;
import java.util.UUID;

class UserApi {
    private final StubServer s;
    private final State st;
    private final SecureRandom random = new SecureRandom();

    UserApi(StubServer s) {
        this.s = s;
        this.st = s.state;
    }

    void register() {
        s.routes.put("/user/login", this::login);
        s.routes.put("/user/checkpwd", r -> strong(r.s("pwd")) ? StubServer.ok("Password is safe")
                : StubServer.fail(1, "Your password is too simple. Please change it."));
        s.routes.put("/user/register", this::registerUser);
        s.routes.put("/user/listquestion", this::questions);
        s.routes.put("/user/forgetpwd", this::forget);
        s.routes.put("/user/updatepwd", this::updatePwd);
        s.routes.put("/user/bindmail", this::bindMail);
        s.routes.put("/user/sms", this::sendCode);
        s.routes.put("/user/collect", this::collect);
        s.routes.put("/user/searchcollect", this::searchCollect);
    }

    static String md5(String plain) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean validPwd(String pwd) {
        return pwd.length() >= 8 && pwd.length() <= 20;
    }

    private static boolean strong(String pwd) {
        int kinds = (pwd.matches(".*[A-Za-z].*") ? 1 : 0) + (pwd.matches(".*[0-9].*") ? 1 : 0)
                + (pwd.matches(".*[^A-Za-z0-9].*") ? 1 : 0);
        return validPwd(pwd) && kinds >= 2;
    }

    private static boolean validMail(String mail) {
        return mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private JsonObject userJson(State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("mobile", u.mobile);
        o.addProperty("userName", u.mobile);
        o.addProperty("mail", u.mail);
        o.addProperty("area", u.area);
        o.addProperty("language", u.language);
        return o;
    }

    private boolean takeCode(String target, String kind, String code) {
        String key = target.toLowerCase() + "#" + kind;
        if (code.isEmpty() || !code.equals(st.emailCodes.get(key))) {
            return false;
        }
        st.emailCodes.remove(key);
        return true;
    }

    private JsonObject login(StubServer.Req r) {
        State.User u = st.users.get(r.s("mobile"));
        if (r.s("mobile").isEmpty() || r.s("pwd").isEmpty()) {
            return StubServer.fail(1, "Please enter your user name and password");
        }
        if (u == null || !u.pwdHash.equalsIgnoreCase(r.s("pwd"))) {
            return StubServer.fail(1, "Wrong user name or password");
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(sid, u.mobile);
        r.ex.getResponseHeaders().add("Set-Cookie", StubServer.COOKIE + "=" + sid + "; Path=" + StubServer.APP);
        JsonObject o = StubServer.ok("Login successful");
        o.add("user", userJson(u));
        return o;
    }

    private JsonObject registerUser(StubServer.Req r) {
        String mobile = r.s("mobile");
        String mail = r.s("mail");
        int qId = r.i("qId", 0);
        if (mobile.length() < 6 || mobile.length() > 32) {
            return StubServer.fail(1, "The user name must have 6 to 32 characters");
        }
        if (st.users.containsKey(mobile)) {
            return StubServer.fail(1, "This user name is already registered");
        }
        if (!validPwd(r.s("pwd"))) {
            return StubServer.fail(1, "The password must have 8 to 20 characters");
        }
        if (!mail.isEmpty()) {
            if (!validMail(mail)) {
                return StubServer.fail(1, "Invalid e-mail address");
            }
            if (st.userByMail(mail) != null) {
                return StubServer.fail(1, "This e-mail address is already bound to another account");
            }
            if (!takeCode(mail, "2", r.s("smsCode"))) {
                return StubServer.fail(1, "Wrong verification code");
            }
        }
        if (qId != 0 && (s.find("questions", "qId", String.valueOf(qId)) == null || r.s("answer").isEmpty())) {
            return StubServer.fail(1, "Please choose a security question and enter the answer");
        }
        State.User u = new State.User();
        u.mobile = mobile;
        u.pwdHash = md5(r.s("pwd"));
        u.mail = mail;
        u.qId = qId;
        u.answer = qId == 0 ? "" : r.s("answer");
        u.area = r.area();
        u.language = r.language();
        for (String k : new String[]{"name", "company", "phone", "address", "usertype"}) {
            if (!r.s(k).isEmpty()) {
                u.extra.put(k, r.s(k));
            }
        }
        st.users.put(mobile, u);
        return StubServer.ok("Registration successful");
    }

    private JsonObject questions(StubServer.Req r) {
        JsonArray list = new JsonArray();
        if (r.p.containsKey("mobile")) {
            State.User u = st.users.get(r.s("mobile"));
            if (u == null) {
                return StubServer.fail(1, "This user does not exist");
            }
            JsonObject q = s.find("questions", "qId", String.valueOf(u.qId));
            if (q != null) {
                list.add(q);
            }
        } else {
            list = s.arr("questions");
        }
        JsonObject o = StubServer.ok("success");
        o.add("list", list);
        return o;
    }

    private JsonObject forget(StubServer.Req r) {
        String type = r.s("type");
        State.User u;
        if (type.equals("1")) {
            u = st.userByMail(r.s("mail"));
            if (r.s("mail").isEmpty() || u == null || (!r.s("mobile").isEmpty() && !r.s("mobile").equals(u.mobile))) {
                return StubServer.fail(1, "This e-mail address is not bound to any account");
            }
            if (!validPwd(r.s("pwd"))) {
                return StubServer.fail(1, "The password must have 8 to 20 characters");
            }
            if (!takeCode(r.s("mail"), "1", r.s("smsCode"))) {
                return StubServer.fail(1, "Wrong verification code");
            }
        } else {
            u = st.users.get(r.s("mobile"));
            boolean byMail = u == null && !type.equals("2") && (u = st.userByMail(r.s("mobile"))) != null;
            if (u == null) {
                return StubServer.fail(1, "This user does not exist");
            }
            if (!validPwd(r.s("pwd"))) {
                return StubServer.fail(1, "The password must have 8 to 20 characters");
            }
            if (type.equals("2")) {
                if (u.qId == 0 || u.qId != r.i("qId", -1) || !u.answer.equalsIgnoreCase(r.s("answer"))) {
                    return StubServer.fail(1, "The answer is wrong");
                }
            } else if (!takeCode(byMail ? u.mail : u.mobile, byMail ? "1" : "sms", r.s("smsCode"))) {
                return StubServer.fail(1, "Wrong verification code");
            }
        }
        u.pwdHash = md5(r.s("pwd"));
        JsonObject o = StubServer.ok("Your password has been reset");
        o.add("user", userJson(u));
        return o;
    }

    private JsonObject updatePwd(StubServer.Req r) {
        State.User u = st.users.get(r.s("mobile"));
        if (u == null) {
            return StubServer.fail(1, "This user does not exist");
        }
        if (!u.pwdHash.equalsIgnoreCase(r.s("pwd"))) {
            return StubServer.fail(1, "The old password is wrong");
        }
        if (!validPwd(r.s("newpwd"))) {
            return StubServer.fail(1, "The password must have 8 to 20 characters");
        }
        if (md5(r.s("newpwd")).equals(u.pwdHash)) {
            return StubServer.fail(1, "The new password must differ from the old one");
        }
        u.pwdHash = md5(r.s("newpwd"));
        return StubServer.ok("Password changed");
    }

    private JsonObject bindMail(StubServer.Req r) {
        State.User u = st.users.get(r.s("mobile"));
        String mail = r.s("mail");
        if (u == null) {
            return StubServer.fail(1, "This user does not exist");
        }
        if (!validMail(mail)) {
            return StubServer.fail(1, "Invalid e-mail address");
        }
        State.User owner = st.userByMail(mail);
        if (owner != null && owner != u) {
            return StubServer.fail(1, "This e-mail address is already bound to another account");
        }
        if (!takeCode(mail, "2", r.s("smsCode"))) {
            return StubServer.fail(1, "Wrong verification code");
        }
        u.mail = mail;
        JsonObject o = StubServer.ok("E-mail address bound");
        o.add("user", userJson(u));
        return o;
    }

    private JsonObject sendCode(StubServer.Req r) {
        String target;
        String kind;
        if (!r.s("mail").isEmpty()) {
            target = r.s("mail");
            kind = r.s("type").equals("1") ? "1" : "2";
            if (!validMail(target)) {
                return StubServer.fail(1, "Invalid e-mail address");
            }
            if (kind.equals("1") && st.userByMail(target) == null) {
                return StubServer.fail(1, "This e-mail address is not bound to any account");
            }
            if (kind.equals("2") && st.userByMail(target) != null) {
                return StubServer.fail(1, "This e-mail address is already bound to another account");
            }
        } else if (st.users.containsKey(r.s("mobile"))) {
            target = r.s("mobile");
            kind = "sms";
        } else {
            return StubServer.fail(1, r.s("mobile").isEmpty() ? "Please enter your e-mail address" : "This user does not exist");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        st.emailCodes.put(target.toLowerCase() + "#" + kind, code);
        return StubServer.ok("The verification code has been sent");
    }

    private static Set<String> favourites(State.User u, String type, String order) {
        int i = type.length() == 1 ? order.indexOf(type) : -1;
        return i == 0 ? u.favouriteProducts : i == 1 ? u.favouriteScenes : i == 2 ? u.favouriteSchemes : null;
    }

    private JsonObject collect(StubServer.Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.notLoggedIn();
        }
        Set<String> set = favourites(u, r.s("type"), "213");
        String id = r.s("collectId");
        if (set == null) {
            return StubServer.fail(1, "Unknown favourite type");
        }
        boolean exists = set == u.favouriteProducts ? s.products.containsKey(id)
                : set == u.favouriteScenes ? s.find("scenes", "sceneId", id) != null
                : u.schemes.stream().anyMatch(x -> x.id.equals(id));
        String action = r.s("action").isEmpty() ? "1" : r.s("action");
        if (action.equals("1")) {
            if (!exists) {
                return StubServer.fail(1, "This item does not exist");
            }
            set.add(id);
            return StubServer.ok("Added to favourites");
        }
        if (action.equals("2") && set.remove(id)) {
            return StubServer.ok("Removed from favourites");
        }
        return StubServer.fail(1, action.equals("2") ? "This item is not in your favourites" : "Unknown action");
    }

    private JsonObject searchCollect(StubServer.Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.notLoggedIn();
        }
        Set<String> set = favourites(u, r.s("type"), "123");
        if (set == null) {
            return StubServer.fail(1, "Unknown favourite type");
        }
        JsonArray list = new JsonArray();
        for (String id : set) {
            if (set == u.favouriteProducts) {
                list.add(s.brief(s.products.get(id)));
            } else if (set == u.favouriteScenes) {
                JsonObject sc = CatalogApi.scene(s, s.find("scenes", "sceneId", id), u, false);
                list.add(sc);
            } else {
                for (State.Scheme x : u.schemes) {
                    if (x.id.equals(id)) {
                        JsonObject c = new JsonObject();
                        c.addProperty("schId", x.id);
                        c.addProperty("schName", x.name);
                        JsonObject scene = s.find("scenes", "sceneId", x.sceneId);
                        c.addProperty("imgUrl", scene == null ? "" : s.url(StubServer.str(scene, "imgUrl")));
                        c.addProperty("htmlUrl", s.baseUrl() + "/webappandroid/scene/plan_detail.html#schId=" + x.id);
                        c.addProperty("shareDesc", scene == null ? x.name : StubServer.str(scene, "shareDesc"));
                        c.addProperty("price", CartApi.schemePrice(s, x));
                        c.addProperty("showPrice", 1);
                        list.add(c);
                    }
                }
            }
        }
        JsonObject o = StubServer.ok("success");
        o.add("collectList", list);
        return o;
    }
}
