// Stand-in for the app's REST API server and its thumbnail address, which can't be had here: a
// small HTTP server on this machine that answers the five ApiInterface calls, the thumbnails and
// the media files from stubs/api/data.json and stubs/api/media.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class ApiServer {
    public static final File DIR = new File("stubs/api");

    private static ApiServer shared;

    public final HttpServer server;
    public final String root;
    public final JsonObject data;
    /** Every count the app reported, as "category/count_type/item_id/item_type". */
    public final List<String> counts = Collections.synchronizedList(new ArrayList<>());

    /**
     * The server of this process, started on first use; the app's two address settings point at it.
     */
    public static synchronized ApiServer shared() throws IOException {
        if (shared == null) {
            shared = new ApiServer();
            System.setProperty("api.base.url", shared.root + "api/");
            System.setProperty("thumbnail.url", shared.root + "image-thumbnail");
        }
        return shared;
    }

    public ApiServer() throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String[] path = uri.getPath().substring(1).split("/");
            if (path.length >= 6 && path[1].equals("common") && path[2].equals("getitemswithpagination")) {
                String language = path.length > 7 ? path[7] : "all";
                sendJson(exchange, page(Integer.parseInt(path[4]), Integer.parseInt(path[5]), Integer.parseInt(path[6]), language));
            } else if (path.length == 5 && path[1].equals("common") && path[2].equals("getcategories")) {
                sendJson(exchange, subCategories(Integer.parseInt(path[4])));
            } else if (path.length == 8 && path[1].equals("common") && path[2].equals("count")) {
                String count = path[4] + "/" + path[5] + "/" + path[6] + "/" + path[7];
                counts.add(count);
                System.out.println("API count: " + count);
                sendJson(exchange, envelope(null, null));
            } else if (path[0].equals("image-thumbnail")) {
                Map<String, String> query = query(uri.getRawQuery());
                send(exchange, 200, "image/jpeg", thumbnail(query.get("src"), Integer.parseInt(query.get("w")),
                        Integer.parseInt(query.get("h")), Integer.parseInt(query.get("q"))));
            } else if (path.length == 2 && path[0].equals("media") && new File(DIR, "media/" + path[1]).isFile()) {
                File file = new File(DIR, "media/" + path[1]);
                send(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Page offset (numbered from 0) of limit items of the category; language "all" keeps every
     * language.
     */
    public JsonObject page(int categoryId, int offset, int limit, String language) {
        JsonObject category = category(categoryId);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            boolean languageMatches = language.equals("all") || !item.has("language")
                    || item.get("language").getAsString().equals(language);
            if (item.get("category").getAsInt() == categoryId && languageMatches) {
                items.add(item);
            }
        }
        JsonArray pageItems = new JsonArray();
        for (int i = offset * limit; i < Math.min(items.size(), (offset + 1) * limit); i++) {
            JsonObject item = items.get(i).deepCopy();
            for (String field : new String[]{"path", "thumbnail"}) {
                if (item.has(field)) {
                    item.addProperty(field, root + item.get(field).getAsString());
                }
            }
            pageItems.add(item);
        }
        JsonObject page = new JsonObject();
        page.add("category", category);
        page.addProperty("has_next", (offset + 1) * limit < items.size());
        page.addProperty("has_prev", offset > 0);
        page.add("items", pageItems);
        page.addProperty("total_items", items.size());
        return envelope(page, category.get("type").getAsString());
    }

    public JsonObject subCategories(int categoryId) {
        JsonArray children = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            if (element.getAsJsonObject().get("parent").getAsInt() == categoryId) {
                children.add(element);
            }
        }
        JsonObject listing = new JsonObject();
        listing.add("category", categoryId == 0 ? null : category(categoryId));
        listing.add("items", children);
        return envelope(listing, "category");
    }

    public JsonObject category(int categoryId) {
        for (JsonElement element : data.getAsJsonArray("categories")) {
            if (element.getAsJsonObject().get("id").getAsInt() == categoryId) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("No category " + categoryId);
    }

    public static JsonObject envelope(JsonObject data, String itemType) {
        JsonObject envelope = new JsonObject();
        envelope.add("data", data);
        envelope.addProperty("error_code", 0);
        envelope.addProperty("item_type", itemType);
        envelope.addProperty("Message", "OK");
        envelope.addProperty("success", true);
        return envelope;
    }

    /**
     * The media file that src names, scaled to width by height and written as a JPEG of that
     * quality (0 to 100).
     */
    public byte[] thumbnail(String src, int width, int height, int quality) throws IOException {
        File file = new File(DIR, "media/" + src.substring(src.lastIndexOf('/') + 1));
        BufferedImage source = ImageIO.read(file);
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = scaled.createGraphics();
        graphics.drawImage(source, 0, 0, width, height, null);
        graphics.dispose();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality / 100f);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(scaled, null, null), param);
        }
        writer.dispose();
        return bytes.toByteArray();
    }

    public static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            values.put(pair.substring(0, equals), java.net.URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    public static void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
