package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app catalog's backend, for this machine only: it answers the calls that
 * Json_Fetch makes from its data (catalog.json by default), and draws the images that its answers
 * name as solid-colour PNGs of the size asked. "{base}" in the data stands for its own address.
 *
 *   POST /apps/getfirstpage.php  which                          the apps of that first page
 *   POST /apps/getappslist.php   category, price_filter, page   12 apps a page, pages from 0
 *   POST /apps/getapp.php        package_name                   [that app], or [] when unknown
 *   POST /api/wallpaper/         page                           {"wallpapers": 12 a page, pages from 1}
 *   POST /api/wp-details/        utitle, x, y                   that wallpaper's detail, cropped to x by y
 *   GET  /img/RRGGBB/WxH.png                                    a W by H PNG of that colour
 */
public class CatalogServer {

    static final int PAGE_SIZE = 12;

    private final JSONObject data;
    private final HttpServer server;
    private final String base;

    public CatalogServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves catalog.json from the class path. */
    public static CatalogServer start() throws IOException, JSONException {
        try (InputStream in = CatalogServer.class.getResourceAsStream("/catalog.json")) {
            return new CatalogServer(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
        }
    }

    /** The address to give Json_Fetch as the system property disco.server. */
    public String address() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", image(path));
                return;
            }
            Map<String, String> form = form(exchange);
            Object answer;
            switch (path) {
                case "/apps/getfirstpage.php":
                    answer = firstPage(form.get("which"));
                    break;
                case "/apps/getappslist.php":
                    answer = appsList(form.get("category"), form.get("price_filter"), Integer.parseInt(form.get("page")));
                    break;
                case "/apps/getapp.php":
                    answer = app(form.get("package_name"));
                    break;
                case "/api/wallpaper/":
                    answer = wallpapers(Integer.parseInt(form.get("page")));
                    break;
                case "/api/wp-details/":
                    answer = wallpaperDetail(form.get("utitle"), form.get("x"), form.get("y"));
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            String json = answer.toString().replace("{base}", base);
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | JSONException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    JSONArray firstPage(String which) throws JSONException {
        JSONArray packages = data.getJSONObject("firstpage").optJSONArray(which);
        JSONArray apps = new JSONArray();
        for (int i = 0; packages != null && i < packages.length(); i++) {
            JSONObject app = find(packages.getString(i));
            if (app != null) {
                apps.put(app);
            }
        }
        return apps;
    }

    JSONArray appsList(String category, String priceFilter, int page) throws JSONException {
        JSONArray all = data.getJSONArray("apps");
        JSONArray matching = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject app = all.getJSONObject(i);
            boolean free = app.getString("price").equals("0");
            if (app.getString("category").equals(category)
                    && ("all".equals(priceFilter) || ("free".equals(priceFilter) == free))) {
                matching.put(app);
            }
        }
        return page(matching, page * PAGE_SIZE);
    }

    JSONArray app(String packageName) throws JSONException {
        JSONObject app = find(packageName);
        return app == null ? new JSONArray() : new JSONArray().put(app);
    }

    JSONObject wallpapers(int page) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray onPage = page(data.getJSONArray("wallpapers"), (page - 1) * PAGE_SIZE);
        for (int i = 0; i < onPage.length(); i++) {
            JSONObject wallpaper = onPage.getJSONObject(i);
            list.put(new JSONObject()
                    .put("title", wallpaper.getString("title"))
                    .put("utitle", wallpaper.getString("utitle"))
                    .put("tags", wallpaper.getString("tags"))
                    .put("image", imageUrl(wallpaper, "240x400")));
        }
        return new JSONObject().put("wallpapers", list);
    }

    JSONObject wallpaperDetail(String utitle, String width, String height) throws JSONException {
        JSONArray all = data.getJSONArray("wallpapers");
        for (int i = 0; i < all.length(); i++) {
            JSONObject wallpaper = all.getJSONObject(i);
            if (wallpaper.getString("utitle").equals(utitle)) {
                return new JSONObject()
                        .put("category", wallpaper.getString("category"))
                        .put("id", String.valueOf(i + 1))
                        .put("link", "{base}/wallpaper/" + utitle)
                        .put("preview", imageUrl(wallpaper, "240x400"))
                        .put("tags", wallpaper.getString("tags"))
                        .put("title", wallpaper.getString("title"))
                        .put("utitle", utitle)
                        .put("cropped_url", imageUrl(wallpaper, Integer.parseInt(width) + "x" + Integer.parseInt(height)));
            }
        }
        throw new IllegalArgumentException("no wallpaper " + utitle);
    }

    private JSONObject find(String packageName) throws JSONException {
        JSONArray all = data.getJSONArray("apps");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("package").equals(packageName)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray page(JSONArray list, int from) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = Math.max(from, 0); i < list.length() && i < from + PAGE_SIZE; i++) {
            page.put(list.get(i));
        }
        return page;
    }

    private static String imageUrl(JSONObject wallpaper, String size) throws JSONException {
        return "{base}/img/" + wallpaper.getString("color") + "/" + size + ".png";
    }

    /** /img/RRGGBB/WxH.png */
    private static byte[] image(String path) throws IOException {
        String[] parts = path.split("/");
        String[] size = parts[3].replace(".png", "").split("x");
        BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(parts[2], 16)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
