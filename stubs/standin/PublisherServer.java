/*
 * Serves the given JSON data from a JDK HttpServer on a free loopback port, answering every path
 * through handle. Paths under /common/ return the top-level entry named by the file name, or 404
 * when the data lacks it. Paths under /gateway/ need a sign header equal to the MD5 hex of appKey,
 * body and appSecret; they return the goods list, the start-to-end slice of history, or an order
 * check that passes only for ids given to markPaid. Any other path needs the app key header: the
 * billing login path issues a random token when validateInfo is present, and other paths echo the
 * path, method, lowercased headers and body, rejecting a non-empty token that was never issued.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in for the publisher's servers (platform gateway, BaaS and the host list; the real
 * ones are not here): a JDK HttpServer on loopback that serves the data it is given, by default
 * publisher.json beside this file. Gateway requests must carry the app's key and the right sign
 * header. Orders verify as not paid unless code among the tests marks them paid. A BaaS token is
 * given for a login result, and a BaaS function call answers with what it received.
 */
public class PublisherServer implements HttpHandler {
    private final JSONObject data;
    private final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    private HttpServer server;

    public PublisherServer(JSONObject data) {
        this.data = data;
    }

    public static JSONObject defaultData() throws IOException, JSONException {
        return new JSONObject(new String(read(PublisherServer.class.getResourceAsStream("publisher.json")), "UTF-8"));
    }

    /** Starts on a free loopback port; the answer is the address to set as the SDK's host. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(read(exchange.getRequestBody()), "UTF-8");
        try {
            if (path.startsWith("/common/")) {
                String list = path.substring("/common/".length()).replace(".json", "");
                answer(exchange, data.has(list) ? 200 : 404, String.valueOf(data.opt(list)));
            } else if (path.startsWith("/gateway/")) {
                answer(exchange, 200, gateway(exchange, path.substring("/gateway".length()), body).toString());
            } else if (!data.getString("appKey").equals(exchange.getRequestHeaders().getFirst("X-CY-AppId"))) {
                answer(exchange, 403, new JSONObject().put("error", "unknown app").toString());
            } else if (path.equals("/v1/login/billing")) {
                baasToken(exchange, body);
            } else {
                baasFunction(exchange, path, body);
            }
        } catch (JSONException e) {
            answer(exchange, 400, String.valueOf(e.getMessage()));
        }
    }

    private JSONObject gateway(HttpExchange exchange, String path, String body) throws IOException, JSONException {
        String expected = md5(data.getString("appKey") + body + data.getString("appSecret"));
        if (!expected.equals(exchange.getRequestHeaders().getFirst("sign"))) {
            return new JSONObject().put("code", 401).put("msg", "sign error");
        }
        JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
        if (path.equals("/cyou/goods/goodslist.json")) {
            return new JSONObject().put("code", 0).put("data", data.get("goods"));
        } else if (path.equals("/cyou/order/query.json")) {
            Object history = data.get("history");
            if (history instanceof JSONArray) {
                JSONArray all = (JSONArray) history;
                JSONArray page = new JSONArray();
                for (int i = request.optInt("start"); i < Math.min(request.optInt("end"), all.length()); i++) {
                    page.put(all.get(i));
                }
                history = page;
            }
            return new JSONObject().put("code", 0).put("data", history);
        } else if (path.equals("/cyou/order/verify.json")) {
            String orderId = request.optString("order_id");
            return paidOrders.contains(orderId)
                    ? new JSONObject().put("code", 0).put("data", new JSONObject().put("order_id", orderId))
                    : new JSONObject().put("code", 1).put("msg", "订单未支付");
        }
        return new JSONObject().put("code", 404).put("msg", "no such api: " + path);
    }

    private void baasToken(HttpExchange exchange, String body) throws IOException, JSONException {
        if (body.isEmpty() || new JSONObject(body).optString("validateInfo").isEmpty()) {
            answer(exchange, 401, new JSONObject().put("error", "no login").toString());
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        answer(exchange, 200, new JSONObject().put("token", token).toString());
    }

    private void baasFunction(HttpExchange exchange, String path, String body) throws IOException, JSONException {
        String token = exchange.getRequestHeaders().getFirst("X-CY-Token");
        if (token != null && !token.isEmpty() && !tokens.contains(token)) {
            answer(exchange, 401, new JSONObject().put("error", "bad token").toString());
            return;
        }
        JSONObject headers = new JSONObject();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        answer(exchange, 200, new JSONObject().put("path", path).put("method", exchange.getRequestMethod())
                .put("headers", headers).put("body", body.isEmpty() ? new JSONObject() : new JSONObject(body)).toString());
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
