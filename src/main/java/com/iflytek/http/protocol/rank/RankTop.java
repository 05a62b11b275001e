/*
 * Carries one ranking entry parsed from a fastjson object: text fields plus an optional list of
 * works built as RingResItem objects. Each field stays null when its key is absent.
 */
package com.iflytek.http.protocol.rank;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.io.Serializable;
import java.util.ArrayList;

public class RankTop implements Serializable {
    private static final long serialVersionUID = 2485987614556693L;
    public String id;
    public String name;
    public String desc;
    public String covimg;
    public String detimg;
    public String listencount;
    public String updatetime;
    public String starttime;
    public String endtime;
    public String shcount;
    public String shword;
    public ArrayList<RingResItem> works;

    public RankTop() {
    }

    /**
     * Each key is copied only when present, so missing keys keep the default null; o itself must
     * not be null.
     */
    public RankTop(JSONObject o) {
        if (o.containsKey("id")) {
            this.id = o.getString("id");
        }
        if (o.containsKey("name")) {
            this.name = o.getString("name");
        }
        if (o.containsKey("desc")) {
            this.desc = o.getString("desc");
        }
        if (o.containsKey("covimg")) {
            this.covimg = o.getString("covimg");
        }
        if (o.containsKey("detimg")) {
            this.detimg = o.getString("detimg");
        }
        if (o.containsKey("listencount")) {
            this.listencount = o.getString("listencount");
        }
        if (o.containsKey("updatetime")) {
            this.updatetime = o.getString("updatetime");
        }
        // The JSON keys stime and etime map to starttime and endtime. RankTopResult parses these
        // with the pattern yyyy-MM-dd HH:mm:ss and drops entries where either one is empty.
        if (o.containsKey("stime")) {
            this.starttime = o.getString("stime");
        }
        if (o.containsKey("etime")) {
            this.endtime = o.getString("etime");
        }
        if (o.containsKey("shcount")) {
            this.shcount = o.getString("shcount");
        }
        if (o.containsKey("shword")) {
            this.shword = o.getString("shword");
        }
        // works stays null when the key is missing or its value is null. Otherwise every array
        // element is cast to JSONObject and wrapped in a RingResItem, in array order; an element
        // that is not an object fails the cast.
        if (o.containsKey("works")) {
            JSONArray arr = o.getJSONArray("works");
            if (arr != null) {
                works = new ArrayList<RingResItem>();
                for (JSONObject oo : (Iterable<JSONObject>) (Iterable) arr) {
                    RingResItem item = new RingResItem(oo);
                    works.add(item);
                }
            }
        }
    }
}
