/*
 * Answers the client's requests from memory rather than from a live service. init loads the
 * catalog.tsv rows into users, rings and shows, and the static block registers each command name
 * in CMDS. answer (XML/JSON) or answerPb (protobuf, by reflection) then looks a command up by
 * family:cmd, else by cmd alone, and runs it under the class lock. All state sits in static
 * collections and is gone when the process stops. Ring audio, pictures, theme packages and client
 * packages are generated on demand instead of being stored files.
 */
package server;

import server.BackendServer.Fail;
import server.BackendServer.Items;
import server.BackendServer.Req;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The backend stand-in's catalogue (stubs/server/catalog.tsv), its state (users, likes, follows,
 * comments, works, seek-ring asks, leave words, ring shows, feedback, set history, uploads) and
 * its commands; see {@link BackendServer} for the wire formats. Colour-ring ordering, MV VIP and
 * pay answer not ordered / unpaid.
 */
final class Backend {

    /** Module paths of the kuyin JSON client service (phoneshow.model requests). */
    static final Set<String> MODULES = new HashSet<String>(Arrays.asList("core", "mvtrade", "upgrade", "callshow"));

    interface Cmd {
        Map<String, Object> run(Req q);
    }

    private static final Map<String, Cmd> CMDS = new HashMap<String, Cmd>();
    private static String sBase = "";
    private static final AtomicInteger SEQ = new AtomicInteger(1000);
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static final class User {
        /** usertype 0 an ordinary user, 1 an exclusive author (AuthorItem.USERTYPE_EXCLUSIVE) */
        String id, phone, nick, sign, sex, pic, acctype = "1", usertype = "0";
        int money;
        /** accounts bound beside the one signed in with: acctype (1 phone .. 6 Xiaomi) to account */
        final Map<String, String> binds = new LinkedHashMap<String, String>();
        final Set<String> follows = new LinkedHashSet<String>();
        final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
    }

    static final class Ring {
        String id, title, singer, author, created, audio;
        List<String> cats, cols, ranks;
        int secs, listens, pitch;
        boolean removed;
        final Set<String> likers = new LinkedHashSet<String>();
        final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
    }

    private static final Map<String, User> USERS = new LinkedHashMap<String, User>();
    private static final List<Ring> RINGS = new ArrayList<Ring>();
    private static final Map<String, List<String[]>> ROWS = new HashMap<String, List<String[]>>();
    private static final List<Map<String, Object>> ASKS = new ArrayList<Map<String, Object>>();
    private static final List<Map<String, Object>> WORDS = new ArrayList<Map<String, Object>>();
    private static final List<Map<String, Object>> SHOWS = new ArrayList<Map<String, Object>>();
    private static final List<Map<String, Object>> FEEDBACK = new ArrayList<Map<String, Object>>();
    private static final Map<String, List<String>> SET_HISTORY = new HashMap<String, List<String>>();
    private static final Map<String, Integer> THEME_USES = new HashMap<String, Integer>();
    private static final Map<String, Integer> MV_PLAYS = new HashMap<String, Integer>();
    private static final Map<String, List<Object>> ALBUM_COMMENTS = new HashMap<String, List<Object>>();
    /** shared works: user id, ring id */
    private static final List<String[]> SHARED = new ArrayList<String[]>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();
    private static final List<String> EVENTS = new ArrayList<String>();
    /** phone shows (smartcall): each user's set history {id, ressrc, time}, newest first; the one in use */
    private static final Map<String, List<String[]>> SHOW_SETS = new HashMap<String, List<String[]>>();
    private static final Map<String, String[]> SHOW_IN_USE = new HashMap<String, String[]>();
    /** barrage lines of the sets: {type (1 priced, 2 free), text} */
    private static final List<String[]> SHOW_NEWS = new ArrayList<String[]>();
    private static final Map<String, String> INVITES = new HashMap<String, String>();

    private Backend() {
    }

    // ---- catalogue ----

    static synchronized void init(String base) {
        sBase = base;
        if (!USERS.isEmpty()) {
            return;
        }
        for (String[] r : rows()) {
            List<String[]> l = ROWS.get(r[0]);
            if (l == null) {
                ROWS.put(r[0], l = new ArrayList<String[]>());
            }
            l.add(r);
            if ("user".equals(r[0])) {
                User u = new User();
                u.id = r[1];
                u.phone = r[2];
                u.nick = r[3];
                u.sign = r[4];
                u.sex = r[5];
                u.money = r.length > 6 ? Integer.parseInt(r[6]) : 0;
                u.usertype = r[7] != null && r[7].length() > 0 ? r[7] : u.usertype;
                USERS.put(u.id, u);
            } else if ("ring".equals(r[0])) {
                Ring g = new Ring();
                g.id = r[1];
                g.title = r[2];
                g.singer = r[3];
                g.cats = Arrays.asList(r[4].split(","));
                g.cols = Arrays.asList(r[5].split(","));
                g.ranks = Arrays.asList(r[6].split(","));
                g.author = r[7];
                g.secs = Integer.parseInt(r[8]);
                g.listens = Integer.parseInt(r[9]);
                g.pitch = Integer.parseInt(r[10]);
                g.created = r[11];
                RINGS.add(g);
            } else if ("rshow".equals(r[0])) {
                // a released show, as s_ringshow keeps it: a ring of the catalogue and its pictures
                User u = USERS.get(r[3]);
                List<Object> pics = new ArrayList<Object>();
                for (int i = 1; i <= Integer.parseInt(r[5]); i++) {
                    pics.add(pic(r[1] + "-" + i));
                }
                SHOWS.add(m("id", r[1], "rsname", r[2], "ctime", r[6], "usid", u.id, "usnm", u.nick, "uspic", userPic(u),
                        "ussex", u.sex, "usvip", "0", "wkno", r[4], "wknm", row("ring", r[4])[2], "wksrc", "", "cnt", r[2],
                        "loc", "", "pmodel", "", "bims", pics, "fnum", "0", "sfnum", "0", "csnum", "0", "priv", "1",
                        "setcs", "1", "isact", "0", "_storers", new ArrayList<Object>(), "_comments", new ArrayList<Object>(),
                        "_flowers", new ArrayList<Object>()));
            } else if ("msg".equals(r[0])) {
                notify(r[1], r[2], USERS.get(r[3]), r[4]);
            }
        }
    }

    private static List<String[]> rows() {
        List<String[]> rows = new ArrayList<String[]>();
        try {
            InputStream in = Backend.class.getResourceAsStream("catalog.tsv");
            if (in == null) {
                String dir = System.getProperty("basedir", System.getProperty("user.dir"));
                in = new FileInputStream(new File(dir, "stubs/server/catalog.tsv"));
            }
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = r.readLine()) != null; ) {
                if (!line.startsWith("#") && line.trim().length() > 0) {
                    String[] f = line.split("\t", -1);
                    rows.add(Arrays.copyOf(f, Math.max(f.length, 12)));
                }
            }
            r.close();
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: catalog.tsv not found", e);
        }
        return rows;
    }

    private static List<String[]> rows(String kind) {
        List<String[]> l = ROWS.get(kind);
        return l != null ? l : Collections.<String[]>emptyList();
    }

    private static String[] row(String kind, String id) {
        for (String[] r : rows(kind)) {
            if (r[1].equals(id)) {
                return r;
            }
        }
        return null;
    }

    // ---- helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    private static void on(String names, Cmd cmd) {
        for (String n : names.split(" ")) {
            CMDS.put(n, cmd);
        }
    }

    private static String now() {
        synchronized (TIME) {
            return TIME.format(new Date());
        }
    }

    private static String pic(String name) {
        return sBase + "/res/pic/" + name + ".png";
    }

    private static String next() {
        return String.valueOf(SEQ.incrementAndGet());
    }

    /** The user a request is made for: by user id, else by phone number; null when none. */
    private static User me(Req q) {
        for (String k : new String[] {"userid", "usid", "uid"}) {
            User u = USERS.get(q.s(k));
            if (u != null) {
                return u;
            }
        }
        String phone = q.s("caller", "phone", "phoneno", "account", "pno");
        for (User u : USERS.values()) {
            if (phone.length() > 0 && phone.equals(phoneOf(u))) {
                return u;
            }
        }
        return null;
    }

    /** The user whose account (signed in with or bound) this is; null when none. */
    private static User owner(String type, String account) {
        for (User u : USERS.values()) {
            if ((type.equals(u.acctype) && account.equals(u.phone)) || account.equals(u.binds.get(type))) {
                return u;
            }
        }
        return null;
    }

    /** The user's phone number: the account signed in with, else the bound one; "" when none. */
    private static String phoneOf(User u) {
        String bound = u.binds.get("1");
        return "1".equals(u.acctype) ? u.phone : bound != null ? bound : "";
    }

    private static User login(Req q) {
        User u = me(q);
        if (u == null) {
            throw new Fail("2002", "请先登录");
        }
        return u;
    }

    private static Ring ring(Req q) {
        String id = q.s("workid", "resid", "id", "wkno", "resno", "ringid", "rid", "no");
        for (Ring r : RINGS) {
            if (r.id.equals(id) && !r.removed) {
                return r;
            }
        }
        throw new Fail("2001", "铃声不存在");
    }

    private static String text(Req q) {
        String t = q.s("content", "text", "cnt", "txt", "desc", "ctt", "word");
        if (t.trim().length() == 0) {
            throw new Fail("1001", "内容不能为空");
        }
        return t.trim();
    }

    private static List<Ring> rings() {
        List<Ring> l = new ArrayList<Ring>();
        for (Ring r : RINGS) {
            if (!r.removed) {
                l.add(r);
            }
        }
        return l;
    }

    private static List<Object> ringNodes(List<Ring> rings, User me) {
        List<Object> l = new ArrayList<Object>();
        for (Ring r : rings) {
            l.add(ring(r, me));
        }
        return l;
    }

    /**
     * One page of a list: the page index (from 0) and size come from the request's page fields,
     * the answer carries page, pgsize, total, pcount, pgcount, hasmore and pgid beside the items.
     */
    static Map<String, Object> page(Req q, String key, String tag, List<?> all) {
        int size = q.i(20, "pgsize", "pagesize", "ps", "limit", "size");
        if (size <= 0) {
            size = 20;
        }
        int index = q.i(0, "page", "pindex", "pageindex", "pgindex", "pageno", "pi");
        if (q.p.containsKey("px")) {
            // the kuyin modules' page index (phoneshow.model.BasePageRequestParams), from 0
            index = Math.max(0, q.i(0, "px"));
        }
        int from = q.p.containsKey("start") || q.p.containsKey("startindex") ? q.i(0, "start", "startindex") : index * size;
        int to = Math.min(all.size(), from + size);
        List<?> part = from < to ? all.subList(from, to) : Collections.emptyList();
        int pages = (all.size() + size - 1) / size;
        String more = to < all.size() ? "1" : "0";
        String pgid = q.s("pgid");
        return m("pgid", pgid.length() > 0 ? pgid : q.cmd + "-" + Integer.toHexString(all.size() * 31 + size),
                "page", String.valueOf(index), "pgsize", String.valueOf(size), "total", String.valueOf(all.size()),
                "pcount", String.valueOf(pages), "pgcount", String.valueOf(pages), "hasmore", more,
                "pindex", String.valueOf(index), "hsmore", more,
                key, new Items(tag, part));
    }

    static Map<String, Object> ring(Ring r, User me) {
        // the author comes first: its isuserlike (follow) must not override the ring's (like) in an XML reader
        return m("author", author(USERS.get(r.author), me), "id", r.id, "title", r.title, "name", r.title, "singer", r.singer, "type", "1", "ringtype", "1",
                "icon", "", "picurl", pic(r.id), "imgurl", pic(r.id), "audiourl", audio(r), "aacurl", audio(r),
                "size", String.valueOf(8000 * 2 * r.secs + 44), "duration", String.valueOf(r.secs),
                "downloadcount", String.valueOf(r.listens / 3), "listencount", String.valueOf(r.listens),
                "likecount", String.valueOf(r.likers.size()), "isuserlike", me != null && r.likers.contains(me.id) ? "1" : "0",
                "commentcount", String.valueOf(r.comments.size()), "createdtime", r.created, "fee", "0",
                "visible", "1", "setlocal", "1", "canshare", "1", "cansend", "1");
    }

    private static String audio(Ring r) {
        return r.audio != null ? r.audio : sBase + "/res/ring/" + r.id + ".wav";
    }

    static Map<String, Object> author(User u, User me) {
        if (u == null) {
            return m();
        }
        int works = 0;
        for (Ring r : rings()) {
            works += u.id.equals(r.author) ? 1 : 0;
        }
        int fans = 0;
        for (User o : USERS.values()) {
            fans += o.follows.contains(u.id) ? 1 : 0;
        }
        return m("userid", u.id, "username", u.nick, "userpic", userPic(u), "sex", u.sex, "sign", u.sign,
                "usertype", u.usertype, "fanscount", String.valueOf(fans), "workcount", String.valueOf(works),
                "isuserlike", me != null && me.follows.contains(u.id) ? "1" : "0", "diyringstatus", "0");
    }

    private static String userPic(User u) {
        return u.pic != null ? u.pic : pic("u" + u.id);
    }

    static Map<String, Object> account(User u) {
        List<Object> binds = new ArrayList<Object>();
        for (Map.Entry<String, String> b : u.binds.entrySet()) {
            binds.add(m("id", u.id, "account", b.getValue(), "nickname", u.nick, "picurl", userPic(u),
                    "acctype", b.getKey(), "usertype", u.usertype));
        }
        return m("bindlist", new Items("bindinfo", binds), "id", u.id, "account", u.phone, "nickname", u.nick, "picurl", userPic(u), "acctype", u.acctype,
                "usertype", u.usertype, "sex", u.sex, "sign", u.sign, "money", String.valueOf(u.money), "frezzmoney", "0",
                "enjoy", String.valueOf(u.follows.size()), "opttype", "0", "bgurl", pic("bg" + u.id));
    }

    private static Map<String, Object> userInfo(User u, String caller) {
        return m("userinfo", m("caller", u != null && phoneOf(u).length() > 0 ? phoneOf(u) : caller, "nickname", u != null ? u.nick : "",
                "level", "1", "leveldesc", "", "picurl", u != null ? userPic(u) : "", "ringstatus", "0", "diyringstatus", "0"),
                "ringbussnessinfo", m("ringsetable", "1", "diyopenable", "1", "openringtoneprompt", "您尚未开通彩铃业务",
                        "opendiyringtoneprompt", "您尚未开通个性彩铃业务", "openringtonetype", "0",
                        "permission", m("setcolorring", "0", "downloadringing", "1", "saveringtone", "1", "releasescript", "1"),
                        "ringfee", "0", "diyfee", "0"));
    }

    private static Map<String, Object> comment(String id, User u, String content) {
        return m("commentid", id, "content", content, "createdtime", now(), "userid", u.id, "username", u.nick,
                "userhead", userPic(u), "usertype", u.usertype, "recommenttimes", "0", "imageurl", "", "simgurl", "",
                "recomments", new ArrayList<Object>());
    }

    /** A message to a user from another: its type (a category of q_unread_msgtype_count) and text after the sender's name. */
    private static void notify(String userId, String type, User from, String text) {
        User u = USERS.get(userId);
        if (u != null && u != from) {
            u.messages.add(m("id", next(), "type", type, "from", from.id, "content", from.nick + text, "time", now(), "read", "0"));
        }
    }

    /** A user message as the client's push message wrapper reads it. */
    private static Map<String, Object> userMessage(Map<String, Object> msg, User me) {
        return m("message", m("title", "新消息", "description", msg.get("content"), "custom_content", m("v", "1",
                "mt", "3", "id", msg.get("id"), "uid", me.id, "mst", msg.get("type"), "met", msg.get("time"))),
                "sendauthor", author(USERS.get((String) msg.get("from")), me), "messagetype", msg.get("type"),
                "isread", msg.get("read"));
    }

    private static List<Ring> search(String word) {
        String w = word.trim().toLowerCase();
        List<Ring> l = new ArrayList<Ring>();
        for (Ring r : rings()) {
            User a = USERS.get(r.author);
            if (r.title.toLowerCase().contains(w) || r.singer.toLowerCase().contains(w)
                    || (a != null && a.nick.toLowerCase().contains(w))) {
                l.add(r);
            }
        }
        Collections.sort(l, byListens());
        return l;
    }

    private static Comparator<Ring> byListens() {
        return new Comparator<Ring>() {
            @Override
            public int compare(Ring a, Ring b) {
                return b.listens - a.listens;
            }
        };
    }

    private static List<Ring> where(int field, String id) {
        List<Ring> l = new ArrayList<Ring>();
        for (Ring r : rings()) {
            List<String> ids = field == 0 ? r.cats : field == 1 ? r.cols : r.ranks;
            if (ids.contains(id)) {
                l.add(r);
            }
        }
        return l;
    }

    private static List<Ring> rank(String id) {
        List<Ring> l = where(2, id);
        if ("r02".equals(id)) {
            Collections.sort(l, new Comparator<Ring>() {
                @Override
                public int compare(Ring a, Ring b) {
                    return b.created.compareTo(a.created);
                }
            });
        } else {
            Collections.sort(l, byListens());
        }
        return l;
    }

    // ---- the commands of the ring client protocol (XML) and the kuyin modules (JSON) ----

    static synchronized Map<String, Object> answer(Req q) {
        Cmd c = CMDS.get(q.family + ":" + q.cmd);
        if (c == null) {
            c = CMDS.get(q.cmd);
        }
        return c == null ? null : c.run(q);
    }

    /** Marks an answer to be written as JSON (its items are read by their JSONObject constructors). */
    private static Map<String, Object> json(Map<String, Object> m) {
        m.put("_json", "1");
        return m;
    }

    private static List<Ring> sorted(List<Ring> l, Comparator<Ring> c) {
        Collections.sort(l, c);
        return l;
    }

    private static List<Ring> newest() {
        return sorted(rings(), new Comparator<Ring>() {
            @Override
            public int compare(Ring a, Ring b) {
                return b.created.compareTo(a.created);
            }
        });
    }

    private static List<Ring> by(String userId, boolean liked) {
        List<Ring> l = new ArrayList<Ring>();
        for (Ring r : rings()) {
            if (liked ? r.likers.contains(userId) : userId.equals(r.author)) {
                l.add(r);
            }
        }
        return l;
    }

    /** The rings that pairs (user id, ring id) give the user. */
    private static List<Ring> by(String userId, List<String[]> pairs) {
        List<Ring> l = new ArrayList<Ring>();
        for (String[] p : pairs) {
            for (Ring r : rings()) {
                if (p[0].equals(userId) && p[1].equals(r.id)) {
                    l.add(r);
                }
            }
        }
        return l;
    }

    /** The user a list is asked for: the other user named, else the one asking. */
    private static User target(Req q) {
        User u = USERS.get(q.s("targetuserid", "tuid", "otheruserid"));
        return u != null ? u : login(q);
    }

    static {
        // start: config, settings, splash images, update check, device id
        on("q_cfgs", q -> {
            Map<String, Object> m = m();
            for (String[] r : rows("config")) {
                m.put(r[1], "list".equals(r[3]) ? new Items("item", Arrays.asList(r[2].split(","))) : r[2]);
            }
            List<Object> cfgs = new ArrayList<Object>();
            for (String[] r : rows("cfg")) {
                cfgs.add(m("key", r[1], "val", r[2].replace("{base}", sBase)));
            }
            m.put("cfgs", new Items("cfg", cfgs));
            return m;
        });
        on("querysplashimages", q -> {
            List<Object> l = new ArrayList<Object>();
            long day = 24L * 3600 * 1000;
            synchronized (TIME) {
                for (String[] r : rows("splash")) {
                    l.add(m("id", r[1], "picurl", pic("splash" + r[1]), "linkurl", r[2],
                            "start", TIME.format(new Date(System.currentTimeMillis() - day)),
                            "end", TIME.format(new Date(System.currentTimeMillis() + 30 * day))));
                }
            }
            return m("imagelist", new Items("splashimage", l));
        });
        on("q_check q_forcetip", q -> {
            // the catalogue's latest client, offered (needupdate 1, with its download) to a client whose version v is below it
            String[] v = rows("version").get(rows("version").size() - 1);
            boolean older = below(q.s("v"), v[1]);
            return m("needupdate", older ? "1" : "0", "updateversion", v[1], "updateinfo", older ? v[2] : "已是最新版本",
                    "descinfo", v[2], "downloadurl", older ? sBase + "/res/apk/" + v[1] + ".apk" : "");
        });
        // A new device id is only "d" and the next number of the shared in-memory sequence, not
        // anything read from the device, so the ids start again from the same sequence after each
        // restart.
        on("q_uid", q -> m("uid", q.s("uid").length() > 0 ? q.s("uid") : "d" + next()));
        on("q_mobile_caller", q -> {
            // the number of the device, as the operator's gateway would tell it: known once signed in
            User u = me(q);
            return json(m("retcode", "000000", "desc", "", "biz", m("caller", u != null ? u.phone : "",
                    "credibility", u != null ? "1" : "0")));
        });
        on("q_revbs", q -> json(m("list", Collections.singletonList(m("id", "b01", "name", "清新背景",
                "simg", pic("bg01"), "bimg", pic("bg01"), "picname", "bg01", "desc", "清新的背景音",
                "sampleaudio", sBase + "/res/ring/bg01.wav")))));
        on("updateuserdownloadringstatus", q -> {
            User u = me(q);
            List<String> h = u != null ? SET_HISTORY.get(u.id) : null;
            return m("issetcolorringrecent", "false", "canceltimes", "0", "downloadtimes", String.valueOf(h == null ? 0 : h.size()));
        });
        on("stat scs", q -> {
            synchronized (EVENTS) {
                EVENTS.add(q.cmd + " " + q.p);
            }
            // Statistics events are only kept as text in EVENTS and printed; the answer is just
            // their running count, and nothing reads them back.
            if (q.s("events").length() > 0) System.out.println("stand-in: " + q.cmd + " takes events " + q.p.get("events"));
            return m("count", String.valueOf(EVENTS.size()));
        });
        on("saveuseradvices", q -> {
            User u = me(q);
            FEEDBACK.add(m("id", next(), "content", text(q), "type", q.s("type"), "contact", q.s("contact"),
                    "userid", u != null ? u.id : "", "time", now()));
            return m("id", String.valueOf(FEEDBACK.size()));
        });

        // home, categories, columns, ranks and ring lists
        on("q_col_res", q -> {
            List<Ring> l = where(1, q.s("columnid", "colid", "id"));
            if ("1".equals(q.s("sortorder"))) {
                Collections.sort(l, byListens());
            }
            return page(q, "wks", "resitem", ringNodes(l, me(q)));
        });
        on("q_cat_list", q -> {
            List<Object> l = new ArrayList<Object>();
            for (String[] r : rows("category")) {
                List<Object> cols = new ArrayList<Object>();
                for (String c : r[4].split(",")) {
                    String[] col = row("column", c);
                    if (col != null) {
                        cols.add(column(col));
                    }
                }
                l.add(m("id", r[1], "name", r[2], "desc", r[3], "colnum", String.valueOf(cols.size()), "cols", cols));
            }
            return json(m("cats", l));
        });
        on("querycategory", q -> {
            // the category tabs of the ring page
            List<Object> l = new ArrayList<Object>();
            for (String[] r : rows("category")) {
                l.add(m("id", r[1], "title", r[2], "desc", r[3], "picurl", pic(r[1]), "type", "0"));
            }
            return m("categorylist", new Items("category", l), "total", String.valueOf(l.size()));
        });
        on("q_col_list", q -> {
            String cat = q.s("categoryid");
            String[] c = row("category", cat);
            List<Object> l = new ArrayList<Object>();
            for (String[] r : rows("column")) {
                if (cat.length() == 0 || (c != null && Arrays.asList(c[4].split(",")).contains(r[1]))) {
                    l.add(column(r));
                }
            }
            return json(page(q, "cols", "col", l));
        });
        on("q_rank_top", q -> {
            List<Object> l = new ArrayList<Object>();
            for (String[] r : rows("rank")) {
                List<Ring> top = rank(r[1]);
                l.add(m("id", r[1], "name", r[2], "desc", r[3], "covimg", pic(r[1]), "detimg", pic(r[1]),
                        "listencount", String.valueOf(top.isEmpty() ? 0 : top.get(0).listens), "updatetime", now(),
                        "works", ringNodes(top.subList(0, Math.min(3, top.size())), me(q))));
            }
            return json(m("tops", l));
        });
        on("q_rank_top_res rankorcolumnres", q -> {
            String id = q.s("topid", "id");
            List<Ring> l = row("rank", id) != null ? rank(id) : where(1, id);
            return page(q, "resitems", "resitem", ringNodes(l, me(q)));
        });
        on("querynewring queryringreslist q_rlist", q -> {
            String cat = q.s("categoryid");
            return page(q, "ringreslist", "resitem", ringNodes(cat.length() > 0 ? where(0, cat) : newest(), me(q)));
        });
        on("q_recom_res q_recom_wks", q -> {
            List<Ring> l = sorted(rings(), byListens());
            String id = q.s("id", "workid");
            for (Ring r : rings()) {
                if (r.id.equals(id)) {
                    l = where(0, r.cats.get(0));
                    l.remove(r);
                }
            }
            Map<String, Object> m = page(q, "pwks", "resitem", ringNodes(l, me(q)));
            m.put("qwks", m.get("pwks"));
            m.put("recm", q.s("recm"));
            return m;
        });
        on("q_home_res q_colres_list", q -> {
            // the client's version still the rings' one: returncode 2001 (FirstPageResResult.isServerDataNotUpdate)
            String version = version(rings());
            if (version.equals(q.s("version")) && q.i(0, "page") == 0) {
                return m("returncode", "2001", "returndesc", "数据没有更新", "version", version);
            }
            List<Object> cols = new ArrayList<Object>();
            String[] col = row("column", q.s("colresid"));
            if (col != null) {
                // a ring column's 更多: the column's own rings (Colres.PROGINFO) and the ranks (Colres.RANK), by targetid
                cols.add(m("id", col[1], "name", col[2], "desc", col[3], "type", "10080003", "targetid", col[1], "simg", pic(col[1])));
                for (String[] r : rows("rank")) {
                    cols.add(m("id", r[1], "name", r[2], "desc", r[3], "type", "10050002", "targetid", r[1], "simg", pic(r[1])));
                }
                return page(q, "colres", "colres", cols);
            }
            if ("q_home_res".equals(q.cmd)) {
                // 每日热门: a row (Colres.HOME_ALBUM) a day, of the albums (PIC_ALBUM or VIDEO_ALBUM) made that day, newest first
                List<String[]> albums = new ArrayList<String[]>(rows("album"));
                albums.sort((x, y) -> y[7].compareTo(x[7]));
                Map<String, List<Object>> days = new LinkedHashMap<String, List<Object>>();
                for (String[] a : albums) {
                    String day = a[7].substring(0, 10);
                    if (!days.containsKey(day)) {
                        days.put(day, new ArrayList<Object>());
                    }
                    days.get(day).add(m("id", a[1], "name", a[2], "desc", a[3], "type", "2".equals(a[6]) ? "10040003" : "10040002",
                            "targetid", a[1], "limg", pic(a[1]), "fimg", pic(a[1]), "simg", pic(a[1]), "videoplaytimes", "0"));
                }
                for (Map.Entry<String, List<Object>> d : days.entrySet()) {
                    cols.add(m("id", d.getKey(), "name", d.getKey(), "type", "10040001", "cols", new Items("colres", d.getValue())));
                }
                Map<String, Object> m = page(q, "colres", "colres", cols);
                m.put("version", version);
                return m;
            }
            for (String[] r : rows("column")) {
                Map<String, Object> c = column(r);
                // the home tab's list takes ring columns as Colres.HOME_COLUMN
                c.put("type", "q_colres_list".equals(q.cmd) ? "10150001" : "10010001");
                c.put("simg", pic(r[1]));
                c.put("wks", new Items("resitem", ringNodes(where(1, r[1]), me(q))));
                cols.add(c);
            }
            List<Object> banners = new ArrayList<Object>();
            for (String[] r : rows("category")) {
                banners.add(m("id", r[1], "name", r[2], "desc", r[3], "type", "10080002", "simg", pic(r[1]), "fimg", pic(r[1]),
                        "targetid", r[1]));
            }
            for (String[] r : rows("entry")) {
                banners.add(m("id", r[1], "name", r[3], "desc", r[4], "type", r[2], "simg", pic(r[1]), "fimg", pic(r[1]),
                        "targetid", r[5]));
                if (r[6] != null) { // a web page, opened in the app (linkbrowsetype 1)
                    castMap(banners.get(banners.size() - 1)).putAll(m("linkurl", r[6].replace("{base}", sBase), "linkbrowsetype", "1"));
                }
                String[] a = "10090002".equals(r[2]) ? row("diyact", r[5]) : null;
                if (a != null) { // a DIY activity's video, which the home hands to its page
                    castMap(banners.get(banners.size() - 1)).put("videourl", video(a));
                }
            }
            // the banner shows ten (FirstPageResResult.getBannerChildColresList); the entries past them are the home's
            // (colresid 1) subject rows (10070001: a picture under the entry's name, which opens it)
            while ("1".equals(q.s("colresid")) && banners.size() > 10) {
                Map<String, Object> e = castMap(banners.remove(10));
                cols.add(m("id", "row" + e.get("id"), "name", e.get("name"), "type", "10070001", "cols", new Items("colres", Arrays.asList(e))));
            }
            Map<String, Object> m = page(q, "colres", "colres", cols);
            m.put("bannercolres", m("id", "banner", "name", "banner", "type", "10070001", "cols", new Items("colres", banners)));
            m.put("recommendcolres", cols.isEmpty() ? m() : cols.get(0));
            m.put("version", version);
            return m;
        });
        on("queryhomeres", q -> {
            List<Object> l = new ArrayList<Object>();
            for (String[] a : rows("album")) {
                l.add(m("resno", a[1], "restype", "3", "imgurl", pic(a[1]), "resdesc", a[2], "createdtime", a[7],
                        "album", albumNode(a, me(q))));
            }
            for (Ring r : sorted(rings(), byListens())) {
                User a = USERS.get(r.author);
                l.add(m("resno", r.id, "restype", "1", "imgurl", pic(r.id), "resdesc", r.title, "createdtime", r.created,
                        "single", m("singleno", r.id, "sname", r.title, "content", r.title, "imgurl", pic(r.id),
                                "createdtime", r.created, "author", author(a, me(q)), "resitem", ring(r, me(q)))));
            }
            return json(page(q, "kuringreslist", "kuringres", l));
        });
        on("queryexcwork", q -> {
            // an exclusive's works: the rings of its album, else those of a column
            String[] a = row("album", q.s("excid", "id"));
            return page(q, "resitems", "resitem", ringNodes(a != null ? albumRings(a) : where(1, q.s("excid", "id")), me(q)));
        });

        // a ring: detail, comments, replies, likes, set history
        on("queryringwithlink", q -> {
            Ring r = ring(q);
            r.listens++;
            User me = me(q);
            Map<String, Object> m = page(q, "commentlist", "comment", comments(r));
            m.putAll(m("author", author(USERS.get(r.author), me), "ringresitem", ring(r, me)));
            return json(m);
        });
        on("querycommentv5 queryalbumcomment", q -> json(page(q, "commentlist", "comment", comments(ring(q)))));
        on("addcommentv5 addcomment", q -> {
            Ring r = ring(q);
            User u = login(q);
            // a ring's comment items carry their text Base64-encoded (UTF-8), as its parsers decode it
            String content = Base64.getEncoder().encodeToString(text(q).getBytes(StandardCharsets.UTF_8));
            String to = q.s("commentid", "replyid");
            if (to.length() > 0) {
                Map<String, Object> c = find(r.comments, "commentid", to, "评论不存在");
                List<Object> re = castList(c.get("recomments"));
                Map<String, Object> rc = m("commentid", next(), "rootid", c.get("commentid"), "content", content,
                        "createdtime", now(), "userid", u.id, "username", u.nick, "userhead", userPic(u), "usertype", u.usertype,
                        "commenteduserid", c.get("userid"), "commentedusername", c.get("username"));
                re.add(rc);
                c.put("recommenttimes", String.valueOf(re.size()));
                notify((String) c.get("userid"), "comment", u, " 回复了你的评论");
                return json(m("recomment", rc));
            }
            Map<String, Object> c = comment(next(), u, content);
            r.comments.add(c);
            notify(r.author, "comment", u, " 评论了你的作品《" + r.title + "》");
            return json(m("commentitem", c));
        });
        on("queryreplay", q -> {
            for (Ring r : rings()) {
                for (Map<String, Object> c : r.comments) {
                    if (q.s("commentid").equals(c.get("commentid"))) {
                        return json(page(q, "recommentlist", "recomment", castList(c.get("recomments"))));
                    }
                }
            }
            throw new Fail("2001", "评论不存在");
        });
        on("setorcancellike diypraisework", q -> {
            Ring r = ring(q);
            User u = login(q);
            String op = q.s("like", "praise", "type");
            boolean like = op.length() == 0 ? !r.likers.contains(u.id) : "1".equals(op) || "true".equals(op);
            if (like && r.likers.add(u.id)) {
                notify(r.author, "like", u, " 赞了你的作品《" + r.title + "》");
            } else if (!like) {
                r.likers.remove(u.id);
            }
            return m("workid", r.id, "worktype", "1", "audiourl", audio(r), "shareurl", sBase + "/work/" + r.id,
                    "likecount", String.valueOf(r.likers.size()), "isuserlike", like ? "1" : "0");
        });
        on("q_user_like_wks", q -> works(q, page(q, "resitems", "resitem",
                ringNodes(by(target(q).id, true), me(q)))));
        on("q_my_ring_wks q_user_wks", q -> works(q, page(q, "resitems", "resitem",
                ringNodes(by(target(q).id, false), me(q)))));
        on("q_user_down_wks querysetlocalhistory querydownloadworklist q_set_his querysetringhistory", q -> {
            User u = me(q);
            List<String> h = SET_HISTORY.get(u != null ? u.id : q.s("uid"));
            List<Ring> l = new ArrayList<Ring>();
            for (String id : h != null ? h : Collections.<String>emptyList()) {
                for (Ring r : rings()) {
                    if (r.id.equals(id)) {
                        l.add(r);
                    }
                }
            }
            return works(q, page(q, "resitems", "resitem", ringNodes(l, u)));
        });
        on("sethisandcheckring setlocalringbyid s_set_chk", q -> {
            Ring r = ring(q);
            User u = me(q);
            String key = u != null ? u.id : q.s("uid");
            List<String> h = SET_HISTORY.get(key);
            if (h == null) {
                SET_HISTORY.put(key, h = new ArrayList<String>());
            }
            h.remove(r.id);
            h.add(0, r.id);
            r.listens++;
            return m("workid", r.id, "worktype", "1", "audiourl", audio(r), "shareurl", sBase + "/work/" + r.id,
                    "id", r.id, "score", String.valueOf(h.size()), "tip", "", "img", pic(r.id));
        });
        on("sharedym sharealbum s_speaker_sh s_work_sh saveshareinfo", q -> {
            User u = me(q);
            for (Ring r : rings()) {
                if (u != null && r.id.equals(q.s("workid")) && !by(u.id, SHARED).contains(r)) {
                    SHARED.add(new String[] {u.id, r.id});
                }
            }
            String no = next();
            String url = sBase + "/share/" + no;
            return m("shareurl", url, "shrurl", url, "shrno", no, "shareno", no);
        });

        // search
        on("searchring", q -> {
            String w = q.s("keyword", "word", "key", "searchkey", "text");
            if (w.trim().length() == 0) {
                throw new Fail("1001", "关键字不能为空");
            }
            List<Ring> l = search(w);
            Map<String, Object> m = page(q, "ringlist", "resitem", ringNodes(l, me(q)));
            m.putAll(m("keyword", w, "searchsid", "ss" + next(), "searchtype", "0", "ringcount", String.valueOf(l.size()),
                    "suitcount", "0"));
            if (q.json) {
                m.put("ringinfos", m.get("ringlist"));
            }
            return m;
        });
        on("searchmatchword", q -> {
            String w = q.s("keyword", "word", "key", "text").trim();
            Set<String> words = new LinkedHashSet<String>();
            List<Object> tips = new ArrayList<Object>();
            for (Ring r : w.length() > 0 ? search(w) : Collections.<Ring>emptyList()) {
                if (words.add(r.title) && words.size() <= 10) {
                    tips.add(m("keyword", r.title, "song", r.title, "singer", r.singer));
                }
            }
            return json(m("keyword", w, "tipwordslist", tips, "keywordlist", new ArrayList<String>(words), "word", w, "keys", tips));
        });
        on("querykeywords q_search_keys", q -> {
            List<String> words = new ArrayList<String>();
            for (Ring r : sorted(rings(), byListens())) {
                if (words.size() < 6) {
                    words.add(r.title);
                }
            }
            return m("wordlist", new Items("word", words), "voicehotkeys", new Items("word", words),
                    "voicetips", new Items("tip", Collections.singletonList("试试说出歌名或歌手")));
        });

        // login and users
        on("randomcode", q -> {
            // Only the number's length is checked here and no code is sent anywhere; the empty
            // image is the whole answer.
            if (q.s("caller", "phone", "account").length() < 11) {
                throw new Fail("1001", "请输入正确的手机号");
            }
            return m("image", "");
        });
        on("login", q -> {
            // acctype 1: a phone number and the random code sent to it; else a platform account
            // (QQ, Weibo) with its nickname and picture
            String type = q.s("acctype").length() > 0 ? q.s("acctype") : "1";
            String account = q.s("account").trim();
            boolean phone = "1".equals(type);
            if (phone ? !account.matches("1\\d{10}") : account.length() == 0) {
                throw new Fail("1001", phone ? "请输入正确的手机号" : "账号不能为空");
            }
            // Any non-empty random code passes, since randomcode never issued one. A phone login
            // therefore checks only the number's form and makes a new user for an account no one
            // owns yet.
            if (phone && q.s("randomcode").trim().length() == 0) {
                throw new Fail("1001", "请输入验证码");
            }
            User u = owner(type, account);
            if (u == null) {
                u = new User();
                u.id = next();
                u.phone = account;
                u.acctype = type;
                u.nick = q.s("nickname").length() > 0 ? q.s("nickname") : "用户" + account.substring(Math.max(0, account.length() - 4));
                u.pic = q.s("headpic").length() > 0 ? q.s("headpic") : null;
                u.sign = "";
                u.sex = "0";
                USERS.put(u.id, u);
            }
            return m("accountinfo", account(u), "userbussnessinfo", userInfo(u, phone ? account : ""), "coin", String.valueOf(u.money));
        });
        on("bindaccount", q -> {
            // opttype 3 unbinds the account of acctype (1 phone .. 6 Xiaomi), else binds it; the answer
            // is the account's info as login gives it
            User u = USERS.get(q.s("userid"));
            if (u == null) {
                throw new Fail("2002", "请先登录");
            }
            String type = q.s("acctype"), account = q.s("account").trim();
            if (!type.matches("[1-6]") || ("1".equals(type) ? !account.matches("1\\d{10}") : account.length() == 0)) {
                throw new Fail("1001", "1".equals(type) ? "请输入正确的手机号" : "账号不对");
            }
            if ("3".equals(q.s("opttype"))) {
                if (type.equals(u.acctype)) {
                    throw new Fail("2003", "不能解绑登录用的账号");
                }
                if (!account.equals(u.binds.get(type))) {
                    throw new Fail("2001", "没有绑定这个账号");
                }
                u.binds.remove(type);
            } else {
                User o = owner(type, account);
                if ((o != null && o != u) || type.equals(u.acctype)) {
                    throw new Fail("2003", o != null && o != u ? "该账号已绑定其他用户" : "已用这类账号登录");
                }
                u.binds.put(type, account);
            }
            return m("accountinfo", account(u), "userbussnessinfo", userInfo(u, ""), "coin", String.valueOf(u.money));
        });
        on("querymainpage", q -> {
            User u = USERS.get(q.s("userid"));
            User me = USERS.get(q.s("myid"));
            if (u == null) {
                throw new Fail("2001", "用户不存在");
            }
            int fans = 0;
            for (User o : USERS.values()) {
                fans += o.follows.contains(u.id) ? 1 : 0;
            }
            List<String> h = SET_HISTORY.get(u.id);
            return m("accountinfo", account(u), "like", String.valueOf(by(u.id, true).size()),
                    "make", String.valueOf(by(u.id, false).size()), "checkpass", String.valueOf(by(u.id, false).size()),
                    "checking", "0", "reject", "0", "enjoymecount", String.valueOf(fans),
                    "myenjoyusercount", String.valueOf(u.follows.size()), "downloadcount", String.valueOf(h == null ? 0 : h.size()),
                    "sharecount", "0", "isenjoyta", me != null && me.follows.contains(u.id) ? "true" : "false");
        });
        on("modifyuserinfo m_usr", q -> {
            User u = login(q);
            if (q.p.containsKey("nickname") && q.s("nickname").trim().length() == 0) {
                throw new Fail("1001", "昵称不能为空");
            }
            u.nick = q.s("nickname").length() > 0 ? q.s("nickname").trim() : u.nick;
            u.sign = q.p.containsKey("sign") ? q.s("sign") : u.sign;
            u.sex = q.s("gender", "sex").length() > 0 ? q.s("gender", "sex") : u.sex;
            return m("userinfo", userInfo(u, u.phone).get("userinfo"), "accountinfo", account(u));
        });
        on("uploadusericon", q -> {
            User u = login(q);
            if (q.s("_upload").length() == 0) {
                throw new Fail("1001", "没有图片");
            }
            u.pic = q.s("_upload");
            return m("picurl", u.pic, "url", u.pic, "userinfo", userInfo(u, u.phone).get("userinfo"), "accountinfo", account(u));
        });
        on("setorcancelenjoyuser", q -> {
            User u = login(q);
            User t = USERS.get(q.s("targetuserid", "tuid"));
            if (t == null || t == u) {
                throw new Fail("2001", "用户不存在");
            }
            String op = q.s("enjoy", "type");
            boolean on = op.length() == 0 ? !u.follows.contains(t.id) : "1".equals(op) || "true".equals(op);
            if (on && u.follows.add(t.id)) {
                notify(t.id, "fans", u, " 关注了你");
            } else if (!on) {
                u.follows.remove(t.id);
            }
            return m("isuserlike", on ? "1" : "0");
        });
        on("queryenjoydymlist", q -> {
            // the works of the users one follows; 8810 when one follows nobody
            User u = login(q);
            if (u.follows.isEmpty()) {
                throw new Fail("8810", "你还没有关注任何人");
            }
            return json(page(q, "dymlist", "dym", news(u.follows, u)));
        });
        on("queryfrienddynamic queryfrienduseclient", q -> {
            // the friends (accounts: phone numbers or bound accounts) who are users, and their works
            Set<String> ids = new LinkedHashSet<String>();
            List<Object> l = new ArrayList<Object>();
            for (String a : q.s("accounts").split(",")) {
                for (User o : USERS.values()) {
                    if (a.trim().length() > 0 && (a.trim().equals(o.phone) || o.binds.containsValue(a.trim())) && ids.add(o.id)) {
                        l.add(m("id", o.id, "account", a.trim(), "nickname", o.nick));
                    }
                }
            }
            return q.cmd.equals("queryfrienduseclient") ? m("friends", new Items("friend", l))
                    : json(page(q, "dymlist", "dym", news(ids, me(q))));
        });
        on("queryenjoyuser", q -> {
            // type 3: the user's fans; 1 (one's own) and 2 (another's): the users the user follows
            User u = target(q);
            boolean fans = "3".equals(q.s("type"));
            List<Object> l = new ArrayList<Object>();
            for (User o : USERS.values()) {
                if (fans ? o.follows.contains(u.id) : u.follows.contains(o.id)) {
                    l.add(account(o));
                }
            }
            return page(q, "accountlist", "accountinfo", l);
        });
        on("q_talents q_talents_rank", q -> {
            List<Object> l = new ArrayList<Object>();
            for (User u : USERS.values()) {
                if (!by(u.id, false).isEmpty()) {
                    l.add(author(u, me(q)));
                }
            }
            Map<String, Object> m = page(q, "talentslist", "author", l);
            m.put("talentranklist", m.get("talentslist"));
            return m;
        });
        on("queryusermoney", q -> {
            User u = login(q);
            return m("money", String.valueOf(u.money), "freezemoney", "0");
        });

        // messages
        on("q_unread_msgtype_count", q -> {
            // the message categories with their types and unread counts
            User u = login(q);
            List<Object> l = new ArrayList<Object>();
            for (String[] c : rows("msgcat")) {
                int unread = 0;
                for (Map<String, Object> msg : u.messages) {
                    unread += c[1].equals(msg.get("type")) && "0".equals(msg.get("read")) ? 1 : 0;
                }
                l.add(m("title", c[2], "type", Collections.singletonList(c[1]), "unreadcount", unread));
            }
            return json(m("msgcategorys", l));
        });
        on("queryusermsg", q -> {
            // the user's messages of the types asked (all when none), newest first; now read
            User u = login(q);
            List<String> types = Arrays.asList(q.s("types").split(","));
            List<Object> l = new ArrayList<Object>();
            for (Map<String, Object> msg : u.messages) {
                if (types.contains("") || types.contains(msg.get("type"))) {
                    l.add(0, userMessage(msg, u));
                    msg.put("read", "1");
                }
            }
            return json(page(q, "messagelist", "message", l));
        });
        on("querysyspushmsg", q -> {
            List<Object> l = new ArrayList<Object>();
            for (String[] r : rows("sysmsg")) {
                l.add(0, m("pushmsgid", r[1], "systemtype", "1", "msgtype", "2", "pushstarttime", r[4], "content",
                        m("title", r[2], "description", r[3], "custom_content", m("v", "1", "mt", "2", "id", r[1], "mst", "2"))));
            }
            return json(page(q, "messagelist", "message", l));
        });

        // seek a ring, the leave-word board
        on("askringres", q -> json(page(q, "askringitems", "askring", asks(null))));
        on("askringaboutme", q -> json(page(q, "myasks", "askring", asks(login(q)))));
        on("addoneask", q -> {
            User u = login(q);
            int reward = Math.max(0, q.i(0, "reward", "rewards"));
            if (reward > u.money) {
                throw new Fail("2004", "铃币不足");
            }
            u.money -= reward;
            Map<String, Object> a = m("askno", next(), "askdesc", q.s("desc").trim().length() > 0 ? q.s("desc").trim() : text(q),
                    "userid", u.id, "username", u.nick, "userhead", userPic(u), "rewards", String.valueOf(reward),
                    "status", "0", "updatetime", now(), "answercount", "0", "askappend", "",
                    "answers", new ArrayList<Object>());
            ASKS.add(a);
            return json(m("askringitem", askNode(a), "remainrewards", String.valueOf(u.money)));
        });
        on("queryseekringdetail seekringdetail", q -> {
            Map<String, Object> a = ask(q);
            Map<String, Object> m = page(q, "answerinfos", "answer", castList(a.get("answers")));
            m.put("askringitem", askNode(a));
            return json(m);
        });
        on("answerseekring", q -> {
            Map<String, Object> a = ask(q);
            User u = login(q);
            Ring r = ring(q);
            List<Object> answers = castList(a.get("answers"));
            Map<String, Object> an = m("answerid", next(), "askno", a.get("askno"), "userid", u.id, "username", u.nick,
                    "userhead", userPic(u), "content", q.s("content", "text"), "time", now(), "istaked", "0", "uptimes", "0",
                    "ringitem", ring(r, u));
            answers.add(an);
            a.put("answercount", String.valueOf(answers.size()));
            notify((String) a.get("userid"), "askring", u, " 回答了你的求铃");
            return json(m("answerinfo", an));
        });
        on("q_leaveword_list", q -> {
            List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> w : WORDS) {
                if (q.s("targetid").equals(w.get("msid"))) {
                    l.add(0, w);
                }
            }
            return json(page(q, "words", "word", l));
        });
        on("q_leaveword_detail", q -> json(m("leaveword", find(WORDS, "wordid", q.s("wordid"), "留言不存在"))));
        on("s_leaveword", q -> {
            User u = login(q);
            Map<String, Object> w = m("wordid", next(), "msid", q.s("targetid"), "cnt", text(q), "ctime", now(),
                    "usid", u.id, "usnm", u.nick, "uspic", userPic(u), "usex", u.sex, "usvip", "0",
                    "visible", q.s("visible").length() > 0 ? q.s("visible") : "1", "rewordcnt", "0", "rewords", new ArrayList<Object>());
            String to = q.s("sourceid");
            if (to.length() > 0) {
                Map<String, Object> o = find(WORDS, "wordid", to, "留言不存在");
                List<Object> re = castList(o.get("rewords"));
                w.put("rwordid", w.remove("wordid"));
                w.put("wordid", o.get("wordid"));
                w.put("belvdusid", o.get("usid"));
                w.put("belvdusnm", o.get("usnm"));
                re.add(w);
                o.put("rewordcnt", String.valueOf(re.size()));
                notify((String) o.get("usid"), "leaveword", u, " 回复了你的留言");
                return m("wordid", w.get("rwordid"));
            }
            WORDS.add(w);
            notify(q.s("targetid"), "leaveword", u, " 给你留言了");
            return m("wordid", w.get("wordid"));
        });
        on("d_leaveword", q -> {
            Map<String, Object> w = find(WORDS, "wordid", q.s("wordid"), "留言不存在");
            User u = login(q);
            if (!u.id.equals(w.get("usid")) && !u.id.equals(w.get("msid"))) {
                throw new Fail("2003", "不能删除别人的留言");
            }
            WORDS.remove(w);
            return m();
        });

        // ring shows
        on("q_ringshow_homes q_ringshow_ranking q_user_ringshow q_rs_storedlist q_ringshow_act", q -> {
            User me = me(q);
            String user = q.cmd.equals("q_user_ringshow") ? q.s("userid") : "";
            String[] act = row("rsact", q.s("actid"));
            if (act == null && q.cmd.equals("q_ringshow_act")) {
                throw new Fail("2001", "活动不存在");
            }
            List<Object> l = new ArrayList<Object>();
            for (Map<String, Object> s : SHOWS) {
                boolean stored = castList(s.get("_storers")).contains(me != null ? me.id : "");
                if ((user.length() == 0 || user.equals(s.get("usid"))) && (!q.cmd.equals("q_rs_storedlist") || stored)
                        && (act == null || Arrays.asList(act[4].split(",")).contains(s.get("id")))) {
                    l.add(0, showNode(s, me));
                }
            }
            // type 1 hot, 3 an activity's hot, 5 the flower rank: by flowers; the others newest first
            if (Arrays.asList("1", "3", "5").contains(q.s("type")) && q.cmd.equals("q_ringshow_ranking")) {
                Collections.sort(l, new Comparator<Object>() {
                    @Override
                    public int compare(Object a, Object b) {
                        return Integer.parseInt((String) castMap(b).get("fnum")) - Integer.parseInt((String) castMap(a).get("fnum"));
                    }
                });
            }
            Map<String, Object> m = page(q, "ringshowlist", "ringshow", l);
            m.put("ringshowactlist", Collections.emptyList());
            m.put("sindex", String.valueOf(SHOWS.size()));
            if (q.cmd.equals("q_ringshow_act")) { // the activity over its shows
                m.put("act", m("id", act[1], "nm", act[2], "desc", act[3], "bgimg", pic(act[1]), "isjoin", "0", "type", "0"));
            }
            return json(m);
        });
        on("q_ringshow_find", q -> {
            String w = q.s("searchkey", "keyword").trim();
            List<Object> l = new ArrayList<Object>();
            for (User u : USERS.values()) {
                if (w.length() > 0 && u.nick.contains(w)) {
                    l.add(author(u, me(q)));
                }
            }
            return json(page(q, "authors", "author", l));
        });
        on("s_ringshow", q -> {
            // a ring of the catalogue (wkno) or the user's own (wkurl, uploaded), pictures separated by |
            User u = login(q);
            Ring r = null;
            for (Ring x : rings()) {
                r = x.id.equals(q.s("wkno")) ? x : r;
            }
            if (r == null && q.s("wkurl").length() == 0) {
                throw new Fail("1001", "请选择铃声");
            }
            String work = r != null ? r.title : q.s("wkname");
            String name = q.s("rsname");
            Map<String, Object> s = m("id", next(), "rsname", name.length() > 0 ? name : work, "ctime", now(),
                    "usid", u.id, "usnm", u.nick, "uspic", userPic(u), "ussex", u.sex, "usvip", "0",
                    "wkno", r != null ? r.id : "", "wknm", work, "wksrc", q.s("wksrc"), "cnt", q.s("cnt"), "loc", q.s("loc"),
                    "pmodel", q.s("pmodel"), "bims", q.s("bimgs").length() > 0 ? Arrays.asList(q.s("bimgs").split("\\|"))
                            : Collections.emptyList(), "fnum", "0", "sfnum", "0", "csnum", "0",
                    "priv", q.s("priv").length() > 0 ? q.s("priv") : "1", "setcs", q.s("setcs").length() > 0 ? q.s("setcs") : "1",
                    "isact", q.s("actno").length() > 0 ? "1" : "0", "_storers", new ArrayList<Object>(),
                    "_comments", new ArrayList<Object>(), "_flowers", new ArrayList<Object>(),
                    "_ringres", r != null ? null : m("id", "", "title", work, "name", work, "audiourl", q.s("wkurl"),
                            "duration", q.s("duration"), "type", "1", "setlocal", "1"));
            SHOWS.add(s);
            return m("id", s.get("id"), "shurl", sBase + "/ringshow/" + s.get("id"), "coin", "0");
        });
        on("q_ringshow_detail q_ringshow_detail_cmt", q -> {
            Map<String, Object> s = show(q);
            User me = me(q);
            List<Object> c = new ArrayList<Object>(castList(s.get("_comments")));
            Collections.reverse(c);
            Map<String, Object> m = page(q, "comments", "comment", c);
            m.put("ringshow", showNode(s, me));
            m.put("author", author(USERS.get((String) s.get("usid")), me));
            m.put("historys", presents(s));
            m.put("ringres", s.get("_ringres"));
            for (Ring r : rings()) {
                if (r.id.equals(s.get("wkno"))) {
                    m.put("ringres", ring(r, me));
                }
            }
            return json(m);
        });
        on("m_ringshow_cmt", q -> {
            Map<String, Object> s = show(q);
            User u = login(q);
            Map<String, Object> c = comment(next(), u, text(q));
            List<Object> cs = castList(s.get("_comments"));
            cs.add(c);
            s.put("csnum", String.valueOf(cs.size()));
            notify((String) s.get("usid"), "ringshow", u, " 评论了你的铃声秀");
            return m("id", c.get("commentid"), "coin", "0");
        });
        on("d_ringshow_cmt", q -> {
            Map<String, Object> s = show(q);
            List<Object> cs = castList(s.get("_comments"));
            Map<String, Object> c = find(cs, "commentid", q.s("commentid"), "评论不存在");
            User u = login(q);
            if (!u.id.equals(c.get("userid")) && !u.id.equals(s.get("usid"))) {
                throw new Fail("2003", "不能删除别人的评论");
            }
            cs.remove(c);
            s.put("csnum", String.valueOf(cs.size()));
            return m();
        });
        on("s_ringshow_flower", q -> {
            Map<String, Object> s = show(q);
            User u = login(q);
            int n = Math.max(1, q.i(1, "amount"));
            // each flower costs two coins (the client's flower rate when q_cfgs names none)
            if (u.money < 2 * n) {
                throw new Fail("2004", "金币不够了哦~");
            }
            u.money -= 2 * n;
            s.put("fnum", String.valueOf(Integer.parseInt((String) s.get("fnum")) + n));
            // a gift record a user, as RingShowPresentHistory(JSONObject) reads it, its flowers added up
            List<Object> fl = castList(s.get("_flowers"));
            Map<String, Object> rec = m("userId", u.id, "nm", u.nick, "img", userPic(u), "num", "0");
            for (Object o : fl) {
                rec = u.id.equals(castMap(o).get("userId")) ? castMap(o) : rec;
            }
            fl.remove(rec);
            rec.put("num", String.valueOf(Integer.parseInt((String) rec.get("num")) + n));
            fl.add(rec);
            notify((String) s.get("usid"), "ringshow", u, " 给你的铃声秀送了花");
            return m("coin", "0");
        });
        on("q_ringshow_present_record", q -> {
            // total: the flowers the show got in all, written like 1,024 (Q_Ringshow_Present_Record_Result.mTotal)
            Map<String, Object> s = show(q);
            Map<String, Object> m = page(q, "records", "record", presents(s));
            m.put("total", String.format(Locale.US, "%,d", Integer.parseInt((String) s.get("fnum"))));
            return json(m);
        });
        on("s_ringshow_share", q -> {
            show(q);
            return m("coin", "0");
        });
        on("ringshow_store ringshow_cancel_store", q -> {
            Map<String, Object> s = show(q);
            List<Object> st = castList(s.get("_storers"));
            String u = login(q).id;
            st.remove(u);
            if (q.cmd.equals("ringshow_store")) {
                st.add(u);
            }
            s.put("sfnum", String.valueOf(st.size()));
            return m();
        });
        on("s_ringshow_privacy s_ringshow_cs s_ringshow_phoneshow", q -> {
            Map<String, Object> s = show(q);
            if (!login(q).id.equals(s.get("usid"))) {
                throw new Fail("2003", "只能设置自己的铃声秀");
            }
            s.put(q.cmd.endsWith("privacy") ? "priv" : "setcs", q.s("value", "type"));
            return m();
        });
        on("d_ringshow", q -> {
            Map<String, Object> s = show(q);
            if (!login(q).id.equals(s.get("usid"))) {
                throw new Fail("2003", "只能删除自己的铃声秀");
            }
            SHOWS.remove(s);
            return m();
        });

        // making rings: text to speech, uploads, saved works
        on("diyringbytts", q -> {
            // the voice (speakerid) saying the text (no sign-in needed): a tone of the two, as long as the text takes to say; savework keeps it
            String t = text(q);
            int secs = Math.max(2, Math.min(30, t.length() / 4 + 1));
            // No speech is made. The pitch is 330 plus the low byte of the hash of speaker and
            // text, so it lies in 330..585 Hz, and the same pair always gives the same tone. The
            // length is the text length / 4 + 1 seconds, kept within 2..30; for example, 20
            // characters give 6 s.
            String url = upload(wav(330 + ((q.s("speakerid") + t).hashCode() & 0xff), secs), "tts.wav");
            return m("audiourl", url, "url", url, "duration", String.valueOf(secs));
        });
        on("savework", q -> {
            Ring r = work(q, q.s("workname", "name"), 0);
            return m("wkno", r.id, "coin", "0", "shareurl", sBase + "/work/" + r.id);
        });
        on("uploadscript", q -> {
            // a file in blocks: the first block makes the file, the next ones (path) are added to it
            String url = q.s("_upload");
            if (url.length() == 0) {
                throw new Fail("1001", "没有文件");
            }
            String path = q.s("path");
            byte[] first = FILES.get(path);
            if (path.length() > 0 && first == null) {
                throw new Fail("2001", "文件不存在");
            }
            if (first != null) {
                byte[] block = FILES.remove(url.substring(sBase.length()));
                byte[] all = Arrays.copyOf(first, first.length + block.length);
                System.arraycopy(block, 0, all, first.length, block.length);
                FILES.put(path, all);
                url = sBase + path;
            }
            return m("audiourl", url, "serveraudiourl", url, "path", url.substring(sBase.length()), "oriimgurl", "",
                    "thumbimgurl", "");
        });
        on("delring removeringworks deletedownloadwork", q -> {
            Ring r = ring(q);
            User u = login(q);
            if (q.cmd.equals("deletedownloadwork")) {
                List<String> h = SET_HISTORY.get(u.id);
                if (h != null) {
                    h.remove(r.id);
                }
                return m();
            }
            if (!u.id.equals(r.author)) {
                throw new Fail("2003", "只能删除自己的作品");
            }
            r.removed = true;
            return m();
        });
        on("queryrecordexamples", q -> {
            List<Object> l = new ArrayList<Object>();
            for (Ring r : rings()) {
                l.add(m("id", r.id, "title", r.title, "content", r.title, "audiourl", audio(r), "record", "1"));
            }
            return page(q, "recordlist", "record", l);
        });
        on("querysoundlist", q -> {
            List<Object> l = new ArrayList<Object>();
            for (Ring r : where(0, q.s("categoryid"))) {
                l.add(m("id", r.id, "name", r.title, "picurl", pic(r.id), "audiourl", audio(r), "audiourl2", audio(r)));
            }
            return page(q, "soundlist", "sound", l);
        });

        // albums: rings under a picture, with comments
        on("queryalbum", q -> {
            String[] a = album(q);
            Map<String, Object> m = page(q, "commentlist", "comment", albumComments(a[1]));
            m.put("albumitem", albumNode(a, me(q)));
            return json(m);
        });
        on("queryalbumres", q -> json(page(q, "ringlist", "resitem", ringNodes(albumRings(album(q)), me(q)))));
        on("queryalbumcomment", q -> json(page(q, "commentlist", "comment", albumComments(album(q)[1]))));
        on("addalbumcomment", q -> {
            String[] a = album(q);
            User u = login(q);
            // the client sends plain text; an album's comment items carry it Base64-encoded (UTF-8), as
            // CommentItem and ReComment decode it
            String text = q.s("content").trim();
            if (text.length() == 0 && q.s("audiourl").length() == 0) {
                throw new Fail("1001", "内容不能为空");
            }
            String content = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
            List<Object> cs = albumComments(a[1]);
            if (q.s("commentid").length() > 0) {
                Map<String, Object> c = find(cs, "commentid", q.s("commentid"), "评论不存在");
                List<Object> re = castList(c.get("recomments"));
                Map<String, Object> to = q.s("recommentid").length() > 0 ? find(re, "commentid", q.s("recommentid"), "评论不存在") : c;
                Map<String, Object> rc = m("commentid", next(), "rootid", c.get("commentid"), "content", content,
                        "createdtime", now(), "userid", u.id, "username", u.nick, "userhead", userPic(u), "usertype", u.usertype,
                        "commenteduserid", to.get("userid"), "commentedusername", to.get("username"));
                re.add(rc);
                c.put("recommenttimes", String.valueOf(re.size()));
                notify((String) to.get("userid"), "comment", u, " 回复了你的评论");
                return json(m("recomment", rc));
            }
            Map<String, Object> c = comment(next(), u, content);
            for (Ring r : rings()) {
                if (r.id.equals(q.s("resid"))) {
                    c.put("ringitem", ring(r, u));
                }
            }
            c.put("audiourl", q.s("audiourl"));
            ALBUM_COMMENTS.get(a[1]).add(0, c);
            notify(a[4], "comment", u, " 评论了你的专辑《" + a[2] + "》");
            return json(m("commentitem", c));
        });
        on("queryshareworklist", q -> works(q, page(q, "resitems", "resitem", ringNodes(by(target(q).id, SHARED), me(q)))));
        on("queryreccolres", q -> {
            String col = q.s("columnid");
            if (col.length() > 0) {
                // the rings of a column; when the client's version is the column's, norefresh and no items
                List<Ring> l = where(1, col);
                String version = version(l);
                if (version.equals(q.s("version"))) {
                    return m("norefresh", "1", "version", version);
                }
                Map<String, Object> m = page(q, "recresitemlist", "resitem", ringNodes(l, me(q)));
                m.put("version", version);
                return m;
            }
            // the columns of a list
            String[] list = row("collist", q.s("listid"));
            List<Object> cols = new ArrayList<Object>();
            for (String id : list != null ? list[2].split(",") : new String[0]) {
                Map<String, Object> c = column(row("column", id));
                c.put("type", "10010001");
                c.put("simg", pic(id));
                c.put("ringcount", c.get("shcount"));
                cols.add(c);
            }
            Map<String, Object> m = page(q, "cols", "colres", cols);
            m.put("colres", m("id", q.s("listid"), "name", list != null ? list[3] : "", "type", "10010001", "cols", m.remove("cols")));
            return json(m);
        });
        on("q_ttstemplate", q -> {
            List<Object> l = new ArrayList<Object>();
            for (String[] r : rows("tts")) {
                l.add(m("id", "t" + r[1], "name", r[2], "ttsid", r[1], "simg", pic(r[1]), "backimg", pic("bg" + r[1]),
                        "samples", Collections.singletonList(m("id", r[1] + "-1", "name", r[2], "text", "您好，我现在不方便接听电话",
                                "sampleaudio", sBase + "/res/ring/" + r[1] + ".wav", "duration", "3", "isdef", "1"))));
            }
            return json(page(q, "ttstemplatelist", "template", l));
        });
        on("loginplatform", q -> {
            // the business platform's sign-in: a token for the number given
            if (!q.s("phone").matches("1\\d{10}")) {
                throw new Fail("1001", "请输入正确的手机号");
            }
            // The token is only "pt" and the hex hash of the number. The same number always gets
            // the same token, and no operator is asked.
            return m("platformtoken", "pt" + Integer.toHexString(q.s("phone").hashCode()));
        });

        // nothing to show: no apps, no suits, no skins, no friend news here
        on("ringcheckup", q -> {
            // the health of the user's rings: the more set, the better
            User u = me(q);
            List<String> h = SET_HISTORY.get(u != null ? u.id : q.s("uid"));
            int n = h == null ? 0 : h.size();
            return m("score", String.valueOf(Math.min(100, 60 + 10 * n)), "id", "3006", "img", pic("3006"),
                    "tip", n == 0 ? "还没有换过铃声，来挑一首吧" : "已经换过" + n + "首铃声");
        });
        on("queryapplist queryapppromotion queryfreesendskin getmoresuit queryvoicemodel"
                + " adduserchannel deluserchannel", q -> m());
        on("c_talrevex_gurl", q -> {
            // the daily sign-in page that the stand-in serves, or the page a sign-in leads back to (url)
            return m("url", q.s("url").length() > 0 ? q.s("url") : sBase + "/pages/signin.html");
        });
        on("queryexclusivedetail", q -> {
            // an exclusive author's page: its album, by the album (excid) or the author (userid)
            String[] a = row("album", q.s("excid"));
            for (String[] r : rows("album")) {
                a = a == null && r[4].equals(q.s("userid")) ? r : a;
            }
            User u = a != null ? USERS.get(a[4]) : null;
            if (u == null || !"1".equals(u.usertype)) {
                throw new Fail("2001", "专辑不存在");
            }
            int albums = 0, listens = 0;
            for (String[] r : rows("album")) {
                albums += r[4].equals(u.id) ? 1 : 0;
            }
            for (Ring r : albumRings(a)) {
                listens += r.listens;
            }
            return json(m("exclusiveinfo", m("excno", a[1], "userid", u.id, "excname", a[2], "excdesc", a[3],
                    "headimg", userPic(u), "excbgurl", pic(a[1]), "follows", author(u, null).get("fanscount"),
                    "ringcount", String.valueOf(albumRings(a).size()), "albumcount", String.valueOf(albums), "suitcount", "0",
                    "commenttime", String.valueOf(albumComments(a[1]).size()), "listentime", String.valueOf(listens), "settime", "0")));
        });

        on("querysuit", q -> {
            // a suit (a home entry's 10030001): an album's rings as its ringtone, alarm and SMS ring (SuitRing.TYPE_*)
            String[] a = row("album", q.s("suitid"));
            if (a == null) {
                throw new Fail("2001", "套铃不存在");
            }
            List<Object> l = new ArrayList<Object>();
            for (Ring r : albumRings(a)) {
                l.add(m("workid", r.id, "type", String.valueOf(l.size() % 3 + 1), "resurl", audio(r), "resname", r.title,
                        "singername", r.singer, "worktype", "1", "duration", String.valueOf(r.secs), "fee", "0",
                        "listencount", String.valueOf(r.listens), "likecount", String.valueOf(r.likers.size()), "setlocal", "1"));
            }
            return json(m("suititem", m("suitno", a[1], "suitname", a[2], "suitcon", a[3], "suitdesc", a[3], "imgurl", pic(a[1]),
                    "simgurl", pic(a[1]), "createdtime", a[7], "sharetimes", "0", "ringcount", String.valueOf(l.size()),
                    "author", author(USERS.get(a[4]), me(q)), "reslist", l)));
        });

        // the operator's colour ring business: nothing is ordered, nothing is paid
        on("openring openringordiyring o_biz o_set_cr set_cr makeandsubmitcolorringtask"
                + " takefreeusediyring unsubscribe m_exchange_vip o_vip d_vip o_mvorder q_mvorder", q -> {
            // 7010: not a ring user (BaseResult.RETCODE_NOT_RING_USER)
            throw new Fail("7010", "未开通彩铃业务，订购未完成");
        });
        on("querycurcolorring queryhistorycolorring q_rlib", q -> {
            // nothing ordered: empty lists as QueryHistoryCRResult, RingWorksResult and QRingLibResult read them
            Map<String, Object> m = page(q, "historycrlist", "resitem", Collections.emptyList());
            m.put("resitems", m.get("historycrlist"));
            m.put("crrs", new Items("crr", Collections.emptyList()));
            return m;
        });
        on("q_vipinfo", q -> m("vip", m("phone", q.s("phone", "caller"), "vipstate", "0",
                "contractstate", "0", "ftip", "0", "rday", "0")));
        on("q_act d_rlib", q -> m("acts", new Items("act", Collections.emptyList())));

        // phone-show cards of the smartcall module (ressrc 0 a card of the catalogue, 1 a ring show)
        on("q_scdetail", q -> m("data", card(q.s("id"), q.s("ressrc"), USERS.get(q.s("usid")))));
        on("m_setshow", q -> {
            User u = caller(q);
            String id = q.s("id"), src = "1".equals(q.s("ressrc")) ? "1" : "0";
            Map<String, Object> c = card(id, src, u);
            if ("1".equals(src)) {
                Map<String, Object> s = show(q);
                if (!u.id.equals(s.get("usid")) && !"1".equals(s.get("setcs")) && !"".equals(s.get("setcs"))) {
                    throw new Fail("2003", "作者不允许把这个铃声秀设为来电秀");
                }
            } else if (!"1".equals(c.get("ispay")) && (c.get("ptype").equals(2) || c.get("ptype").equals(3))) {
                // a priced card is set only once bought, and nothing is paid here
                throw new Fail("7010", "未支付，订购未完成");
            }
            List<String[]> h = showSets(u);
            for (String[] r : new ArrayList<String[]>(h)) {
                if (r[0].equals(id) && r[1].equals(src)) {
                    h.remove(r);
                }
            }
            h.add(0, new String[] {id, src, now()});
            SHOW_IN_USE.put(u.id, new String[] {id, src, next()});
            if ("1".equals(src)) {
                int n = 0;
                for (List<String[]> l : SHOW_SETS.values()) {
                    for (String[] r : l) {
                        n += r[0].equals(id) && "1".equals(r[1]) ? 1 : 0;
                    }
                }
                show(q).put("csnum", String.valueOf(n));
            }
            String tail = u.phone.substring(Math.max(0, u.phone.length() - 4));
            SHOW_NEWS.add(0, new String[] {c.get("ptype").equals(2) || c.get("ptype").equals(3) ? "1" : "2",
                    "手机尾号" + tail + "刚刚设置了《" + c.get("name") + "》"});
            return m();
        });
        on("q_buylist", q -> {
            User u = caller(q);
            List<Object> l = new ArrayList<Object>();
            for (String[] r : showSets(u)) {
                Map<String, Object> c = card(r[0], r[1], u);
                c.put("ctime", r[2]);
                l.add(c);
            }
            return page(q, "data", "item", l);
        });
        on("d_buyrecord", q -> {
            User u = caller(q);
            String src = "1".equals(q.s("ressrc")) ? "1" : "0";
            for (String[] r : showSets(u)) {
                if (r[0].equals(q.s("id")) && r[1].equals(src)) {
                    showSets(u).remove(r);
                    String[] now = SHOW_IN_USE.get(u.id);
                    if (now != null && now[0].equals(r[0]) && now[1].equals(src)) {
                        SHOW_IN_USE.remove(u.id);
                    }
                    return m();
                }
            }
            throw new Fail("2001", "设置记录不存在");
        });
        on("q_batch_netcard", q -> {
            // the show each number's user has in use (none: the friend's old show is dropped); numbers of no user are left out
            List<Object> l = new ArrayList<Object>();
            for (String phone : q.s("phones").split(",")) {
                for (User u : USERS.values()) {
                    if (phone.trim().length() > 0 && phone.trim().equals(u.phone)) {
                        String[] now = SHOW_IN_USE.get(u.id);
                        Map<String, Object> f = m("phone", phone.trim(), "id", u.id);
                        if (now != null) {
                            Map<String, Object> c = card(now[0], now[1], u);
                            List<Object> urls = new ArrayList<Object>(castList(c.get("rsurl")));
                            urls.add(c.get("ringurl"));
                            f.putAll(m("sctype", c.get("type"), "scurls", urls, "scversion", now[2], "scid", now[0]));
                        }
                        l.add(f);
                    }
                }
            }
            return m("data", l);
        });
        on("q_bulletscreen", q -> {
            List<Object> l = new ArrayList<Object>();
            for (String[] r : SHOW_NEWS) {
                if (r[0].equals(q.s("type")) && l.size() < 20) {
                    l.add(r[1]);
                }
            }
            return m("data", l);
        });
        on("m_inviterid", q -> {
            // one invite id for each inviter (the client user and the number of the phone-show user)
            if (q.s("usid").length() == 0 || !q.s("phone").matches("1\\d{10}")) {
                throw new Fail("1001", "请用手机号登录后再邀请");
            }
            String key = q.s("usid") + "|" + q.s("phone");
            if (!INVITES.containsKey(key)) {
                INVITES.put(key, "iv" + next());
            }
            return m("id", INVITES.get(key));
        });

        // phone-show themes (the theme service's JSON: {"code":"0000","msg":..,"body":..})
        on("theme:tag/list", q -> {
            List<Object> l = new ArrayList<Object>();
            for (String[] r : rows("tag")) {
                l.add(m("code", r[1], "name", r[2]));
            }
            return m("body", l);
        });
        on("theme:callshow/list", q -> {
            List<String> tags = Arrays.asList(q.s("tags", "tag").split(","));
            List<Object> l = new ArrayList<Object>();
            for (String[] r : rows("theme")) {
                boolean hit = false;
                for (String t : r[3].split(",")) {
                    String[] tag = row("tag", t);
                    hit |= tags.contains(t) || tag != null && tags.contains(tag[2]);
                }
                if (hit || tags.contains("")) {
                    Integer uses = THEME_USES.get(r[1]);
                    l.add(m("uuid", r[1], "name", r[2], "description", r[4], "poster", pic(r[1]),
                            "zipUrl", sBase + "/res/theme/" + r[1] + ".zip", "contentType", "0", "cornerTag", "",
                            "useCount", Integer.parseInt(r[5]) + (uses == null ? 0 : uses)));
                }
            }
            int limit = Math.max(1, q.i(21, "limit"));
            int from = (Math.max(1, q.i(1, "page")) - 1) * limit;
            if (from >= l.size()) {
                throw new Fail("0001", "没有更多数据");
            }
            return m("body", l.subList(from, Math.min(l.size(), from + limit)), "total", l.size());
        });
        on("theme:callshow/user theme:callshow/show", q -> {
            String id = q.s("uuid", "id", "themeid");
            if (row("theme", id) == null) {
                throw new Fail("2001", "主题不存在");
            }
            if (q.cmd.endsWith("user")) {
                THEME_USES.put(id, (THEME_USES.containsKey(id) ? THEME_USES.get(id) : 0) + 1);
            }
            return m("body", m("uuid", id));
        });

        // the home's DIY themes and activities, star zones and ring-show activities
        on("q_diytheme q_diyact", q -> {
            boolean act = q.cmd.equals("q_diyact");
            List<Object> l = new ArrayList<Object>();
            for (String[] r : rows(act ? "diyact" : "diytheme")) {
                l.add(m("no", r[1], "name", r[2], "desc", r[3], "covimg", pic(r[1]), "covtype", "1", "detimg", pic(r[1]),
                        "dettype", act ? "2" : "1", "themeno", act ? r[4] : r[1], "videourl", act ? video(r) : null));
            }
            return json(page(q, act ? "diyacts" : "diythemes", "diytheme", l));
        });
        on("diythemerings", q -> {
            // a DIY theme's works (their likes as praisedtimes): sorttype 1 the most liked first, else the newest
            String[] t = row("diytheme", q.s("themeno"));
            List<Ring> l = listed(t != null ? t[4] : "");
            List<Object> works = ringNodes("1".equals(q.s("sorttype")) ? sorted(l, byLikes()) : l, me(q));
            for (Object w : works) {
                castMap(w).put("praisedtimes", castMap(w).get("likecount"));
            }
            return json(page(q, "rings", "resitem", works));
        });
        on("q_speaker", q -> {
            // a star zone: the star, its voice (a tts, spid) and the works in that voice
            String[] r = row("star", q.s("themeid"));
            if (r == null) {
                throw new Fail("2001", "明星专区不存在");
            }
            List<Ring> l = listed(r[4]);
            Map<String, Object> m = page(q, "resitems", "resitem", ringNodes(l, me(q)));
            m.put("info", m("id", r[1], "name", r[2], "spid", r[3], "intro", r[2] + "的声音", "shimg", pic(r[1]),
                    "bgimg", pic(r[1]), "wkcount", String.valueOf(l.size()), "resitems", m.remove("resitems"),
                    "ttssamples", Collections.singletonList(m("id", r[1] + "-1", "name", r[2], "text", "您好，我现在不方便接听电话",
                            "sampleaudio", sBase + "/res/ring/" + r[3] + ".wav", "duration", "0:3", "isdef", "1"))));
            return json(m);
        });
    }

    /** The rings of a catalogue list of ids (a DIY theme's, a star's), newest first. */
    private static List<Ring> listed(String ids) {
        List<Ring> l = newest();
        l.removeIf(r -> !Arrays.asList(ids.split(",")).contains(r.id));
        return l;
    }

    private static Comparator<Ring> byLikes() {
        return (a, b) -> b.likers.size() - a.likers.size();
    }

    /** A DIY activity's video: its MV's (the sound only). */
    private static String video(String[] act) {
        return sBase + "/res/mv/" + act[5] + ".mp4";
    }

    /** A ring list answered to phoneshow.player's JSON readers carries its items under wks too. */
    private static Map<String, Object> works(Req q, Map<String, Object> m) {
        if (q.json) {
            m.put("wks", m.get("resitems"));
        }
        return m;
    }

    /** Whether the client's version (dotted numbers) is below the other; false when it sends none. */
    private static boolean below(String client, String latest) {
        String[] x = client.split("\\."), y = latest.split("\\.");
        for (int i = 0; client.length() > 0 && i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }

    private static int number(String s) {
        String d = s.replaceAll("\\D.*", "");
        return d.length() > 0 ? Integer.parseInt(d) : 0;
    }

    /** The works of these users as friend news (FriendsDymInfo2), newest first. */
    private static List<Object> news(Set<String> users, User me) {
        List<Object> l = new ArrayList<Object>();
        for (Ring r : newest()) {
            User a = USERS.get(r.author);
            if (users.contains(r.author)) {
                l.add(m("useractivityid", "w" + r.id, "desc", "发布了铃声", "type", "1", "accountinfo", account(a),
                        "workuserid", a.id, "createdtime", r.created, "restype", "1", "resno", r.id, "resitem", ring(r, me)));
            }
        }
        return l;
    }

    /** The version of a list of rings: it changes when a ring comes or goes, or its likes or comments do. */
    private static String version(List<Ring> l) {
        StringBuilder v = new StringBuilder();
        for (Ring r : l) {
            v.append(r.id).append(':').append(r.likers.size()).append(':').append(r.comments.size()).append(',');
        }
        return Integer.toHexString(v.toString().hashCode());
    }

    /** A show's gift records, most flowers first. */
    private static List<Object> presents(Map<String, Object> s) {
        List<Object> l = new ArrayList<Object>(castList(s.get("_flowers")));
        Collections.reverse(l);
        Collections.sort(l, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return Integer.parseInt((String) castMap(b).get("num")) - Integer.parseInt((String) castMap(a).get("num"));
            }
        });
        return l;
    }

    private static List<Object> comments(Ring r) {
        List<Object> c = new ArrayList<Object>(r.comments);
        Collections.reverse(c);
        return c;
    }

    private static Map<String, Object> find(List<?> l, String key, String value, String missing) {
        for (Object o : l) {
            if (value.equals(castMap(o).get(key))) {
                return castMap(o);
            }
        }
        throw new Fail("2001", missing);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> castList(Object o) {
        return (List<Object>) o;
    }

    /** The seek-ring asks, newest first: all, or those the user asked or answered. */
    private static List<Object> asks(User u) {
        List<Object> l = new ArrayList<Object>();
        for (Map<String, Object> a : ASKS) {
            boolean mine = u == null || u.id.equals(a.get("userid"));
            for (Object an : castList(a.get("answers"))) {
                mine |= u != null && u.id.equals(castMap(an).get("userid"));
            }
            if (mine) {
                l.add(0, askNode(a));
            }
        }
        return l;
    }

    private static Map<String, Object> askNode(Map<String, Object> a) {
        Map<String, Object> n = new LinkedHashMap<String, Object>(a);
        List<Object> answers = castList(n.remove("answers"));
        if (!answers.isEmpty()) {
            n.put("answerinfo", answers.get(answers.size() - 1));
        }
        return n;
    }

    /** A ring show as the viewer sees it (without the stand-in's own bookkeeping). */
    private static Map<String, Object> showNode(Map<String, Object> s, User me) {
        Map<String, Object> n = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : s.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                n.put(e.getKey(), e.getValue());
            }
        }
        n.put("isuserlike", me != null && castList(s.get("_storers")).contains(me.id) ? "1" : "0");
        return n;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    private static String[] album(Req q) {
        String[] a = row("album", q.s("albumid", "albumno"));
        if (a == null) {
            throw new Fail("2001", "专辑不存在");
        }
        if (!ALBUM_COMMENTS.containsKey(a[1])) {
            ALBUM_COMMENTS.put(a[1], new ArrayList<Object>());
        }
        return a;
    }

    private static List<Object> albumComments(String id) {
        return ALBUM_COMMENTS.containsKey(id) ? ALBUM_COMMENTS.get(id) : new ArrayList<Object>();
    }

    private static List<Ring> albumRings(String[] a) {
        List<Ring> l = new ArrayList<Ring>();
        for (Ring r : rings()) {
            if (Arrays.asList(a[5].split(",")).contains(r.id)) {
                l.add(r);
            }
        }
        return l;
    }

    static Map<String, Object> albumNode(String[] a, User me) {
        List<Ring> rings = albumRings(a);
        return m("albumno", a[1], "albumtype", a[6], "albumname", a[2], "content", a[3], "albumdesc", a[3],
                "imgurl", pic(a[1]), "simgurl", pic(a[1]), "createdtime", a[7], "sharetimes", "0",
                "commenttimes", String.valueOf(albumComments(a[1]).size()), "ringcount", String.valueOf(rings.size()),
                "author", author(USERS.get(a[4]), me), "reslist", ringNodes(rings, me));
    }

    private static Map<String, Object> column(String[] r) {
        return m("id", r[1], "name", r[2], "desc", r[3], "covimg", pic(r[1]), "detimg", pic(r[1]),
                "shcount", String.valueOf(where(1, r[1]).size()), "updatetime", now());
    }

    private static Map<String, Object> ask(Req q) {
        String no = q.s("askid", "askno", "id");
        for (Map<String, Object> a : ASKS) {
            if (no.equals(a.get("askno"))) {
                return a;
            }
        }
        throw new Fail("2001", "求铃不存在");
    }

    /** The user of a smartcall request: its usid (m_setshow's userid names the show's author). */
    private static User caller(Req q) {
        User u = USERS.get(q.s("usid"));
        if (u == null) {
            throw new Fail("2002", "请先登录");
        }
        return u;
    }

    private static List<String[]> showSets(User u) {
        if (!SHOW_SETS.containsKey(u.id)) {
            SHOW_SETS.put(u.id, new ArrayList<String[]>());
        }
        return SHOW_SETS.get(u.id);
    }

    /** A phone-show card (ressrc 0) or a ring show (1) as SmartCallInfo reads it, for the user me. */
    private static Map<String, Object> card(String id, String src, User me) {
        String[] now = me != null ? SHOW_IN_USE.get(me.id) : null;
        boolean set = false;
        int sets = 0;
        for (Map.Entry<String, List<String[]>> e : SHOW_SETS.entrySet()) {
            for (String[] r : e.getValue()) {
                boolean hit = r[0].equals(id) && r[1].equals(src);
                sets += hit ? 1 : 0;
                set |= hit && me != null && e.getKey().equals(me.id);
            }
        }
        Map<String, Object> c = m("id", id, "ressrc", src, "setnum", String.valueOf(sets), "ispay", set ? "1" : "0",
                "isvalid", now != null && now[0].equals(id) && now[1].equals(src) ? "1" : "0", "ispermanent", 1, "channels", "");
        if ("1".equals(src)) {
            Map<String, Object> s = null;
            for (Map<String, Object> x : SHOWS) {
                s = id.equals(x.get("id")) ? x : s;
            }
            if (s == null) {
                throw new Fail("2001", "铃声秀不存在");
            }
            List<Object> pics = new ArrayList<Object>(castList(s.get("bims")));
            if (pics.isEmpty()) {
                pics.add(pic(id));
            }
            String ring = s.get("_ringres") != null ? (String) castMap(s.get("_ringres")).get("audiourl") : "";
            for (Ring r : rings()) {
                ring = r.id.equals(s.get("wkno")) ? audio(r) : ring;
            }
            c.putAll(m("name", s.get("rsname"), "thumbnail", pics.get(0), "type", "2", "ctime", s.get("ctime"),
                    "ringurl", ring, "rsurl", pics, "price", "0", "oprice", "0", "ptype", 4));
            return c;
        }
        String[] r = row("card", id);
        if (r == null) {
            throw new Fail("2001", "来电秀不存在");
        }
        List<Object> pics = new ArrayList<Object>();
        for (int i = 1; i <= Integer.parseInt(r[8]); i++) {
            pics.add(pic(id + "-" + i));
        }
        String ring = "";
        for (Ring g : RINGS) {
            ring = g.id.equals(r[7]) ? audio(g) : ring;
        }
        c.putAll(m("name", r[2], "thumbnail", pic(id), "type", r[3], "ctime", r[9], "ringurl", ring, "rsurl", pics,
                "price", r[5], "oprice", r[6], "ptype", Integer.parseInt(r[4])));
        return c;
    }

    private static Map<String, Object> show(Req q) {
        String id = q.s("ringshowid", "id");
        for (Map<String, Object> s : SHOWS) {
            if (id.equals(s.get("id"))) {
                return s;
            }
        }
        throw new Fail("2001", "铃声秀不存在");
    }

    /** A made ring (TTS, recording, cut) kept as the user's work, with its uploaded or made audio. */
    private static Ring work(Req q, String title, int secs) {
        User u = login(q);
        if (title == null || title.trim().length() == 0) {
            throw new Fail("1001", "作品名不能为空");
        }
        Ring r = new Ring();
        r.id = next();
        r.title = title.trim();
        r.singer = u.nick;
        r.author = u.id;
        r.cats = r.ranks = Collections.emptyList();
        r.cols = Collections.emptyList();
        r.created = now();
        r.pitch = 330 + (r.id.hashCode() & 0xff);
        r.secs = secs > 0 ? secs : Math.max(1, q.i(10, "duration", "dur", "time"));
        String up = q.s("_upload", "audiourl", "url", "fileurl");
        // Audio whose URL is not under sBase (not uploaded to this server) is dropped. The work is
        // then served by file() as a generated tone at r.pitch for r.secs seconds.
        r.audio = up.startsWith(sBase) ? up : null;
        synchronized (Backend.class) {
            RINGS.add(r);
        }
        return r;
    }

    // ---- kuyin protobuf API (request and response messages of com.iflytek.kuyin.service.entity) ----

    static synchronized byte[] answerPb(Req q) throws Exception {
        String name = q.cmd.replace("ApiService", "");
        String pkg = "com.iflytek.kuyin.service.entity.";
        Class<?> resp = load(pkg + name + "ResponseProtobuf$" + name + "Response");
        Class<?> req = load(pkg + name + "RequestProtobuf$" + name + "Request");
        if (resp == null) {
            return null;
        }
        byte[] body = q.body;
        if (body.length == 0) {
            for (String v : q.p.values()) {
                try {
                    // a GET carries its message as a Base64 query value (a + read back as a space)
                    byte[] d = Base64.getDecoder().decode(v.replace(' ', '+').replace('-', '+').replace('_', '/'));
                    body = d.length > body.length ? d : body;
                } catch (IllegalArgumentException e) {
                    // not the message
                }
            }
        }
        if (req != null && body.length > 0) {
            try {
                q.pb = req.getMethod("parseFrom", byte[].class).invoke(null, (Object) body);
                pbParams(q, q.pb, 0);
            } catch (java.lang.reflect.InvocationTargetException e) {
                // not the request's message: its fields stay empty
            }
        }
        Map<String, Object> data = m("retcode", "0000", "retdesc", "成功", "tc", String.valueOf(System.currentTimeMillis()));
        try {
            data.putAll(pb(q, name));
        } catch (Fail f) {
            data.put("retcode", f.code);
            data.put("retdesc", f.getMessage());
        }
        Object b = resp.getMethod("newBuilder").invoke(null);
        fill(b, data);
        Object msg = b.getClass().getMethod("build").invoke(b);
        return (byte[]) msg.getClass().getMethod("toByteArray").invoke(msg);
    }

    private static Map<String, Object> pb(Req q, String name) {
        if (name.equals("QueryMVColRes")) {
            // a column's MVs, or with coltype diy the MVs that the user (id) made; newest first
            String id = q.s("id");
            boolean diy = "diy".equals(q.s("coltype"));
            List<String[]> rows = new ArrayList<String[]>();
            for (String[] r : rows("mv")) {
                if (id.equals(diy ? r[3] : r[4])) {
                    rows.add(r);
                }
            }
            Collections.sort(rows, new Comparator<String[]>() {
                @Override
                public int compare(String[] a, String[] b) {
                    return b[7].compareTo(a[7]);
                }
            });
            List<Object> l = new ArrayList<Object>();
            for (String[] r : rows) {
                l.add(mv(r));
            }
            return kuyinPage(q, l);
        }
        if (name.equals("QueryMVSubCol")) {
            // the columns (ranks) under a column; with no id, all
            List<Object> l = new ArrayList<Object>();
            for (String[] r : rows("mvcol")) {
                if (q.s("id").length() == 0 || q.s("id").equals(r[2])) {
                    l.add(m("id", r[1], "name", r[3], "desc", r[4], "type", r[5], "restype", r[6], "simg", pic(r[1]),
                            "updtm", now()));
                }
            }
            return m("data", l);
        }
        if (name.equals("QueryMVDetail")) {
            String[] r = row("mv", q.s("id"));
            if (r == null) {
                throw new Fail("2001", "MV不存在");
            }
            MV_PLAYS.put(r[1], (MV_PLAYS.containsKey(r[1]) ? MV_PLAYS.get(r[1]) : 0) + 1);
            return m("data", mv(r));
        }
        if (name.equals("SaveFeedback")) {
            if (q.s("content").trim().length() == 0) {
                throw new Fail("1001", "内容不能为空");
            }
            FEEDBACK.add(m("id", next(), "content", q.s("content").trim(), "contact", q.s("contact"), "time", now()));
            return m();
        }
        if (name.equals("QueryUserOrderRing")) {
            // no ring is ever ordered here
            return kuyinPage(q, Collections.emptyList());
        }
        if (name.equals("GenRingOrder")) {
            // an order to pay, with the parameters of the pay type (1 Alipay, 2 WeChat, 4 Huawei) for its
            // stand-in, which never pays; ConfirmAndOrderRing then answers not ordered
            Ring r = ring(q);
            // The sign is a hex string hash of order id, ring id and fee, and the merchant fields
            // are fixed names. No payment service issued these, so a pay SDK given them completes
            // nothing.
            String oid = "o" + next(), tp = q.s("paytp"), sign = Integer.toHexString((oid + r.id + q.s("fee")).hashCode());
            Map<String, Object> pay = "1".equals(tp) ? m("pay_sign", sign)
                    : "2".equals(tp) ? m("partner_id", "standin", "prepay_id", oid, "nonce_str", next(), "timestamp",
                            String.valueOf(System.currentTimeMillis() / 1000), "pay_sign", sign, "package", "Sign=WXPay")
                    : m("merchantId", "standin", "applicationID", "standin", "amount", q.s("fee"), "productName", r.title,
                            "productDesc", r.singer, "url", sBase + "/pay/" + oid, "sdkChannel", 1, "sign", sign, "currency", "CNY");
            StringBuilder data = new StringBuilder();
            BackendServer.json(data, pay);
            return m("rid", r.id, "oid", oid, "data", data.toString(), "ctime", now(), "fee", q.s("fee"),
                    "bname", r.title, "bdesc", r.singer, "payee", "铃声");
        }
        // ConfirmAndOrderRing, OpenMVVip, UnsubscribeMVVip: nothing is paid or ordered
        throw new Fail("7010", "未支付，订购未完成");
    }

    /**
     * A page of the kuyin API: the request's px is the number of pages already loaded (0 first) and
     * ps the page size; the answer's px is the page returned (from 1), total the number of pages,
     * retcode 0001 when there is no more.
     */
    private static Map<String, Object> kuyinPage(Req q, List<?> all) {
        int ps = q.i(20, "ps");
        ps = ps > 0 ? ps : 20;
        int px = Math.max(0, q.i(0, "px"));
        int pages = (all.size() + ps - 1) / ps;
        if (px >= pages) {
            return m("retcode", "0001", "retdesc", "没有更多数据", "px", String.valueOf(px), "total", String.valueOf(pages));
        }
        return m("px", String.valueOf(px + 1), "total", String.valueOf(pages),
                "data", all.subList(px * ps, Math.min(all.size(), (px + 1) * ps)));
    }

    private static Map<String, Object> mv(String[] r) {
        User u = USERS.get(r[3]);
        Ring g = null;
        for (Ring x : RINGS) {
            g = x.id.equals(r[5]) ? x : g;
        }
        boolean video = "1".equals(r[6]);
        List<String> pics = new ArrayList<String>();
        for (int i = 1; !video && i <= 3; i++) {
            pics.add(pic(r[1] + "-" + i));
        }
        return m("id", r[1], "name", r[2], "desc", r[2], "simg", pic(r[1]), "srctype", video ? "1" : "0",
                "url", video ? sBase + "/res/mv/" + r[1] + ".mp4" : "", "pics", pics,
                "usid", u != null ? u.id : "", "usnm", u != null ? u.nick : "", "usrpic", u != null ? userPic(u) : "",
                "ringurl", g != null ? audio(g) : "", "createtime", r[7],
                "playcount", String.valueOf(MV_PLAYS.containsKey(r[1]) ? MV_PLAYS.get(r[1]) : 0), "flwct", "0", "commentcnt", "0");
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The request message's fields as parameters (nested messages flattened). */
    private static void pbParams(Req q, Object msg, int depth) throws Exception {
        for (Method g : msg.getClass().getMethods()) {
            String n = g.getName();
            if (!n.startsWith("get") || g.getParameterTypes().length > 0 || n.endsWith("OrBuilder")
                    || n.startsWith("getDefault") || n.startsWith("getSerialized") || n.startsWith("getParser")
                    || n.startsWith("getUnknown") || n.startsWith("getDescriptor") || n.startsWith("getAllFields")
                    || g.getDeclaringClass() != msg.getClass()) {
                continue;
            }
            Object v = g.invoke(msg);
            String key = n.substring(3).toLowerCase();
            if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                if (!q.p.containsKey(key) || depth == 0) {
                    q.p.put(key, String.valueOf(v));
                }
            } else if (v != null && depth < 2 && load(v.getClass().getName()) != null && v.getClass().getName().startsWith("com.iflytek")) {
                pbParams(q, v, depth + 1);
            }
        }
    }

    /** Sets the builder's fields that the map names (set/add + name); names it lacks are skipped. */
    private static void fill(Object builder, Map<String, Object> data) throws Exception {
        for (Map.Entry<String, Object> e : data.entrySet()) {
            String key = e.getKey().replace("_", "");
            Object v = e.getValue();
            List<?> list = v instanceof Items ? ((Items) v).list : v instanceof List ? (List<?>) v : null;
            if (list != null) {
                for (Object o : list) {
                    set(builder, "add" + key, o);
                }
            } else {
                set(builder, "set" + key, v);
            }
        }
    }

    private static void set(Object builder, String name, Object v) throws Exception {
        for (Method s : builder.getClass().getMethods()) {
            Class<?>[] t = s.getParameterTypes();
            if (!s.getName().equalsIgnoreCase(name) || t.length != 1 || t[0].getName().endsWith("$Builder")) {
                continue;
            }
            Object arg = null;
            String str = String.valueOf(v);
            try {
                if (t[0] == String.class) {
                    arg = str;
                } else if (t[0] == int.class) {
                    arg = Integer.parseInt(str);
                } else if (t[0] == long.class) {
                    arg = Long.parseLong(str);
                } else if (t[0] == boolean.class) {
                    arg = "1".equals(str) || "true".equals(str);
                } else if (t[0] == float.class || t[0] == double.class) {
                    arg = t[0] == float.class ? (Object) Float.parseFloat(str) : (Object) Double.parseDouble(str);
                } else if (v instanceof Map && load(t[0].getName()) != null) {
                    Object b = t[0].getMethod("newBuilder").invoke(null);
                    fill(b, castMap(v));
                    arg = b.getClass().getMethod("build").invoke(b);
                }
            } catch (NumberFormatException e) {
                arg = null;
            }
            if (arg != null) {
                s.invoke(builder, arg);
                return;
            }
        }
    }

    // ---- files: made audio and pictures, theme packages, uploads ----

    static byte[] file(String path) throws IOException {
        path = path.substring(path.indexOf("/res/"));
        byte[] b = FILES.get(path);
        if (b != null) {
            return b;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        String id = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        if (path.startsWith("/res/ring/")) {
            // Ring audio is a synthesized sine tone, not a recording. A catalogue or made ring
            // uses its own pitch and length, and any other id gets 3 s at 330 plus its hash's low
            // byte. Each made file is cached in FILES, so later requests return the same bytes.
            int hz = 330 + (id.hashCode() & 0xff), secs = 3;
            for (Ring r : RINGS) {
                if (r.id.equals(id)) {
                    hz = r.pitch;
                    secs = r.secs;
                }
            }
            b = wav(hz, secs);
        } else if (path.startsWith("/res/pic/")) {
            // A picture is one flat colour from the name's hash (see png), whatever the name
            // stands for.
            b = png(id);
        } else if (path.startsWith("/res/theme/") && row("theme", id) != null) {
            // A theme package holds only a fixed theme.json, a flat picture and a 3 s 523 Hz tone,
            // whichever theme is asked for.
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bo);
            zip.putNextEntry(new ZipEntry("theme.json"));
            zip.write("{\"type\":0,\"isLoop\":true,\"audioFile\":\"raw/ring.wav\",\"infoSingleImage\":{\"file\":\"raw/image.png\"}}"
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("raw/image.png"));
            zip.write(png(id));
            zip.putNextEntry(new ZipEntry("raw/ring.wav"));
            zip.write(wav(523, 3));
            zip.close();
            b = bo.toByteArray();
        } else if (path.startsWith("/res/apk/") && row("version", id) != null) {
            // a client's package: the version it is, as a zip
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // The zip holds only version.txt naming the version, so it is not an installable
            // Android package.
            ZipOutputStream zip = new ZipOutputStream(bo);
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(id.getBytes(StandardCharsets.UTF_8));
            zip.close();
            b = bo.toByteArray();
        } else if (path.startsWith("/res/mv/") && row("mv", id) != null) {
            // An MV file is 10 s of a 440 Hz WAV tone served under the .mp4 name; no video frames
            // are made, whichever MV row is asked for.
            b = wav(440, 10);
        } else {
            return null;
        }
        FILES.put(path, b);
        return b;
    }

    /** A page of stubs/server/pages (NAME.html); null when there is none. */
    static byte[] page(String name) throws IOException {
        File f = new File(System.getProperty("basedir", System.getProperty("user.dir")), "stubs/server/pages/" + name);
        return name.matches("[\\w-]+\\.html") && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    /** The statistics collector's online parameters (FlowerCollector.updateOnlineConfig): the catalogue's online rows. */
    static Map<String, Object> online() {
        Map<String, Object> m = m();
        for (String[] r : rows("online")) {
            m.put(r[1], r[2]);
        }
        return m;
    }

    /** A tone of hz for secs seconds, 8 kHz 16-bit mono WAV, fading in and out. */
    static byte[] wav(int hz, int secs) {
        int rate = 8000, n = rate * secs;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++) {
            double fade = Math.min(1.0, Math.min(i, n - i) / 800.0);
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000 * fade));
        }
        return b.array();
    }

    /** A 96x96 picture in a colour of its own name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    /** Keeps a multipart body's file as an upload (its URL in the parameter _upload) and its fields. */
    static void multipart(Req q) throws IOException {
        String ct = q.contentType;
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(q.body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String h = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String field = between(h, "name=\"", "\"");
            String file = between(h, "filename=\"", "\"");
            if (file != null) {
                q.p.put("_upload", upload(content.getBytes(StandardCharsets.ISO_8859_1), file));
            } else if (field != null) {
                q.p.put(field.toLowerCase(), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static String upload(byte[] data, String fileName) {
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".bin";
        String path = "/res/upload/" + next() + ext;
        FILES.put(path, data);
        return sBase + path;
    }

    private static String between(String s, String a, String b) {
        int i = s.indexOf(a);
        if (i < 0) {
            return null;
        }
        int j = s.indexOf(b, i + a.length());
        return j < 0 ? null : s.substring(i + a.length(), j);
    }
}
