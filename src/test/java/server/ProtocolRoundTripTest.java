/*
 * Sends real protocol requests over HTTP to the server started once for the class, and decodes
 * each reply with the request's own parser. send() posts the request body as UTF-8 to the
 * request's URL, reads the whole reply, parses it and asserts requestSuccess. The tests therefore
 * check only parsed fields. The column test uses a page size of 1, so the category's two columns
 * take two pages. The friend test sends two numbers and expects one user back.
 */
package server;

import android.app.Application;

import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.querycolumnlist.QueryColumnListRequest;
import com.iflytek.http.protocol.querycolumnlist.QueryColumnListResult;
import com.iflytek.http.protocol.querydymlist.WeiboFriend;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.http.protocol.queryfrienduseclient.QueryFriendUseClientRequest;
import com.iflytek.http.protocol.queryfrienduseclient.QueryFriendUseClientResult;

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
 * parser, against the backend stand-in: a category's columns, page by page; which of one's
 * contacts use the client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolRoundTripTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    private static BaseResult send(BaseRequest request) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        // Enabling output makes HttpURLConnection send a POST instead of a GET once the body is
        // written.
        c.setDoOutput(true);
        c.getOutputStream().write(request.getPostContent().getBytes("utf-8"));
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns -1. A read of 0 also ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        // The parser gets the raw reply bytes and does its own decoding.
        BaseResult result = request.getParser().parse(out.toByteArray());
        assertTrue(result.requestSuccess());
        return result;
    }

    private static QueryColumnListResult columns(String category, int page) throws Exception {
        BaseRequest request = new QueryColumnListRequest(category);
        // Pages are counted from 0 here: page 0 is the first column and page 1 the second.
        request.setPageIndex(page);
        request.setPageSize(1);
        return (QueryColumnListResult) send(request);
    }

    @Test
    public void aCategorysColumnsComePageByPage() throws Exception {
        // A total of 2 with one column per page means page 0 still has more and page 1 does not.
        QueryColumnListResult first = columns("c01", 0);
        assertEquals(2, first.getTotal());
        assertEquals(1, first.cols.size());
        assertEquals("热门铃声", first.cols.get(0).name);
        assertTrue(first.hasMore());

        QueryColumnListResult last = columns("c01", 1);
        assertEquals("新歌速递", last.cols.get(0).name);
        assertFalse(last.hasMore());

        // An unknown category is still a successful request, because send asserts success; it just
        // comes back with no columns.
        assertEquals(0, columns("no-such-category", 0).cols.size());
    }

    @Test
    public void friendsWhoUseTheClientAreTheUsersOfTheirNumbers() throws Exception {
        WeiboFriends friends = new WeiboFriends("1");
        for (String number : new String[] {"13800000002", "13900000000"}) {
            WeiboFriend f = new WeiboFriend();
            // Each friend is identified by a phone number set as its account.
            f.setAccount(number);
            friends.addFriends(f);
        }
        QueryFriendUseClientResult result = (QueryFriendUseClientResult) send(new QueryFriendUseClientRequest(friends));
        // Exactly one of the two numbers belongs to a user, and that user's id is 10002.
        assertEquals(1, result.mFriends.getListSize());
        assertEquals("10002", result.mFriends.getFriendsList().get(0).getUserId());
    }
}
