package server;

import android.app.Application;
import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScratchAllTest {
    static String guess(String n) {
        n = n.toLowerCase();
        if (n.contains("user") || n.equals("myid") || n.contains("target")) return "10001";
        if (n.contains("categ")) return "c01";
        if (n.contains("column") || n.contains("colres") || n.equals("id") || n.contains("listid")) return "3001";
        if (n.contains("top")) return "r01";
        if (n.contains("work") || n.contains("ring") || n.contains("res")) return "900001";
        if (n.contains("caller") || n.contains("phone") || n.contains("account")) return "13800000001";
        if (n.contains("key") || n.contains("word") || n.contains("text") || n.contains("content") || n.contains("desc")) return "晨光";
        if (n.contains("type")) return "1";
        return null;
    }
    @Test
    public void all() throws Exception {
        BackendServer.start();
        AppConfig.getInstance().init(RuntimeEnvironment.application, new AppConfig.DataProvider() {
            public String getUid() { return "d1"; }
            public String getCaller() { return "13800000001"; }
            public String getUserId() { return "10001"; }
            public String getToken() { return "t"; }
        }, null, true);
        StringBuilder out = new StringBuilder();
        for (String cn : Files.readAllLines(Paths.get("/tmp/srv_classes.txt"))) {
            Class<?> c;
            try { c = Class.forName(cn); } catch (Throwable e) { continue; }
            if (!BaseRequest.class.isAssignableFrom(c) || Modifier.isAbstract(c.getModifiers())) continue;
            try {
                Constructor<?> best = null;
                for (Constructor<?> k : c.getDeclaredConstructors()) if (best == null || k.getParameterCount() < best.getParameterCount()) best = k;
                Object[] args = new Object[best.getParameterCount()];
                Class<?>[] pt = best.getParameterTypes();
                for (int i = 0; i < args.length; i++) args[i] = pt[i] == int.class ? (Object) 0 : pt[i] == long.class ? (Object) 0L : pt[i] == boolean.class ? (Object) false : pt[i] == String.class ? "3001" : null;
                best.setAccessible(true);
                BaseRequest r = (BaseRequest) best.newInstance(args);
                for (Class<?> k = c; k != BaseRequest.class; k = k.getSuperclass())
                    for (Field f : k.getDeclaredFields())
                        if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
                            f.setAccessible(true);
                            String g = guess(f.getName());
                            if (f.get(r) == null && g != null) f.set(r, g);
                        }
                HttpURLConnection h = (HttpURLConnection) new URL(r.getUrl()).openConnection();
                h.setDoOutput(true);
                h.getOutputStream().write(r.getPostContent().getBytes("utf-8"));
                InputStream in = h.getResponseCode() == 200 ? h.getInputStream() : h.getErrorStream();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
                String raw = new String(bo.toByteArray(), "utf-8");
                out.append("== ").append(c.getSimpleName()).append(" ").append(r.getCommand()).append("\n");
                BaseResult res;
                try { res = r.getParser().parse(bo.toByteArray()); } catch (Throwable e) { out.append("  PARSE FAIL ").append(e).append("\n  raw ").append(raw.length() > 300 ? raw.substring(0, 300) : raw).append("\n"); continue; }
                out.append("  ").append(res.getClass().getSimpleName()).append(" ").append(res.getReturnCode()).append(" ").append(res.getReturnDesc()).append("\n  ");
                for (Class<?> k = res.getClass(); k != null && k != Object.class && k != BaseResult.class; k = k.getSuperclass())
                    for (Field f : k.getDeclaredFields()) {
                        if (Modifier.isStatic(f.getModifiers())) continue;
                        f.setAccessible(true);
                        Object v = f.get(res);
                        String s = v == null ? "null" : v instanceof Collection ? "[" + ((Collection<?>) v).size() + "]" : v instanceof String || v instanceof Number || v instanceof Boolean ? String.valueOf(v) : "obj";
                        if (s.length() > 25) s = s.substring(0, 25);
                        out.append(f.getName()).append("=").append(s).append(" ");
                    }
                out.append("\n");
            } catch (Throwable e) {
                out.append("== ").append(c.getSimpleName()).append(" ERR ").append(e).append("\n");
            }
        }
        Files.write(Paths.get("/tmp/srv_all.txt"), out.toString().getBytes("utf-8"));
    }
}
