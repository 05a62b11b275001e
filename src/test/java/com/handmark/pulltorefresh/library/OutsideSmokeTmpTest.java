package com.handmark.pulltorefresh.library;

import static org.junit.Assert.*;

import android.app.Activity;
import android.net.http.AndroidHttpClient;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class OutsideSmokeTmpTest {

    @Table(name = "T")
    public static class Row {
        @Id(column = "_id") public int id;
        @Column(column = "_name") public String name;
        @Column(column = "_use") public int use;
    }

    public static class Bean {
        @JSONField(name = "result") public String status;
        @JSONField(serialize = false) public int hidden;
    }

    @Test
    public void smoke() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView ptr = new PullToRefreshListView(a);
        final List<String> calls = new ArrayList<>();
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> v) { calls.add("down"); }
            public void onPullUpToRefresh(PullToRefreshBase<ListView> v) { calls.add("up"); }
        });
        ptr.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        a.setContentView(ptr);
        ptr.setRefreshing(false);
        assertEquals(Arrays.asList("down"), calls);
        assertTrue(ptr.isRefreshing());
        ptr.onRefreshComplete();
        ptr.showNoMoreFooter();
        assertTrue(ptr.isNoMoreFooterShown());
        assertEquals(2, ptr.getRefreshableView().getAdapter().getCount() - 1);

        DbUtils db = DbUtils.create(a, a.getCacheDir().getPath(), "t.db");
        Row r = new Row(); r.name = "x"; r.use = 1; db.saveOrUpdate(r);
        assertTrue(r.id > 0);
        Row r2 = new Row(); r2.name = "y"; db.saveOrUpdate(r2);
        Row found = db.findFirst(Selector.from(Row.class).where("_use", "=", 1));
        assertEquals("x", found.name);
        db.delete(Row.class, WhereBuilder.b("_use", "!=", "1"));
        assertEquals(1, db.findAll(Selector.from(Row.class)).size());

        Bean b = JSON.parseObject("{\"result\":\"ok\",\"hidden\":3}", Bean.class);
        assertEquals("ok", b.status);
        assertFalse(JSON.toJSONString(b).contains("hidden"));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> { byte[] body = "hello".getBytes(); ex.sendResponseHeaders(200, body.length); ex.getResponseBody().write(body); ex.close(); });
        server.start();
        try {
            AndroidHttpClient client = AndroidHttpClient.newInstance("ua");
            HttpResponse resp = client.execute(new HttpGet("http://127.0.0.1:" + server.getAddress().getPort() + "/x"));
            assertEquals("hello", EntityUtils.toString(resp.getEntity()));
            client.close();
        } finally {
            server.stop(0);
        }

        com.facebook.drawee.backends.pipeline.Fresco.initialize(a,
            com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(a)
                .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY).build());
        com.facebook.drawee.view.SimpleDraweeView dv = new com.facebook.drawee.view.SimpleDraweeView(a);
        dv.setImageURI("http://127.0.0.1:1/none.png");

        com.jcodecraeer.xrecyclerview.XRecyclerView xr = new com.jcodecraeer.xrecyclerview.XRecyclerView(a);
        xr.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(a));
        android.widget.TextView header = new android.widget.TextView(a);
        xr.addHeaderView(header);
        assertEquals(1, xr.getHeadersCount());

        assertFalse(com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(a, "wx", true).isWXAppInstalled());
        ShadowLooper.idleMainLooper();
    }
}
