// Stand-in for the Firebase realtime database the legacy client (firebase-client-android 2.5.2)
// talks to over its WebSocket protocol: serves the JSON tree of stubs/data/firebase.json on
// 127.0.0.1, with update/key replaced by the System property mcomic.update when that is set.
package standin;

import com.fasterxml.jackson.databind.*;
import com.fasterxml.jackson.databind.node.*;
import java.io.IOException;
import java.net.*;
import java.util.concurrent.CountDownLatch;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class FirebaseServer {
    static final ObjectMapper JSON = new ObjectMapper();
    static String base;

    public static synchronized String start() throws InterruptedException {
        if (base != null) return base;
        CountDownLatch started = new CountDownLatch(1);
        WebSocketServer s = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
            @Override public void onStart() { started.countDown(); }
            @Override public void onOpen(WebSocket ws, ClientHandshake hs) { hello(ws); }
            @Override public void onMessage(WebSocket ws, String text) { answer(ws, text); }
            @Override public void onClose(WebSocket ws, int code, String reason, boolean remote) {}
            @Override public void onError(WebSocket ws, Exception e) { e.printStackTrace(); }
        };
        s.start();
        started.await();
        return base = "http://127.0.0.1:" + s.getPort();
    }

    static void hello(WebSocket ws) {
        ObjectNode m = JSON.createObjectNode(), d = m.put("t", "c").putObject("d").put("t", "h").putObject("d");
        d.put("ts", System.currentTimeMillis()).put("v", "5").put("h", base.substring(7)).put("s", "standin-" + ws.hashCode());
        ws.send(m.toString());
    }

    static void answer(WebSocket ws, String text) {
        if (!text.startsWith("{")) return; // keep-alive "0"
        try {
            JsonNode d = JSON.readTree(text).path("d"), b = d.path("b");
            // Query options in the listen request are ignored, so the whole value at the path
            // comes back, unlike the Firebase realtime database, which applies their ordering and
            // limits.
            if (d.path("a").asText().equals("q")) { // listen: push the data at the path
                JsonNode v = tree();
                for (String key : b.path("p").asText().split("/")) if (!key.isEmpty()) v = v.path(key);
                ObjectNode m = JSON.createObjectNode(), mb = m.put("t", "d").putObject("d").put("a", "d").putObject("b");
                mb.put("p", b.path("p").asText()).put("d", v.isMissingNode() ? NullNode.instance : v);
                if (b.has("t")) mb.put("t", b.get("t"));
                ws.send(m.toString());
            }
            // Every request with an id gets ok, yet writes are never stored and a listen gets no
            // later pushes, unlike Firebase, which keeps writes and sends changes to listeners.
            if (d.has("r")) {
                ObjectNode m = JSON.createObjectNode(), mb = m.put("t", "d").putObject("d").put("r", d.get("r").asLong()).putObject("b");
                mb.put("s", "ok").putObject("d");
                ws.send(m.toString());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static JsonNode tree() throws IOException {
        ObjectNode t = (ObjectNode) JSON.readTree(FirebaseServer.class.getResourceAsStream("/firebase.json"));
        String update = System.getProperty("mcomic.update");
        if (update != null) t.with("update").put("key", update);
        return t;
    }
}
