// Part of the server stand-in: it replaces the app's server, which cannot be had here (see README).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The stand-in's data, in memory. It starts as a copy of seed.json (found through the system
 * property {@code server.seed}, then {@code stubs/server/server/seed.json} from the project root,
 * then the class path {@code /server/seed.json}); requests change it. Sections are read by name, so
 * each area keeps its own part of the seed ("users", "appGlobalInfo", "businessGlobalInfo",
 * "feedbackTypes", "ads", "mall", "posy", "tasks", "signIn", "cards", "turntable", ...). What a
 * user did in an area is kept under "perUser" (see {@link #userState}); daily counters follow
 * {@link #today()}, which a test moves with {@link #dayOffset}.
 */
public final class State {

    public final JsonObject seed;
    /** token -> accountId of the signed-in user. */
    final Map<String, String> sessions = new HashMap<>();
    /** WeChat auth code -> token it was exchanged for (a code answers the same session again). */
    final Map<String, String> authCodes = new HashMap<>();
    /** phone -> SMS code last sent to it. */
    final Map<String, String> smsCodes = new HashMap<>();
    int nextAccount = 100000;
    int nextId = 1;
    /** Days added to the real date by {@link #today()}: a test moves the server's clock with it. */
    public int dayOffset;

    private State(JsonObject seed) {
        this.seed = seed;
    }

    static State load() {
        try {
            String path = System.getProperty("server.seed");
            File file = new File(path != null ? path : "stubs/server/server/seed.json");
            if (file.isFile()) {
                return new State(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
            }
            InputStream in = State.class.getResourceAsStream("/server/seed.json");
            if (in == null) {
                throw new IllegalStateException("seed.json not found (run from the project root or set -Dserver.seed)");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new State(JsonParser.parseReader(reader).getAsJsonObject());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A section of the state; created empty when the seed has none. */
    public JsonObject object(String name) {
        if (!seed.has(name)) {
            seed.add(name, new JsonObject());
        }
        return seed.getAsJsonObject(name);
    }

    public JsonArray array(String name) {
        if (!seed.has(name)) {
            seed.add(name, new JsonArray());
        }
        return seed.getAsJsonArray(name);
    }

    public JsonArray users() {
        return array("users");
    }

    public JsonObject userBy(String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : users()) {
            JsonObject user = e.getAsJsonObject();
            if (user.has(field) && !user.get(field).isJsonNull() && value.equals(user.get(field).getAsString())) {
                return user;
            }
        }
        return null;
    }

    public JsonObject userByToken(String token) {
        return userBy("accountId", sessions.get(token));
    }

    /** Signs the user in: a new token, remembered until the server stops. */
    public String newSession(JsonObject user) {
        String token = "tk" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.get("accountId").getAsString());
        return token;
    }

    /** The SMS code last sent to phone, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    String nextAccountId() {
        while (userBy("accountId", String.valueOf(nextAccount)) != null) {
            nextAccount++;
        }
        return String.valueOf(nextAccount++);
    }

    /** Today ("yyyy-MM-dd", moved by dayOffset): daily counters reset when it changes. */
    public String today() {
        return now().toLocalDate().toString();
    }

    /** The server's clock (moved by dayOffset). */
    public LocalDateTime now() {
        return LocalDateTime.now().plusDays(dayOffset);
    }

    /** A fresh id with the prefix, e.g. "X7". */
    public String newId(String prefix) {
        return prefix + nextId++;
    }

    /**
     * The user's part of an area ("posy", "tasks", ...), kept under "perUser" by accountId so the
     * user's own JSON (what user info answers) stays as it is; the seed may fill it in.
     */
    public JsonObject userState(JsonObject user, String area) {
        JsonObject perUser = object("perUser");
        String id = user.get("accountId").getAsString();
        if (!perUser.has(id)) {
            perUser.add(id, new JsonObject());
        }
        JsonObject areas = perUser.getAsJsonObject(id);
        if (!areas.has(area)) {
            areas.add(area, new JsonObject());
        }
        return areas.getAsJsonObject(area);
    }

    /** Like userState, but emptied when the day changed since it was last used (daily counters). */
    public JsonObject dailyState(JsonObject user, String area) {
        JsonObject daily = userState(user, area);
        if (!today().equals(str(daily, "day"))) {
            for (String key : daily.keySet().toArray(new String[0])) {
                daily.remove(key);
            }
            daily.addProperty("day", today());
        }
        return daily;
    }

    /** An int field; 0 when absent or null. */
    public static int num(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** Adds n to an int field and returns the new value. */
    public static int add(JsonObject o, String field, int n) {
        int value = num(o, field) + n;
        o.addProperty(field, value);
        return value;
    }

    /** A string field; null when absent or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The object of the array whose field equals value (compared as text), or null. */
    public static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user field that holds a balance: "red", "green", "blue" (posy fragments), "activity", "ticket". */
    public static String balanceField(String key) {
        switch (key == null ? "" : key) {
            case "red":
                return "availableRedPosyFragmentsCount";
            case "green":
                return "availableGreenPosyFragmentsCount";
            case "blue":
                return "availableBluePosyFragmentsCount";
            case "activity":
                return "activityNum";
            case "ticket":
                return "ticketNum";
            default:
                return null;
        }
    }

    /** Raises (or with n < 0 lowers) a balance of the user; unknown kinds ("none", "gold") change nothing. */
    public static void credit(JsonObject user, String key, int n) {
        String field = balanceField(key);
        if (field != null) {
            add(user, field, n);
        }
    }

    /** The user's balance of a kind (see balanceField). */
    public static int balance(JsonObject user, String key) {
        String field = balanceField(key);
        return field == null ? 0 : num(user, field);
    }

    /** How lists show a user to others: the phone masked ("138****0000"), else the nickname. */
    public static String publicName(JsonObject user) {
        String phone = str(user, "telephone");
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : str(user, "nickname");
    }

    /** Picks one element by its "weight" field (1 when absent). */
    public static JsonObject pick(JsonArray items) {
        int total = 0;
        for (JsonElement e : items) {
            total += weight(e.getAsJsonObject());
        }
        int r = RANDOM.nextInt(Math.max(total, 1));
        for (JsonElement e : items) {
            r -= weight(e.getAsJsonObject());
            if (r < 0) {
                return e.getAsJsonObject();
            }
        }
        return items.get(items.size() - 1).getAsJsonObject();
    }

    private static int weight(JsonObject item) {
        return item.has("weight") ? num(item, "weight") : 1;
    }

    /** Random numbers of the server; tests may reseed it for repeatable draws. */
    public static final Random RANDOM = new Random();
}
