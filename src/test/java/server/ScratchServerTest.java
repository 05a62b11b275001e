package server;

import android.app.Application;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.ringshow.response.Q_Ringshow_Present_Record_Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScratchServerTest {

    static String raw(String cmd, String... kv) throws Exception {
        StringBuilder sb = new StringBuilder("<request><cmd>" + cmd + "</cmd><param>");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append("<" + kv[i] + ">" + kv[i + 1] + "</" + kv[i] + ">");
        }
        sb.append("</param></request>");
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.start() + "/DiyRing31ClientProxyService/" + cmd + ".aspx").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(sb.toString().getBytes("utf-8"));
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        String s = out.toString("utf-8");
        System.out.println(cmd + " => " + s);
        return s;
    }

    static BaseResult call(Class<? extends BaseResult> cls, String cmd, String... kv) throws Exception {
        return new ProtocolResultParser(cls).parse(raw(cmd, kv).getBytes("utf-8"));
    }

    @Test
    public void all() throws Exception {
        String l = raw("login", "acctype", "4", "account", "qq123", "nickname", "QQ友");
        String uid = l.substring(l.indexOf("<id>") + 4, l.indexOf("</id>"));
        raw("bindaccount", "userid", uid, "acctype", "1", "account", "13900000009", "opttype", "1");
        raw("bindaccount", "userid", uid, "acctype", "6", "account", "mi77", "opttype", "1");
        raw("bindaccount", "userid", "10001", "acctype", "1", "account", "13900000009", "opttype", "1");
        raw("bindaccount", "userid", uid, "acctype", "1", "account", "13900000009", "opttype", "3");
        raw("login", "acctype", "6", "account", "mi77");
        raw("queryhistorycolorring", "caller", "13800000001");
        String show = raw("s_ringshow", "userid", "10001", "wkno", "900001", "rsname", "秀");
        String id = show.substring(show.indexOf("<id>") + 4, show.indexOf("</id>"));
        raw("s_ringshow_flower", "userid", uid, "ringshowid", id, "amount", "1000");
        raw("s_ringshow_flower", "userid", "10002", "ringshowid", id, "amount", "5");
        raw("s_ringshow_flower", "userid", uid, "ringshowid", id, "amount", "24");
        Q_Ringshow_Present_Record_Result pr = (Q_Ringshow_Present_Record_Result) call(Q_Ringshow_Present_Record_Result.class, "q_ringshow_present_record", "ringshowid", id);
        System.out.println("total " + pr.mTotal + " recs " + pr.mRecords.size() + " first " + pr.mRecords.get(0).id + " " + pr.mRecords.get(0).name + " " + pr.mRecords.get(0).num);
        raw("q_ringshow_detail", "ringshowid", id);
        BasePageResult c = (BasePageResult) call(BasePageResult.class, "queryreccolres", "columnid", "3001", "pagesize", "20", "pageindex", "0");
        BasePageResult c2 = (BasePageResult) call(BasePageResult.class, "queryreccolres", "columnid", "3001", "version", c.version, "pagesize", "20", "pageindex", "0");
        System.out.println("col ver " + c.version + " noref " + c.noRefreshResult() + " col2 noref " + c2.noRefreshResult() + " ok " + c2.requestSuccess());
        BasePageResult f = (BasePageResult) call(BasePageResult.class, "q_home_res", "colresid", "5", "page", "0", "version", "");
        BasePageResult f2 = (BasePageResult) call(BasePageResult.class, "q_home_res", "colresid", "5", "page", "0", "version", f.version);
        System.out.println("home ver " + f.version + " code " + f2.getReturnCode() + " ok " + f2.requestSuccess());
        raw("q_cfgs");
    }
}
