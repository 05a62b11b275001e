package server;

import android.app.Application;

import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.querycolumnlist.QueryColumnListRequest;
import com.iflytek.http.protocol.querycolumnlist.QueryColumnListResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The protocol's own request (its address, command, parameters and page fields) and its own
 * parser, against the backend stand-in: a category's columns, page by page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolRoundTripTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    private static QueryColumnListResult columns(String category, int page) throws Exception {
        BaseRequest request = new QueryColumnListRequest(category);
        request.setPageIndex(page);
        request.setPageSize(1);
        HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(request.getPostContent().getBytes("utf-8"));
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        BaseResult result = request.getParser().parse(out.toByteArray());
        assertTrue(result.requestSuccess());
        return (QueryColumnListResult) result;
    }

    @Test
    public void aCategorysColumnsComePageByPage() throws Exception {
        QueryColumnListResult first = columns("c01", 0);
        assertEquals(2, first.getTotal());
        assertEquals(1, first.cols.size());
        assertEquals("热门铃声", first.cols.get(0).name);
        assertTrue(first.hasMore());

        QueryColumnListResult last = columns("c01", 1);
        assertEquals("新歌速递", last.cols.get(0).name);
        assertFalse(last.hasMore());

        assertEquals(0, columns("no-such-category", 0).cols.size());
    }
}
