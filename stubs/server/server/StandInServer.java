// Part of the server stand-in: it replaces the app's server, which cannot be had here (see README).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in of the app's server: a JDK HttpServer on 127.0.0.1 at a free port, with in-memory state
 * seeded from seed.json beside this file (see State). Point the app at it with the system property
 * {@code app.server} = {@link #start()}'s result.
 * <p>
 * Every answer is the envelope the app reads: {"code":0,"data":...} on success, {"code":n,"msg":...}
 * on bad input. A request that needs a user and has no "token" header gets HTTP 401; an unknown
 * token gets code 1011. Tokens are issued by the WeChat login (/mapi/third/oauth).
 * <p>
 * Routing: one table (ROUTES) from URL path to handler, filled per area in {@link #routes()}. Paths
 * are matched with repeated slashes collapsed ("//debris/x" is "/debris/x"); the host is ignored.
 */
public final class StandInServer {

    /** Error codes of the envelope. */
    public static final int CODE_BAD_INPUT = 1001;
    public static final int CODE_WRONG_SMS = 1002;
    public static final int CODE_NOT_FOUND = 1003;
    public static final int CODE_CONFLICT = 1004;
    public static final int CODE_NOT_LOGGED_IN = 1011;
    /** Too little balance, no chance left, or a limit reached. */
    public static final int CODE_NOT_ENOUGH = 1005;
    /** The action was done already (a reward claimed, a day signed). */
    public static final int CODE_DONE = 1006;

    static final Gson GSON = new GsonBuilder().create();

    /** Answers one request: the returned object is the envelope's data (null for none). */
    public interface Handler {
        Object handle(Call call);
    }

    /** Bad input or a refused action: becomes {"code":code,"msg":msg}. */
    public static class ApiError extends RuntimeException {
        final int code;
        final int status;

        public ApiError(int code, String msg) {
            this(code, msg, 200);
        }

        ApiError(int code, String msg, int status) {
            super(msg);
            this.code = code;
            this.status = status;
        }
    }

    /** One request: its body's "data" and "pageQueryReq" objects, query and headers. */
    public static final class Call {
        public final HttpExchange exchange;
        public final String path;
        public final JsonObject body;
        public final JsonObject data;

        Call(HttpExchange exchange, String path, JsonObject body) {
            this.exchange = exchange;
            this.path = path;
            this.body = body;
            this.data = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String query(String name) {
            String q = exchange.getRequestURI().getRawQuery();
            if (q == null) {
                return null;
            }
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0 && pair.substring(0, i).equals(name)) {
                    try {
                        return java.net.URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return null;
        }

        /** A string field of data; null when absent. */
        public String str(String name) {
            JsonElement e = data.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /** An int field of data; def when absent. */
        public int integer(String name, int def) {
            JsonElement e = data.get(name);
            try {
                return e == null || e.isJsonNull() ? def : e.getAsInt();
            } catch (NumberFormatException ex) {
                throw new ApiError(CODE_BAD_INPUT, name + " 格式不正确");
            }
        }

        /** The page of list asked for by "pageQueryReq" {page (from 1), pageSize}; all of it without paging. */
        public JsonArray page(JsonArray list) {
            JsonObject req = body.has("pageQueryReq") && body.get("pageQueryReq").isJsonObject()
                    ? body.getAsJsonObject("pageQueryReq") : null;
            int size = req == null ? 0 : State.num(req, "pageSize");
            if (size <= 0) {
                return list;
            }
            int from = (Math.max(State.num(req, "page"), 1) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < list.size() && i < from + size; i++) {
                page.add(list.get(i));
            }
            return page;
        }

        /** The signed-in user; HTTP 401 without a token, code 1011 for an unknown one. */
        public JsonObject user() {
            String token = header("token");
            if (token == null || token.isEmpty()) {
                throw new ApiError(401, "请登录", 401);
            }
            JsonObject user = state.userByToken(token);
            if (user == null) {
                throw new ApiError(CODE_NOT_LOGGED_IN, "登录已过期，请重新登录");
            }
            return user;
        }

        /** The signed-in user, or null when the request has no valid token. */
        public JsonObject userOrNull() {
            String token = header("token");
            return token == null ? null : state.userByToken(token);
        }
    }

    static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    static State state;
    private static HttpServer server;

    private StandInServer() {
    }

    /** The one routing table: each area adds its handlers here. */
    static void routes() {
        AccountHandlers.register();
        AppHandlers.register();
        AdHandlers.register();
        MallHandlers.register();
        PosyHandlers.register();
        TaskHandlers.register();
        MineHandlers.register();
        CardHandlers.register();
        TurntableHandlers.register();
    }

    /** Serves path with handler; returns the handler it served before (null if none). */
    public static Handler route(String path, Handler handler) {
        return ROUTES.put(path, handler);
    }

    /** Starts the server (once) with fresh state from the seed; returns e.g. http://127.0.0.1:41234. */
    public static synchronized String start() {
        if (server == null) {
            state = State.load();
            ROUTES.clear();
            routes();
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", StandInServer::serve);
            server.start();
        }
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The state, for tests that look at what a request changed. */
    public static State state() {
        return state;
    }

    /** Runs the server until the process ends. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        // The raw request target: "//debris/x" would otherwise be read as host "debris".
        String path = exchange.getRequestURI().toString().replaceAll("[?#].*$", "").replaceAll("/{2,}", "/");
        try {
            Handler handler = ROUTES.get(path);
            if (handler == null) {
                if (path.startsWith("/img/")) {
                    send(exchange, 200, "image/png", Images.png(path));
                    return;
                }
                if (WebPages.page(path) != null) {
                    send(exchange, 200, "text/html; charset=utf-8", WebPages.page(path));
                    return;
                }
                send(exchange, 404, "text/plain; charset=utf-8", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object data;
            synchronized (StandInServer.class) {
                data = handler.handle(new Call(exchange, path, readBody(exchange)));
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", 0);
            envelope.add("data", GSON.toJsonTree(data));
            sendJson(exchange, 200, envelope);
        } catch (ApiError e) {
            if (e.status != 200) {
                send(exchange, e.status, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", e.code);
            envelope.addProperty("msg", e.getMessage());
            sendJson(exchange, 200, envelope);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        String text = out.toString("UTF-8").trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement json = JsonParser.parseString(text);
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(CODE_BAD_INPUT, "请求格式不正确");
        }
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
