package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the app's backend servers (the ring client proxy service, the kuyin client service
 * and its protobuf API, the phone-show theme service and the file hosts), which can't be had here.
 * A small HTTP server of the JDK on 127.0.0.1 and a free port. The start and the tests call
 * {@link #start()}, which sets the system property ringdiyclient.server that
 * com.iflytek.config.AppConfig.serverAddress(...) points every request at. {@link Backend} answers
 * the commands from its catalogue (stubs/server/catalog.tsv) and its state.
 * <p>
 * A request's command is the last path segment without extension (.../q_col_res.aspx), or the
 * path after /CallShowApi/ (theme service), or the ...ApiService named in the path or a query value
 * (kuyin protobuf). Its parameters are those of the query, of a form or multipart body (a file is
 * kept as an upload, its URL in the parameter _upload), and the leaf elements of an XML body
 * (&lt;request&gt;&lt;cmd/&gt;&lt;param&gt;...&lt;/param&gt;&lt;/request&gt;) or the fields of a JSON body
 * ({"base":{..},"param":{..}}), after gzip/zlib and the app's own encryption are undone.
 * <p>
 * Answers of the protocol: &lt;result&gt;&lt;status/&gt;&lt;returncode/&gt;&lt;returndesc/&gt; paging (pgid, page,
 * pgsize, total, pcount, hasmore) and the result's fields by name&lt;/result&gt;, or the same as JSON
 * ({"result":{status..}, status.., fields..}) to a JSON request and for results whose items are
 * read by their JSONObject constructors. The kuyin modules (/core/, /mvtrade/, /upgrade/ ...) get
 * JSON with retcode/retdesc, the theme service {"code":"0000"|"0001","msg":..,"body":..}, an
 * ...ApiService the protobuf of its ...Response message (built by reflection). Failures: status
 * failure with returncode 9999 (unknown command), 1001 (bad parameter), 2001 (not found), 2002 (not
 * signed in), 2003 (not allowed), 7010 (not a ring user: colour-ring orders, VIP and pay are never
 * done). Files, made by code: /res/ring/ID.wav (a tone), /res/pic/NAME.png, /res/theme/UUID.zip (a
 * single-picture theme with its sound), /res/mv/ID.mp4 (an MV's sound only: no video is made here);
 * /res/apk/VERSION.apk (a client's package) and the uploads, /res/upload/N.EXT. /ip answers the caller's
 * address, one line; /pages/NAME.html the page stubs/server/pages/NAME.html (404 when absent);
 * /online_param/... the statistics collector's online parameters.
 */
public final class BackendServer {

    public static final String PROPERTY = "ringdiyclient.server";

    private static String sAddress;

    private BackendServer() {
    }

    /**
     * Starts the stand-in once per JVM (later calls, also from another class loader, return the
     * running one), sets the property ringdiyclient.server and returns its address.
     */
    public static synchronized String start() {
        String running = System.getProperty(PROPERTY);
        if (running != null && running.startsWith("http://127.0.0.1:")) {
            return running;
        }
        if (sAddress == null) {
            final HttpServer[] server = new HttpServer[1];
            // Started from a daemon thread, so that the server's own threads do not keep the JVM alive.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        server[0] = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                        server[0].setExecutor(Executors.newCachedThreadPool(r -> {
                            Thread th = new Thread(r, "backend-stand-in");
                            th.setDaemon(true);
                            return th;
                        }));
                        server[0].createContext("/", BackendServer::handle);
                        server[0].start();
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
            t.setDaemon(true);
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (server[0] == null) {
                throw new IllegalStateException("backend stand-in did not start");
            }
            sAddress = "http://127.0.0.1:" + server[0].getAddress().getPort();
            Backend.init(sAddress);
        }
        System.setProperty(PROPERTY, sAddress);
        return sAddress;
    }

    /** One request, its command and its parameters (lower-case names). */
    static final class Req {
        String method;
        String path;
        String cmd = "";
        /** main (the XML/JSON protocol), module (kuyin JSON modules), theme, kuyin (protobuf) */
        String family = "main";
        boolean json;
        boolean encrypted;
        final Map<String, String> p = new LinkedHashMap<String, String>();
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        byte[] body = new byte[0];
        String contentType = "";
        Object pb;

        String s(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && v.length() > 0) {
                    return v;
                }
            }
            return "";
        }

        int i(int def, String... names) {
            String v = s(names);
            try {
                return v.length() > 0 ? Integer.parseInt(v.trim()) : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A failed command: the protocol's error answer with this code. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** A list in an answer: JSON array under its key; XML elements named tag inside the key's element. */
    static final class Items {
        final String tag;
        final List<Object> list;

        Items(String tag, List<?> list) {
            this.tag = tag;
            this.list = new ArrayList<Object>(list);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type;
        int code = 200;
        try {
            Req q = read(ex);
            if (q.path.equals("/ip")) {
                // the caller's address (config.ServerConfig.IP_URL), one line
                out = (ex.getRemoteAddress().getAddress().getHostAddress() + "\n").getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else if (q.path.startsWith("/pages/")) {
                // plain HTML pages (stubs/server/pages/NAME.html): the daily sign-in, the FAQ
                out = Backend.page(q.path.substring(7));
                type = "text/html; charset=utf-8";
                if (out == null) {
                    code = 404;
                    out = new byte[0];
                }
            } else if (q.path.startsWith("/online_param/")) {
                // the statistics collector's online parameters, one JSON object
                StringBuilder sb = new StringBuilder();
                json(sb, Backend.online());
                out = sb.toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else if (q.path.contains("/res/")) {
                out = Backend.file(q.path);
                type = q.path.endsWith(".wav") ? "audio/wav" : q.path.endsWith(".png") ? "image/png"
                        : "application/octet-stream";
                if (out == null) {
                    code = 404;
                    out = new byte[0];
                }
            } else if ("kuyin".equals(q.family)) {
                out = Backend.answerPb(q);
                type = "application/x-protobuf";
                if (out == null) {
                    code = 404;
                    out = new byte[0];
                }
            } else {
                String text = answer(q);
                // answers go plain, encrypted requests too: phoneshow.player's VolleyRequest reads plain JSON
                out = text.getBytes(StandardCharsets.UTF_8);
                type = q.json || !"main".equals(q.family) ? "application/json; charset=utf-8" : "text/xml; charset=utf-8";
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String answer(Req q) {
        Map<String, Object> data;
        String status = "success", rc = "0000", desc = "成功";
        try {
            data = Backend.answer(q);
            if (data == null) {
                throw new Fail("9999", "未知命令: " + q.cmd);
            }
            if (data.remove("_json") != null) {
                q.json = true;
            }
        } catch (Fail f) {
            data = new LinkedHashMap<String, Object>();
            status = "failure";
            rc = f.code;
            desc = f.getMessage();
        }
        Map<String, Object> head = new LinkedHashMap<String, Object>();
        if ("main".equals(q.family)) {
            head.put("status", status);
            head.put("returncode", rc);
            head.put("returndesc", desc);
        } else if ("theme".equals(q.family)) {
            head.put("code", rc);
            head.put("msg", desc);
        } else {
            head.put("retcode", rc);
            head.put("retdesc", desc);
            head.put("status", status);
            head.put("returncode", rc);
            head.put("returndesc", desc);
        }
        if (!q.json && "main".equals(q.family)) {
            head.putAll(data);
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            xml(sb, "result", head);
            return sb.toString();
        }
        Map<String, Object> all = new LinkedHashMap<String, Object>();
        if ("main".equals(q.family)) {
            Map<String, Object> result = new LinkedHashMap<String, Object>(head);
            for (String k : new String[] {"pgid", "pcount", "total", "pgsize", "page", "hasmore"}) {
                if (data.containsKey(k)) {
                    result.put(k, data.get(k));
                }
            }
            all.put("result", result);
        }
        all.putAll(head);
        all.putAll(data);
        StringBuilder sb = new StringBuilder();
        json(sb, all);
        return sb.toString();
    }

    // ---- reading a request ----

    private static Req read(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.method = ex.getRequestMethod();
        q.path = ex.getRequestURI().getRawPath();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (h.getKey() != null && !h.getValue().isEmpty()) {
                q.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
        }
        q.contentType = q.headers.containsKey("content-type") ? q.headers.get("content-type") : "";
        form(q, ex.getRequestURI().getRawQuery());
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bo.write(buf, 0, n);
        }
        q.body = bo.toByteArray();

        List<String> segs = new ArrayList<String>();
        for (String s : q.path.split("/")) {
            if (s.length() > 0) {
                segs.add(URLDecoder.decode(s, "UTF-8"));
            }
        }
        String service = null;
        for (String s : segs) {
            if (s.endsWith("ApiService")) {
                service = s;
            }
        }
        for (String v : q.p.values()) {
            if (v.endsWith("ApiService")) {
                service = v;
            }
        }
        if (q.path.contains("/res/")) {
            return q;
        }
        if (service != null) {
            q.family = "kuyin";
            q.cmd = service.substring(service.lastIndexOf('.') + 1);
            return q;
        }
        String last = segs.isEmpty() ? "" : segs.get(segs.size() - 1);
        int dot = last.lastIndexOf('.');
        q.cmd = (dot > 0 ? last.substring(0, dot) : last).toLowerCase();
        String module = segs.size() >= 2 ? segs.get(segs.size() - 2).toLowerCase() : "";
        if (q.path.contains("/CallShowApi/")) {
            q.family = "theme";
            q.json = true;
            q.cmd = q.path.substring(q.path.indexOf("/CallShowApi/") + 13);
        } else if (Backend.MODULES.contains(module) || (q.headers.containsKey("f") && q.headers.containsKey("sid"))) {
            q.family = "module";
            q.json = true;
        }
        body(q);
        String cmd = q.s("cmd");
        if (cmd.length() > 0 && "main".equals(q.family)) {
            q.cmd = cmd.toLowerCase();
        }
        return q;
    }

    /** Reads the body's parameters: form, multipart (kept as an upload), XML or JSON. */
    private static void body(Req q) throws IOException {
        byte[] b = q.body;
        if (b.length == 0) {
            return;
        }
        if (q.contentType.startsWith("multipart/")) {
            Backend.multipart(q);
            return;
        }
        String head = printable(b) ? new String(b, 0, Math.min(b.length, 64), StandardCharsets.UTF_8).trim() : "";
        if (head.length() > 0 && !head.startsWith("<") && !head.startsWith("{") && head.contains("=")) {
            // a form body (Volley sends every body with the form content type, so the content decides)
            form(q, new String(b, StandardCharsets.UTF_8));
            return;
        }
        b = unzip(b);
        if (!printable(b)) {
            byte[] d = decrypt(q, b);
            if (d != null) {
                q.encrypted = true;
                b = unzip(d);
            }
        }
        String text = new String(b, StandardCharsets.UTF_8).trim();
        if (text.startsWith("<")) {
            try {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
                leaves(q, root);
            } catch (Exception e) {
                q.p.put("_upload", Backend.upload(q.body, q.s("filename", "name", "file") + ".xml"));
            }
        } else if (text.startsWith("{")) {
            q.json = true;
            Object o = new JsonReader(text).value();
            if (o instanceof Map) {
                Map<?, ?> m = (Map<?, ?>) o;
                if (m.get("base") instanceof Map) {
                    flat(q, (Map<?, ?>) m.get("base"));
                }
                flat(q, m);
            }
        } else {
            // a file sent as the body: kept as an upload, its URL in the parameter _upload
            String name = q.s("filename", "name", "file");
            String ext = q.contentType.contains("png") ? ".png" : q.contentType.contains("jpeg") ? ".jpg"
                    : q.contentType.contains("audio") ? ".mp3" : "";
            q.p.put("_upload", Backend.upload(q.body, name.contains(".") ? name : name + (ext.length() > 0 ? ext : ".bin")));
        }
    }

    private static void leaves(Req q, Element e) {
        NodeList kids = e.getChildNodes();
        boolean leaf = true;
        for (int i = 0; i < kids.getLength(); i++) {
            if (kids.item(i).getNodeType() == Node.ELEMENT_NODE) {
                leaf = false;
                leaves(q, (Element) kids.item(i));
            }
        }
        if (leaf) {
            q.p.put(e.getTagName().toLowerCase(), e.getTextContent().trim());
        }
    }

    private static void flat(Req q, Map<?, ?> m) {
        for (Map.Entry<?, ?> en : m.entrySet()) {
            Object v = en.getValue();
            if (v instanceof Map) {
                if (!"base".equals(en.getKey())) {
                    flat(q, (Map<?, ?>) v);
                }
            } else if (v instanceof List) {
                StringBuilder sb = new StringBuilder();
                for (Object o : (List<?>) v) {
                    sb.append(sb.length() > 0 ? "," : "").append(o);
                }
                q.p.put(String.valueOf(en.getKey()).toLowerCase(), sb.toString());
            } else if (v != null) {
                q.p.put(String.valueOf(en.getKey()).toLowerCase(), String.valueOf(v));
            }
        }
    }

    private static void form(Req q, String s) throws IOException {
        if (s == null) {
            return;
        }
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                q.p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8").toLowerCase(),
                        URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static boolean printable(byte[] b) {
        int n = Math.min(b.length, 64);
        for (int i = 0; i < n; i++) {
            int c = b[i] & 0xff;
            if (c < 0x09 || (c > 0x0d && c < 0x20)) {
                return false;
            }
        }
        return n > 0;
    }

    private static byte[] unzip(byte[] b) {
        try {
            InputStream in;
            if (b.length > 2 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b) {
                in = new GZIPInputStream(new ByteArrayInputStream(b));
            } else if (b.length > 2 && (b[0] & 0xff) == 0x78) {
                in = new InflaterInputStream(new ByteArrayInputStream(b));
            } else {
                return b;
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bo.write(buf, 0, n);
            }
            return bo.toByteArray();
        } catch (IOException e) {
            return b;
        }
    }

    /**
     * Undoes the app's own encryption of a request body, through the app's own AesUtil with the key
     * that the sender made: on the kuyin modules the time t and f of the headers (v6), else the key
     * of the package and the time t (v5, KeyUtils); on the protocol the string resource clientkey
     * and the last three digits of the time ts, or calloutkey and the whole time.
     */
    private static byte[] decrypt(Req q, byte[] b) {
        String t = q.p.containsKey("ts") ? q.p.get("ts") : q.p.containsKey("t") ? q.p.get("t") : q.headers.get("t");
        String f = q.headers.get("f");
        if (t == null || t.length() < 5) {
            return null;
        }
        List<byte[]> keys = new ArrayList<byte[]>();
        if (f != null && f.length() >= 20) {
            keys.add((t.substring(2, 5) + f.substring(7, 20)).getBytes(StandardCharsets.UTF_8));
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            keys.add((byte[]) Class.forName("com.iflytek.utility.KeyUtils").getMethod("getKey",
                    Class.forName("android.content.Context"), String.class).invoke(null, app, t));
            Object res = app.getClass().getMethod("getResources").invoke(app);
            String pkg = (String) app.getClass().getMethod("getPackageName").invoke(app);
            Method id = res.getClass().getMethod("getIdentifier", String.class, String.class, String.class);
            Method str = res.getClass().getMethod("getString", int.class);
            keys.add((str.invoke(res, id.invoke(res, "clientkey", "string", pkg)) + t.substring(t.length() - 3)).getBytes());
            keys.add((str.invoke(res, id.invoke(res, "calloutkey", "string", pkg)) + t).getBytes());
        } catch (Throwable e) {
            // no app (or its key classes) in this JVM: only the header key is tried
        }
        for (byte[] key : keys) {
            byte[] d = crypt("com.iflytek.utility.AesUtil", "decrypt", b, key);
            if (d != null && printable(unzip(d))) {
                return d;
            }
        }
        return null;
    }

    /** The app's static cls.name(data, key), data and key as bytes or text; null where it is missing or fails. */
    private static byte[] crypt(String cls, String name, byte[] data, Object key) {
        try {
            for (Method m : Class.forName(cls).getMethods()) {
                Class<?>[] t = m.getParameterTypes();
                if (m.getName().equals(name) && t.length == 2) {
                    Object k = key instanceof String && t[1] == byte[].class ? ((String) key).getBytes()
                            : key instanceof byte[] && t[1] == String.class ? new String((byte[]) key) : key;
                    Object a = t[0] == String.class ? new String(data, StandardCharsets.UTF_8) : data;
                    if (t[0].isInstance(a) && t[1].isInstance(k)) {
                        Object r = m.invoke(null, a, k);
                        return r instanceof String ? ((String) r).getBytes(StandardCharsets.UTF_8) : (byte[]) r;
                    }
                }
            }
        } catch (Throwable e) {
            // the app's class is missing or the data is not its
        }
        return null;
    }

    // ---- writing an answer ----

    static void xml(StringBuilder sb, String tag, Object v) {
        sb.append('<').append(tag).append('>');
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                xml(sb, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (v instanceof Items || v instanceof List) {
            for (Object o : v instanceof Items ? ((Items) v).list : (List<?>) v) {
                xml(sb, v instanceof Items ? ((Items) v).tag : "item", o);
            }
        } else if (v != null) {
            String s = String.valueOf(v);
            sb.append(s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        sb.append("</").append(tag).append('>');
    }

    static void json(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(first ? "" : ",");
                first = false;
                json(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof Items || v instanceof List) {
            List<?> list = v instanceof Items ? ((Items) v).list : (List<?>) v;
            sb.append('[');
            for (int i = 0; i < list.size(); i++) {
                sb.append(i > 0 ? "," : "");
                json(sb, list.get(i));
            }
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v == null) {
            sb.append("null");
        } else {
            String s = String.valueOf(v);
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    /** Reads the JSON of a request body into maps, lists and strings. */
    static final class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    skip();
                    String k = (String) value();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i++) == '}') {
                        return m;
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<Object>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(i++) == ']') {
                        return l;
                    }
                }
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char d = s.charAt(i);
                    if (d == '\\') {
                        d = s.charAt(++i);
                        if (d == 'u') {
                            d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else if (d == 'n') {
                            d = '\n';
                        } else if (d == 't') {
                            d = '\t';
                        } else if (d == 'r') {
                            d = '\r';
                        }
                    }
                    sb.append(d);
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String w = s.substring(start, i);
            return "null".equals(w) ? null : w;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }
    }
}
