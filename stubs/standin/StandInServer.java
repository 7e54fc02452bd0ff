// Stand-in server (loopback only, not a real service): plays the RSDK login server (POST to any
// path ending "rsdklogin") and the Facebook Graph API (GET /me and /me/friends from a JSON data file).
// Reached through the JVM proxy setting, so request URIs may be absolute; only their path and query count.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StandInServer {
    private final HttpServer server;
    private final JSONObject data;
    private final int pageSize;
    private int tokenCounter = 0;

    private StandInServer(int port, String dataFile, int pageSize) throws Exception {
        this.data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"));
        this.pageSize = pageSize;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** port 0 takes any free port. */
    public static StandInServer start(int port, String dataFile, int pageSize) {
        try {
            return new StandInServer(port, dataFile, pageSize);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        int status = 200;
        JSONObject body;
        try {
            if (path.endsWith("rsdklogin")) {
                body = login(readBody(exchange.getRequestBody()));
            } else {
                Map<String, String> query = parse(rawQuery);
                String token = query.get("access_token");
                if (!path.equals("/me") && !path.equals("/me/friends")) {
                    status = 404;
                    body = error("unknown path " + path);
                } else if (token == null || token.isEmpty()) {
                    // Any non-empty token is accepted; the Graph API rejects tokens it did not
                    // issue.
                    status = 400;
                    body = error("an access token is required");
                } else if (path.equals("/me")) {
                    // With no fields, every stored key is returned; the Graph API then returns
                    // only default fields such as id and name.
                    body = select(data.getJSONObject("me"), query.get("fields"));
                } else {
                    body = friends(query, rawQuery);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = new JSONObject();
            try {
                body = error(String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
        byte[] bytes = body.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized JSONObject login(String form) throws Exception {
        JSONObject answer = new JSONObject();
        JSONObject param = null;
        try {
            param = new JSONObject(parse(form).get("rsdk_param"));
        } catch (Exception e) {
            // no or bad rsdk_param: refused below
        }
        if (param == null || param.optString("pid").isEmpty() || param.optString("token").isEmpty()) {
            answer.put("status", "fail");
            answer.put("msg", "pid and token are required");
            return answer;
        }
        JSONObject result = new JSONObject();
        result.put("pid", param.optString("pid"));
        result.put("pid_prefix", param.optString("sdkserver_name") + "_");
        result.put("user_type", param.optString("user_type"));
        result.put("token", "rsdk-" + (++tokenCounter));
        answer.put("status", "ok");
        answer.put("data", result);
        return answer;
    }

    private JSONObject friends(Map<String, String> query, String rawQuery) throws Exception {
        JSONArray all = data.getJSONArray("friends");
        // after is a plain index here; the Graph API uses opaque cursor strings and also returns a
        // paging.cursors object.
        int after = query.containsKey("after") ? Integer.parseInt(query.get("after")) : 0;
        int end = Math.min(after + pageSize, all.length());
        JSONArray page = new JSONArray();
        for (int i = after; i < end; i++) {
            page.put(select(all.getJSONObject(i), query.get("fields")));
        }
        JSONObject paging = new JSONObject();
        if (end < all.length()) {
            // next points at this loopback server rather than at graph.facebook.com.
            StringBuilder next = new StringBuilder("http://127.0.0.1:" + port() + "/me/friends?");
            for (String part : rawQuery.split("&")) {
                if (!part.isEmpty() && !part.startsWith("after=")) {
                    next.append(part).append('&');
                }
            }
            next.append("after=").append(end);
            paging.put("next", next.toString());
        }
        JSONObject answer = new JSONObject();
        answer.put("data", page);
        answer.put("paging", paging);
        return answer;
    }

    /** The keys of user named in fields (comma-separated); no fields gives all keys. */
    private static JSONObject select(JSONObject user, String fields) throws Exception {
        JSONObject selected = new JSONObject();
        if (fields == null || fields.trim().isEmpty()) {
            for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
                String key = keys.next();
                selected.put(key, user.get(key));
            }
        } else {
            for (String field : fields.split(",")) {
                String key = field.trim();
                if (user.has(key)) {
                    selected.put(key, user.get(key));
                }
            }
        }
        return selected;
    }

    /**
     * Holds only a message; Graph API errors also carry a type and a code.
     */
    private static JSONObject error(String message) throws Exception {
        JSONObject error = new JSONObject();
        error.put("message", message);
        JSONObject answer = new JSONObject();
        answer.put("error", error);
        return answer;
    }

    private static Map<String, String> parse(String form) throws Exception {
        Map<String, String> values = new HashMap<String, String>();
        if (form == null) {
            return values;
        }
        for (String part : form.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    /** args: port, data file, page size. */
    public static void main(String[] args) {
        StandInServer server = start(Integer.parseInt(args[0]), args[1], Integer.parseInt(args[2]));
        System.out.println("StandInServer on 127.0.0.1:" + server.port());
    }
}
