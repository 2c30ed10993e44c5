// Stand-in for the Bralavo ad server: a plain HTTP server on loopback answering every ad request
// with the ads of a JSON file (read on each request), leaving out the request's excludeIds.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each query is decoded into lastParams before the ads file is read; replies carry code 0 with
 * ads, code 1 when none remain, or status 500 with the exception text.
 */
public class AdServerStandIn {
    private final File adsJson;
    private HttpServer server;
    private volatile Map<String, String> lastParams;

    public AdServerStandIn(File adsJson) {
        this.adsJson = adsJson;
    }

    /** Binds 127.0.0.1 on a free port; returns the ad URL for the "api_url" setting. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/ads", this::answer);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
    }

    public void stop() {
        server.stop(0);
    }

    public Map<String, String> lastParams() {
        return lastParams;
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                // A pair without '=' makes eq -1, so substring throws and the reply is 500.
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            lastParams = params;
            Set<String> excluded = new HashSet<>();
            JSONArray excludeIds = new JSONArray(params.containsKey("excludeIds") ? params.get("excludeIds") : "[]");
            for (int i = 0; i < excludeIds.length(); i++) {
                excluded.add(excludeIds.getString(i));
            }
            JSONArray all = new JSONArray(new String(Files.readAllBytes(adsJson.toPath()), StandardCharsets.UTF_8));
            JSONArray ads = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (!excluded.contains(all.getJSONObject(i).getString("campaignId"))) {
                    ads.put(all.getJSONObject(i));
                }
            }
            body = ads.length() > 0 ? new JSONObject().put("code", 0).put("ads", ads).toString()
                    : new JSONObject().put("code", 1).put("msg", "no ads").toString();
        } catch (Exception e) {
            status = 500;
            body = e.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
