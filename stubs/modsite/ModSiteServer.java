// Stands in for the mods web site that the app reads: an HTTP server on 127.0.0.1 serving listing pages,
// the search, item pages, pictures and attachment downloads, all built from the items in items.tsv.
package modsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ModSiteServer {
    static final int PER_PAGE = 4;
    // Page n of a listing path P is asked for as P + "/" + n, e.g. "/texture-packs//2"
    static final Pattern PAGE = Pattern.compile("(.*)/(\\d{1,6})"), ITEM = Pattern.compile("/(\\d{1,6})-[^/]*\\.html"),
            PICTURE = Pattern.compile("/uploads/(\\d{1,6})\\.png"), DOWNLOAD = Pattern.compile("/download/(\\d{1,6})");

    record Item(int id, String title, String category, String[] paths, int views, int rating, String file, int size, String story) {}

    final List<Item> items = new ArrayList<>();
    final byte[] picture;
    // The cookie that the attachment link hands out and the file download asks for
    final String cookie = "dl=" + UUID.randomUUID();
    final HttpServer server;

    ModSiteServer(int port) throws IOException {
        try (var in = new BufferedReader(new InputStreamReader(ModSiteServer.class.getResourceAsStream("items.tsv"), UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                items.add(new Item(items.size() + 1, f[0], f[1], f[2].split(" "), Integer.parseInt(f[3]), Integer.parseInt(f[4]), f[5], Integer.parseInt(f[6]), f[7]));
            }
        }
        try (var in = ModSiteServer.class.getResourceAsStream("picture.png")) {
            picture = in.readAllBytes();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try (ex) {
                handle(ex);
            }
        });
    }

    /** Starts serving on the port, or on a free one when port is 0. */
    public static ModSiteServer start(int port) throws IOException {
        ModSiteServer site = new ModSiteServer(port);
        site.server.start();
        return site;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m;
        Item item;
        if (path.equals("/index.php") && ex.getRequestMethod().equals("POST")) {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
            if (!"search".equals(form.get("do"))) {
                page(ex, 404, "Not found", "<p>Page not found.</p>");
                return;
            }
            String story = form.getOrDefault("story", "").toLowerCase(Locale.ROOT);
            List<Item> found = items.stream().filter(i -> i.title.toLowerCase(Locale.ROOT).contains(story)).toList();
            page(ex, 200, "Search", found.isEmpty() ? "<p>Nothing was found.</p>" : listing(found));
        } else if ((m = ITEM.matcher(path)).matches() && (item = item(m.group(1))) != null) {
            page(ex, 200, esc(item.title), "<h1 class=\"post_title\">" + esc(item.title) + "</h1>"
                    + "<div class=\"tile_bg\" style=\"background:url(" + pictureUrl(item) + ")\"></div>\n"
                    + "<span class=\"post_info_item views\">" + views(item) + "</span> <span class=\"ratebox\">" + rating(item) + "</span>\n"
                    + "<div class=\"full-story\">" + item.story + "<!-- end of story --></div>\n"
                    + "<div class=\"attachment\"><a href=\"" + url() + "/download/" + item.id + "\">Download " + esc(item.file) + "</a></div>");
        } else if ((m = PICTURE.matcher(path)).matches() && item(m.group(1)) != null) {
            send(ex, 200, "image/png", picture);
        } else if ((m = DOWNLOAD.matcher(path)).matches() && (item = item(m.group(1))) != null) {
            String cookies = ex.getRequestHeaders().getFirst("Cookie"), referer = ex.getRequestHeaders().getFirst("Referer");
            if (cookies == null || !Arrays.asList(cookies.split(";\\s*")).contains(cookie)) {
                // A first visit gets the cookie and is sent back to the item page
                ex.getResponseHeaders().add("Set-Cookie", cookie + "; path=/");
                ex.getResponseHeaders().add("Location", itemUrl(item));
                ex.sendResponseHeaders(302, -1);
            } else if (referer == null || !referer.startsWith(url())) {
                page(ex, 403, "Forbidden", "<p>Open the download from the site.</p>");
            } else {
                // The file is the item's file name repeated up to its size
                byte[] name = item.file.getBytes(UTF_8), file = new byte[item.size];
                for (int i = 0; i < file.length; i++) file[i] = name[i % name.length];
                send(ex, 200, "application/octet-stream", file);
            }
        } else {
            m = PAGE.matcher(path);
            String section = m.matches() ? m.group(1) : path;
            int from = ((m.matches() ? Integer.parseInt(m.group(2)) : 1) - 1) * PER_PAGE;
            // An item is listed under every path that is a prefix of one of its section paths, so "/" lists all
            List<Item> listed = items.stream().filter(i -> Arrays.stream(i.paths).anyMatch(p -> p.startsWith(section))).toList();
            if (from < 0 || from >= listed.size()) page(ex, 404, "Not found", "<p>Page not found.</p>");
            else page(ex, 200, esc(section), listing(listed.subList(from, Math.min(from + PER_PAGE, listed.size()))));
        }
    }

    Item item(String id) {
        int i = Integer.parseInt(id) - 1;
        return i >= 0 && i < items.size() ? items.get(i) : null;
    }

    String itemUrl(Item i) {
        return url() + "/" + i.id + "-" + i.title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-") + ".html";
    }

    String pictureUrl(Item i) {
        return url() + "/uploads/" + i.id + ".png";
    }

    // Views with their digits grouped by spaces, e.g. "1 234"
    static String views(Item i) {
        return String.format(Locale.ROOT, "%,d", i.views).replace(',', ' ');
    }

    static String rating(Item i) {
        return (i.rating > 0 ? "+" : "") + i.rating;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    String listing(List<Item> list) {
        StringBuilder sb = new StringBuilder();
        for (Item i : list) {
            sb.append("<a class=\"short-post\" href=\"").append(itemUrl(i)).append("\"><span class=\"category\">").append(esc(i.category))
                    .append("</span><span class=\"tile_bg\" style=\"background:url(").append(pictureUrl(i)).append(")\"></span></a>\n")
                    .append("<div class=\"short-data\"><div class=\"short-title\">").append(esc(i.title)).append("</div><span class=\"views\">")
                    .append(views(i)).append("</span> <span class=\"ratebox\">").append(rating(i)).append("</span></div>\n");
        }
        return sb.toString();
    }

    static void page(HttpExchange ex, int code, String title, String body) throws IOException {
        send(ex, code, "text/html; charset=utf-8", ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>\n" + body + "\n</body></html>\n").getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
