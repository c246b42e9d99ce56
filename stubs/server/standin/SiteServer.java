// Stand-in for the two comic websites (English and Vietnamese) the app scrapes with jsoup: serves
// their list, search, comic, chapter and image pages under /en and /vi on 127.0.0.1, computed
// from stubs/data/sites.json and the request.
package standin;

import com.fasterxml.jackson.databind.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.text.Normalizer;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;
import javax.imageio.ImageIO;

public class SiteServer {
    static String base;
    static JsonNode data;
    static final Pattern ROUTE = Pattern.compile(
            "/(en|vi)(/images/(.+)\\.png|/category/([^/]+)|/search|/comic/([^/]+)(/chapter-(\\d+))?|/?)");

    public static synchronized String start() throws IOException {
        if (base != null) return base;
        data = new ObjectMapper().readTree(SiteServer.class.getResourceAsStream("/sites.json"));
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", SiteServer::handle);
        s.start();
        return base = "http://127.0.0.1:" + s.getAddress().getPort();
    }

    static void handle(HttpExchange x) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery(), type = "text/html; charset=utf-8", body = null;
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        int page;
        try { page = Integer.parseInt(q.get("page")); } catch (NumberFormatException e) { page = 1; }
        // page images are site-relative too: both sites serve the same ones
        Matcher m = ROUTE.matcher(x.getRequestURI().getPath().replaceFirst("^/images/", "/en/images/"));
        byte[] bytes = null;
        if (m.matches()) {
            String site = m.group(1), slug = m.group(4);
            if (m.group(3) != null) {
                bytes = png(m.group(3));
                type = "image/png";
            } else if (slug != null) {
                if (find(site, "categories", slug) != null)
                    body = list(site, c -> has(c.get("categories"), slug), "/category/" + slug, page);
            } else if (m.group(2).equals("/search")) {
                String f = fold(q.getOrDefault("q", ""));
                body = list(site, c -> fold(s(c, "title")).contains(f), "/search?q=" + URLEncoder.encode(f, "UTF-8"), page);
            } else if (m.group(5) != null) {
                JsonNode c = find(site, "comics", m.group(5));
                if (c != null) body = m.group(7) == null ? comic(site, c, page) : chapter(c, Integer.parseInt(m.group(7)));
            } else body = list(site, c -> true, "/", page);
        }
        if (bytes == null) bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                + (body == null ? "<h1>404 Not found</h1>" : body) + "</body></html>").getBytes("UTF-8");
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(body == null && type.startsWith("text") ? 404 : 200, bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }

    static String list(String site, Predicate<JsonNode> filter, String pref, int page) {
        JsonNode d = data.get(site);
        List<JsonNode> all = new ArrayList<>(), hits = new ArrayList<>();
        for (JsonNode c : d.get("comics")) { all.add(c); if (filter.test(c)) hits.add(c); }
        String h = "<div class=\"boxpageleft\"><div class=\"swiper-wrapper\">";
        for (JsonNode c : all.subList(0, Math.min(5, all.size()))) h += "<div class=\"swiper-slide\">" + thumb(c) + "</div>";
        h += "</div></div><div class=\"boxpageleft\"><ul id=\"navul\">";
        for (JsonNode cat : d.get("categories")) {
            int n = 0;
            for (JsonNode c : all) if (has(c.get("categories"), s(cat, "slug"))) n++;
            h += "<li><a href=\"/category/" + s(cat, "slug") + "\" title=\"" + s(cat, "name") + "\">" + s(cat, "name")
                    + " <span>(" + n + ")</span></a></li>";
        }
        h += "</ul></div><ul class=\"ulListruyen\">";
        int pages = Math.max(1, (hits.size() + 2) / 3);
        page = Math.max(1, Math.min(page, pages));
        for (JsonNode c : hits.subList((page - 1) * 3, Math.min(hits.size(), page * 3))) {
            int n = c.get("chapters").size();
            h += "<li><div class=\"divthumb\">" + thumb(c) + "</div><div class=\"newsContent\"><span>"
                    + (site.equals("vi") ? d.get("labels").get(1).asText() + ": " : "") + join(c.get("genres"))
                    + "</span><span>Chap " + n + " - " + date(c, 0) + "</span><span>"
                    + (n > 1 ? "Chap " + (n - 1) + " - " + date(c, 1) : "Update: " + date(c, 0)) + "</span></div></li>";
        }
        return h + "</ul>" + paging(pref, page, pages);
    }

    static String comic(String site, JsonNode c, int page) {
        JsonNode labels = data.get(site).get("labels"), ch = c.get("chapters");
        int n = ch.size(), pages = (n + 4) / 5;
        page = Math.max(1, Math.min(page, pages));
        String url = "/comic/" + s(c, "slug");
        String[] lines = {s(c, "title"), join(c.get("genres")), "Chap " + n, date(c, 0), s(c, "author"), s(c, "status")};
        String h = "<ul class=\"ulpro_line\"><li><div>" + thumb(c) + "</div><div><ul>";
        // the first line is the title itself, the others are labelled
        for (int i = 0; i < 6; i++) h += "<li>" + (i == 0 ? "" : labels.get(i).asText() + ": ") + lines[i] + "</li>";
        h += "</ul></div><p>" + (site.equals("vi") ? "Nội dung truyện " : "") + s(c, "description") + "</p></li></ul>"
                + "<div class=\"fb-like\" data-href=\"" + base + "/" + site + url + "\"></div><ul class=\"ul_listchap\">";
        for (int i = n - (page - 1) * 5; i > Math.max(0, n - page * 5); i--) { // newest first
            String t = s(ch.get(i - 1), "title");
            h += "<li><a href=\"" + url + "/chapter-" + i + "\" title=\"" + t + "\">" + t + "</a></li>";
        }
        return h + "</ul><div class=\"dismobile\"><a href=\"" + url + "/chapter-1\">" + labels.get(6).asText() + "</a><a href=\""
                + url + "/chapter-" + n + "\">" + labels.get(7).asText() + "</a></div>" + paging(url, page, pages);
    }

    static String chapter(JsonNode c, int k) {
        JsonNode ch = c.get("chapters").get(k - 1);
        if (ch == null) return null;
        String h = "<div class=\"contentchap\">";
        for (JsonNode p : ch.get("pages")) h += "<img src=\"/images/" + p.asText() + ".png\">";
        return h + "</div>";
    }

    static String paging(String pref, int cur, int last) {
        String p = pref + (pref.contains("?") ? "&amp;" : "?") + "page=", h = "<div class=\"paging\"><ul><li><a href=\"" + p + "1\">«</a></li>";
        for (int k = 1; k <= last; k++) h += k == cur ? "<li><span>" + k + "</span></li>" : "<li><a href=\"" + p + k + "\">" + k + "</a></li>";
        return h + "<li><a href=\"" + p + last + "\">»</a></li></ul></div>";
    }

    /**
     * Every image is a 40 by 60 fill of one colour taken from its name's hash, so covers and pages
     * show no picture, unlike a real comic site's artwork.
     */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 60; y++) for (int x = 0; x < 40; x++) img.setRGB(x, y, name.hashCode() & 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String thumb(JsonNode c) {
        return "<a href=\"/comic/" + s(c, "slug") + "\" title=\"" + s(c, "title") + "\"><img src=\"/images/" + s(c, "cover") + ".png\"></a>";
    }

    static String s(JsonNode n, String key) { return n.get(key).asText(); }

    // date of the chapter `back` places before the last one
    static String date(JsonNode c, int back) {
        JsonNode ch = c.get("chapters");
        return s(ch.get(ch.size() - 1 - back), "date");
    }

    static JsonNode find(String site, String key, String slug) {
        for (JsonNode n : data.get(site).get(key)) if (s(n, "slug").equals(slug)) return n;
        return null;
    }

    static boolean has(JsonNode arr, String v) {
        for (JsonNode n : arr) if (n.asText().equals(v)) return true;
        return false;
    }

    static String join(JsonNode arr) {
        StringJoiner j = new StringJoiner(", ");
        for (JsonNode n : arr) j.add(n.asText());
        return j.toString();
    }

    /** Lower case, accents folded to ASCII, as the app folds its search URL. */
    static String fold(String v) {
        return Normalizer.normalize(v.toLowerCase(Locale.ROOT), Normalizer.Form.NFD).replace("đ", "d").replaceAll("[^\\p{ASCII}]", "");
    }
}
