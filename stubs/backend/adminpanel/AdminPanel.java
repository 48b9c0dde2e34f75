// Stand-in for the app's admin panel server (none can be had here): a small working replacement
// that listens on 127.0.0.1 and answers POST api.php from a JSON data file.
package adminpanel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every request carries one form field, data: the Base64 of a JSON object whose method_name
 * (and id) pick the answer. get_app_details answers the ad and update settings, get_categories
 * the categories, get_category_channels the channels of one category, save_post_view counts a
 * view of one channel; anything else, or a request it can't decode, gets status "failed".
 */
public class AdminPanel {

    private final JsonObject data;
    private final Map<String, Integer> views = new ConcurrentHashMap<>();
    private final HttpServer server;

    private AdminPanel(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves the data file on the given port of this machine until stop. */
    public static AdminPanel start(Path dataFile, int port) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        return new AdminPanel(data, port);
    }

    public void stop() {
        server.stop(0);
    }

    /** How many views save_post_view has counted for the channel. */
    public int views(String channelId) {
        return views.getOrDefault(channelId, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonElement answer;
        try {
            answer = answer(readRequest(exchange));
        } catch (RuntimeException e) {
            answer = status("failed");
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject readRequest(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && pair[0].equals("data")) {
                String json = new String(Base64.getDecoder().decode(URLDecoder.decode(pair[1], StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                return JsonParser.parseString(json).getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no data field");
    }

    private JsonElement answer(JsonObject request) {
        String method = request.get("method_name").getAsString();
        switch (method) {
            case "get_app_details":
                return data.get("app_details");
            case "get_categories": {
                JsonObject answer = status("ok");
                answer.add("categories", data.get("categories"));
                return answer;
            }
            case "get_category_channels":
                return channelsOf(request.get("id").getAsInt());
            case "save_post_view": {
                String channelId = request.get("id").getAsString();
                if (findChannel(channelId) == null) return status("failed");
                JsonObject answer = status("ok");
                answer.addProperty("views", views.merge(channelId, 1, Integer::sum));
                return answer;
            }
            default:
                return status("failed");
        }
    }

    /** The channels of a known category, each with its category's name; an unknown one fails. */
    private JsonObject channelsOf(int categoryId) {
        JsonObject category = null;
        for (JsonElement element : data.getAsJsonArray("categories")) {
            if (element.getAsJsonObject().get("cid").getAsInt() == categoryId) category = element.getAsJsonObject();
        }
        if (category == null) return status("failed");
        JsonArray posts = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            if (channel.get("cat_id").getAsInt() == categoryId) {
                JsonObject post = channel.deepCopy();
                post.add("category_name", category.get("category_name"));
                posts.add(post);
            }
        }
        JsonObject answer = status("ok");
        answer.add("posts", posts);
        return answer;
    }

    private JsonObject findChannel(String channelId) {
        for (JsonElement element : data.getAsJsonArray("channels")) {
            if (element.getAsJsonObject().get("channel_id").getAsString().equals(channelId)) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }
}
