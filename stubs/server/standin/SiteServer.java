// Stand-in for the two comic websites (English and Vietnamese) the app scrapes with jsoup: serves
// their list, search, comic, chapter and image pages under /en and /vi on 127.0.0.1, computed
// from stubs/data/sites.json and the request.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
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
        String raw = x.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        int page;
        try { page = Integer.parseInt(q.get("page")); } catch (NumberFormatException e) { page = 1; }
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        Matcher m = ROUTE.matcher(x.getRequestURI().getPath());
        if (m.matches()) {
            String site = m.group(1), slug = m.group(4);
            if (m.group(3) != null) {
                body = png(m.group(3));
                type = "image/png";
            } else if (slug != null) {
                if (find(site, "categories", slug) != null)
                    body = list(site, c -> has(c.get("categories"), slug), "/category/" + slug, page);
            } else if (m.group(2).equals("/search")) {
                String f = fold(q.getOrDefault("q", ""));
                body = list(site, c -> fold(c.get("title").asText()).contains(f), "/search?q=" + URLEncoder.encode(f, "UTF-8"), page);
            } else if (m.group(5) != null) {
                JsonNode c = find(site, "comics", m.group(5));
                if (c != null) body = m.group(7) == null ? comic(site, c, page) : chapter(c, Integer.parseInt(m.group(7)));
            } else body = list(site, c -> true, "/", page);
        }
        int code = body == null ? 404 : 200;
        if (body == null) body = html("Not found", "<h1>404 Not found</h1>");
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    static byte[] list(String site, Predicate<JsonNode> filter, String pref, int page) {
        JsonNode d = data.get(site);
        List<JsonNode> all = new ArrayList<>(), hits = new ArrayList<>();
        for (JsonNode c : d.get("comics")) { all.add(c); if (filter.test(c)) hits.add(c); }
        StringBuilder h = new StringBuilder("<div class=\"boxpageleft\"><div class=\"swiper-wrapper\">");
        List<JsonNode> top = new ArrayList<>(all); // most recently updated first
        top.sort((a, b) -> date(b, 0).compareTo(date(a, 0)));
        for (JsonNode c : top.subList(0, Math.min(5, top.size())))
            h.append("<div class=\"swiper-slide\">").append(thumb(c)).append("</div>");
        h.append("</div></div><div class=\"boxpageleft\"><ul id=\"navul\">");
        for (JsonNode cat : d.get("categories")) {
            String slug = cat.get("slug").asText(), name = cat.get("name").asText();
            int n = 0;
            for (JsonNode c : all) if (has(c.get("categories"), slug)) n++;
            h.append("<li><a href=\"/category/").append(slug).append("\" title=\"").append(name).append("\">")
                    .append(name).append(" <span>(").append(n).append(")</span></a></li>");
        }
        h.append("</ul></div><ul class=\"ulListruyen\">");
        int pages = Math.max(1, (hits.size() + 2) / 3);
        page = Math.max(1, Math.min(page, pages));
        for (JsonNode c : hits.subList((page - 1) * 3, Math.min(hits.size(), page * 3))) {
            int n = c.get("chapters").size();
            h.append("<li><div class=\"divthumb\">").append(thumb(c)).append("</div><div class=\"newsContent\"><span>")
                    .append(site.equals("vi") ? d.get("labels").get(1).asText() + ": " : "").append(join(c.get("genres")))
                    .append("</span><span>Chap ").append(n).append(" - ").append(date(c, 0)).append("</span><span>")
                    .append(n > 1 ? "Chap " + (n - 1) + " - " + date(c, 1) : "Update: " + date(c, 0)).append("</span></div></li>");
        }
        return html("Comics", h.append("</ul>").append(paging(pref, page, pages)).toString());
    }

    static byte[] comic(String site, JsonNode c, int page) {
        JsonNode labels = data.get(site).get("labels"), ch = c.get("chapters");
        int n = ch.size(), pages = (n + 4) / 5;
        page = Math.max(1, Math.min(page, pages));
        String url = "/comic/" + c.get("slug").asText();
        String[] lines = {c.get("title").asText(), join(c.get("genres")), "Chap " + n, date(c, 0),
                c.get("author").asText(), c.get("status").asText()};
        StringBuilder h = new StringBuilder("<ul class=\"ulpro_line\"><li><div>").append(thumb(c)).append("</div><div><ul>");
        for (int i = 0; i < 6; i++) h.append("<li>").append(labels.get(i).asText()).append(": ").append(lines[i]).append("</li>");
        h.append("</ul></div><p>").append(site.equals("vi") ? "Nội dung truyện " : "").append(c.get("description").asText())
                .append("</p></li></ul><div class=\"fb-like\" data-href=\"").append(base).append('/').append(site).append(url)
                .append("\"></div><ul class=\"ul_listchap\">");
        for (int i = n - (page - 1) * 5; i > Math.max(0, n - page * 5); i--) {
            String t = ch.get(i - 1).get("title").asText();
            h.append("<li><a href=\"").append(url).append("/chapter-").append(i).append("\" title=\"").append(t).append("\">").append(t).append("</a></li>");
        }
        h.append("</ul><div class=\"dismobile\"><a href=\"").append(url).append("/chapter-1\">").append(labels.get(6).asText())
                .append("</a><a href=\"").append(url).append("/chapter-").append(n).append("\">").append(labels.get(7).asText()).append("</a></div>");
        return html(lines[0], h.append(paging(url, page, pages)).toString());
    }

    static byte[] chapter(JsonNode c, int k) {
        JsonNode ch = c.get("chapters").get(k - 1);
        if (ch == null) return null;
        StringBuilder h = new StringBuilder("<h1>").append(ch.get("title").asText()).append("</h1><div class=\"contentchap\">");
        for (JsonNode p : ch.get("pages")) h.append("<img src=\"/images/").append(p.asText()).append(".png\">");
        return html(ch.get("title").asText(), h.append("</div>").toString());
    }

    static String paging(String pref, int cur, int last) {
        String p = pref + (pref.contains("?") ? "&amp;" : "?") + "page=";
        StringBuilder h = new StringBuilder("<div class=\"paging\"><ul><li><a href=\"").append(p).append("1\">«</a></li>");
        for (int k = 1; k <= last; k++)
            h.append(k == cur ? "<li><span>" + k + "</span></li>" : "<li><a href=\"" + p + k + "\">" + k + "</a></li>");
        return h.append("<li><a href=\"").append(p).append(last).append("\">»</a></li></ul></div>").toString();
    }

    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 60; y++) for (int x = 0; x < 40; x++) img.setRGB(x, y, name.hashCode() & 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static String thumb(JsonNode c) {
        return "<a href=\"/comic/" + c.get("slug").asText() + "\" title=\"" + c.get("title").asText()
                + "\"><img src=\"/images/" + c.get("cover").asText() + ".png\"></a>";
    }

    /** Date of the chapter `back` places before the last one. */
    static String date(JsonNode c, int back) {
        JsonNode ch = c.get("chapters");
        return ch.get(ch.size() - 1 - back).get("date").asText();
    }

    static JsonNode find(String site, String key, String slug) {
        for (JsonNode n : data.get(site).get(key)) if (n.get("slug").asText().equals(slug)) return n;
        return null;
    }

    static boolean has(JsonNode arr, String s) {
        for (JsonNode n : arr) if (n.asText().equals(s)) return true;
        return false;
    }

    static String join(JsonNode arr) {
        StringJoiner j = new StringJoiner(", ");
        for (JsonNode n : arr) j.add(n.asText());
        return j.toString();
    }

    /** Lower case, accents folded to ASCII, as the app folds its search URL. */
    static String fold(String s) {
        return Normalizer.normalize(s.toLowerCase(Locale.ROOT), Normalizer.Form.NFD).replace("đ", "d").replaceAll("[^\\p{ASCII}]", "");
    }
}
