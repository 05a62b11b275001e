/*
 * Checks that protocol parsers turn raw answer bytes into typed results. The request's own parser
 * reads the q_mobile_caller JSON, where retcode 000000 means success, and the ring-show present
 * records with their own field names. ProtocolResultParser reads an XML login answer with an empty
 * numeric tag. An answer the result cannot read must raise XmlPullParserException, even when the
 * body is JSON.
 */
package com.iflytek.http.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.http.protocol.querymobilecaller.QueryMobileCallerRequest;
import com.iflytek.http.protocol.querymobilecaller.QueryMobileCallerResult;
import com.iflytek.http.protocol.ringshow.request.RingShowPresentHistoryRequest;
import com.iflytek.http.protocol.ringshow.response.Q_Ringshow_Present_Record_Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Answers that the results read themselves: q_mobile_caller's result from the whole JSON answer
 * (success is retcode 000000), and the ring-show present records through their own JSON reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProtocolResultParserTest {

    /**
     * Encodes the body as UTF-8 and hands it to the parser the request supplies, so each test
     * exercises the request-to-parser pairing too.
     */
    private static BaseResult parse(BaseRequest request, String json) throws Exception {
        return request.getParser().parse(json.getBytes("utf-8"));
    }

    @Test
    public void mobileCallerIsReadFromItsRetcodeAndBiz() throws Exception {
        QueryMobileCallerResult ok = (QueryMobileCallerResult) parse(new QueryMobileCallerRequest(),
                "{\"retcode\":\"000000\",\"desc\":\"\",\"biz\":{\"caller\":\"13800000001\",\"credibility\":\"1\"}}");
        assertTrue(ok.requestSuccess());
        assertEquals("13800000001", ok.caller);

        QueryMobileCallerResult refused = (QueryMobileCallerResult) parse(new QueryMobileCallerRequest(),
                "{\"retcode\":\"100302\",\"desc\":\"无法取号\"}");
        // A non-zero retcode still yields a result, not an exception; it counts as failed, keeps
        // the code, and leaves caller unset even though desc is present.
        assertTrue(refused.requestFailed());
        assertEquals("100302", refused.getReturnCode());
        assertNull(refused.caller);

        try {
            // No retcode at all is treated as an unreadable body and must throw, not return a
            // failed result.
            parse(new QueryMobileCallerRequest(), "{\"desc\":\"no code\"}");
            fail("an answer without retcode is a bad body");
        } catch (XmlPullParserException expected) {
            // 结果类读不了的包
        }
    }

    @Test
    public void presentRecordsKeepTheirOwnKeysAndTheFlowerTotal() throws Exception {
        Q_Ringshow_Present_Record_Result r = (Q_Ringshow_Present_Record_Result) parse(
                new RingShowPresentHistoryRequest("rs1"),
                "{\"status\":\"success\",\"returncode\":\"0000\",\"pgid\":\"p1\",\"total\":\"1,024\",\"records\":["
                        + "{\"userId\":\"u7\",\"nm\":\"小明\",\"img\":\"http://img/u7\",\"num\":\"5\"},"
                        + "{\"userId\":\"u8\",\"nm\":\"小红\",\"num\":\"2\"}]}");
        assertTrue(r.requestSuccess());
        // The short JSON keys userId, nm and num map to id, name and num; the second record lacks
        // img and must still be read.
        assertEquals(2, r.mRecords.size());
        assertEquals("u7", r.mRecords.get(0).id);
        assertEquals("小明", r.mRecords.get(0).name);
        assertEquals("5", r.mRecords.get(0).num);
        // The total is kept as the raw string with its comma, not parsed as a number.
        assertEquals("1,024", r.mTotal);
    }

    @Test
    public void emptyNumberTagLeavesTheAnswerReadable() throws Exception {
        LoginResult r = (LoginResult) new ProtocolResultParser(LoginResult.class).parse(
                "<result><status>success</status><returncode>0000</returncode><coin></coin></result>".getBytes("utf-8"));
        assertTrue(r.requestSuccess());
        // An empty coin element must read as 0 without failing the whole answer.
        assertEquals(0, r.getCoin());
    }
}
