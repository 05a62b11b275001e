package server;

import com.iflytek.kuyin.service.entity.*;
import com.iflytek.kuyin.bizmvring.http.mvnormalcol.colres.MvNorColResParams;
import com.iflytek.kuyin.bizmvring.http.mvsubcolumns.QueryMvSubColParams;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvDetailParams;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.config.AppConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.io.*;
import java.net.*;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ScratchKuyinTest {
    static byte[] post(String name, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.serverAddress("http://client.service.example/kuyin/") + name).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body);
        InputStream in = c.getInputStream();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }
    @Test
    public void kuyin() throws Exception {
        BackendServer.start();
        for (long px = 0; px < 3; px++) {
            QueryMVColResRequestProtobuf.QueryMVColResRequest r = QueryMVColResRequestProtobuf.QueryMVColResRequest.newBuilder().setId("mvc01").setPx(px).setPs(1).build();
            QueryMVColResResponseProtobuf.QueryMVColResResponse a = QueryMVColResResponseProtobuf.QueryMVColResResponse.parseFrom(post(new MvNorColResParams(r).getRequestName(), r.toByteArray()));
            System.out.println("col px=" + px + " -> " + a.getRetcode() + " px=" + a.getPx() + " total=" + a.getTotal() + " n=" + a.getDataCount() + (a.getDataCount() > 0 ? " " + a.getData(0).getId() + " " + a.getData(0).getCreatetime() + " src=" + a.getData(0).getSrctype() + " ring=" + a.getData(0).getRingurl() : ""));
        }
        QueryMVColResRequestProtobuf.QueryMVColResRequest r = QueryMVColResRequestProtobuf.QueryMVColResRequest.newBuilder().setId("10002").setColtype("diy").setPx(0).setPs(20).build();
        QueryMVColResResponseProtobuf.QueryMVColResResponse a = QueryMVColResResponseProtobuf.QueryMVColResResponse.parseFrom(post(new MvNorColResParams(r).getRequestName(), r.toByteArray()));
        System.out.println("diy -> " + a.getRetcode() + " n=" + a.getDataCount() + " pics=" + a.getData(1).getPicsList());
        QueryMVSubColRequestProtobuf.QueryMVSubColRequest s = QueryMVSubColRequestProtobuf.QueryMVSubColRequest.newBuilder().setId("mvtop").build();
        QueryMVSubColResponseProtobuf.QueryMVSubColResponse sa = QueryMVSubColResponseProtobuf.QueryMVSubColResponse.parseFrom(post(new QueryMvSubColParams(s).getRequestName(), s.toByteArray()));
        System.out.println("sub -> " + sa.getRetcode() + " " + sa.getDataList());
        QueryMVDetailRequestProtobuf.QueryMVDetailRequest d = QueryMVDetailRequestProtobuf.QueryMVDetailRequest.newBuilder().setId("mv003").build();
        QueryMVDetailResponseProtobuf.QueryMVDetailResponse da = QueryMVDetailResponseProtobuf.QueryMVDetailResponse.parseFrom(post(new QueryMvDetailParams(d).getRequestName(), d.toByteArray()));
        System.out.println("detail -> " + da.getRetcode() + " " + da.getData());
        SaveFeedbackRequestProtobuf.SaveFeedbackRequest f = SaveFeedbackRequestProtobuf.SaveFeedbackRequest.newBuilder().setContent("好用 +/=").setContact("1").build();
        String q = java.util.Base64.getEncoder().encodeToString(f.toByteArray());
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.serverAddress("http://client.service.example/kuyin/") + "com.x.SaveFeedbackApiService?msg=" + q).openConnection();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream o = new ByteArrayOutputStream(); byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        System.out.println("feedback get -> " + SaveFeedbackResponseProtobuf.SaveFeedbackResponse.parseFrom(o.toByteArray()).getRetcode());
        c = (HttpURLConnection) new URL(AppConfig.serverAddress("http://client.service.example/ip")).openConnection();
        System.out.println("ip -> " + new BufferedReader(new InputStreamReader(c.getInputStream())).readLine());
    }
}
