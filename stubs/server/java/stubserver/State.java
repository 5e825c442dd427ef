// Stand-in for the app's backend: the state the stand-in server keeps while it runs.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> sessions = new LinkedHashMap<>();
    public final Map<String, String> emailCodes = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final List<Map<String, String>> shares = new ArrayList<>();
    public final List<Map<String, String>> clickRecords = new ArrayList<>();
    public final Map<String, Integer> clickCounts = new LinkedHashMap<>();
    public final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    public final Map<String, Integer> prodViews = new LinkedHashMap<>();
    public int upgradeVersionCode;
    int nextId = 1;

    public String emailCode(String target, String kind) {
        return emailCodes.get(target.toLowerCase() + "#" + kind);
    }

    public User userByMail(String mail) {
        for (User u : users.values()) {
            if (u.mail != null && u.mail.equalsIgnoreCase(mail)) {
                return u;
            }
        }
        return null;
    }

    public static class User {
        public String mobile;
        public String pwdHash;
        public String mail = "";
        public int qId;
        public String answer = "";
        public String area;
        public String language;
        public final Map<String, String> extra = new LinkedHashMap<>();
        public final Set<String> favouriteProducts = new LinkedHashSet<>();
        public final Set<String> favouriteScenes = new LinkedHashSet<>();
        public final Set<String> favouriteSchemes = new LinkedHashSet<>();
        public final List<CartProduct> cartProducts = new ArrayList<>();
        public final List<Scheme> schemes = new ArrayList<>();
    }

    public static class CartProduct {
        public String upCode;
        public String prodMode;
        public int prodNum;
        public long upStatus;
    }

    public static class Scheme {
        public String id;
        public String name;
        public String sceneId;
        public String area;
        public int type = 1;
        public long status;
        public final List<Point> points = new ArrayList<>();
    }

    public static class Point {
        public String pointId;
        public String pointName;
        public final Map<String, Integer> lines = new LinkedHashMap<>();
    }

    public static class Order {
        public String id;
        public String mobile;
        public final List<String> lines = new ArrayList<>();
    }
}
