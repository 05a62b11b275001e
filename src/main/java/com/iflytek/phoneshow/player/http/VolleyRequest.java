/*
 * Wraps a BaseVolleyRequest as a Volley request whose URL, body and result parser all come from
 * that object. Volley calls getBody when sending, which stamps the start time behind every
 * elapsed-time figure. parseNetworkResponse then optionally decompresses the reply, logs it and
 * parses it into a BaseResult, reporting empty replies, decompression failures and failed results
 * to AnalyseEventPlatformManager. Any exception during parsing becomes a ParseError; otherwise the
 * result reaches the listener through deliverResponse. Cancelling clears the listener, so nothing
 * is delivered afterwards.
 */
package com.iflytek.phoneshow.player.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.iflytek.phoneshow.player.AnalyseEventPlatformManager;
import com.iflytek.phoneshow.player.BaseVolleyRequest;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.utility.CropTask;
import com.iflytek.utility.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Volley POST/GET request that carries a BaseVolleyRequest body and parses the reply into a
 * BaseResult; a failed parse is returned as a ParseError.
 */
public class VolleyRequest extends Request<BaseResult> {
    /**
     * Receives parsed results; cancel sets it to null, after which deliverResponse does nothing.
     */
    private Response.Listener<BaseResult> mListener;
    private BaseVolleyRequest mRequest;
    /**
     * Copied onto each parsed BaseResult via setTag; null unless setVolleyTag was called before
     * the response is parsed.
     */
    private Object mVolleyTag;
    /**
     * Reply text, decompressed when needed, kept so the factory can pass it on in ServerInfo.
     */
    private String mResponseText;
    /**
     * 32 hex characters without dashes, set only for POST requests; sent as a header and attached
     * to every error stat.
     */
    private String mRequestUUID;
    private String mReqContentLength; //上行包大小
    /**
     * Set by getBody and zero until Volley asks for the body.
     */
    public long mStartRequestTime;
    /**
     * Starts empty; createUUID replaces it with a map holding the single "f" header, so GET
     * requests send no extra headers.
     */
    private Map<String, String> mHeaders = new HashMap<String, String>();

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }


    public VolleyRequest( BaseVolleyRequest volleyRequest,
                          Response.Listener<BaseResult> listener,
                          Response.ErrorListener errorListener){
        super(Request.Method.POST, volleyRequest.getUrl(), errorListener);
        mListener = listener;
        mRequest = volleyRequest;
        // Replaces the policy with one that keeps the default timeout and backoff multiplier but
        // allows zero retries, so a timed-out POST is not resent.
        if (getRetryPolicy() != null) {
            setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        // The request type id doubles as the Volley tag, which cancelRequest passes to
        // RequestController.cancelAll.
        this.setTag(mRequest._requestTypeId);
        createUUID();
    }

    public VolleyRequest(int postType,  BaseVolleyRequest volleyRequest,
                         Response.Listener<BaseResult> listener,
                         Response.ErrorListener errListener){
        super(postType, volleyRequest.getUrl(),errListener);
        mRequest = volleyRequest;
        this.mListener = listener;
        this.setTag(mRequest._requestTypeId);
        // Only POST requests get the UUID and its header; other methods leave mRequestUUID null.
        if(postType == Request.Method.POST){
            createUUID();
        }
    }


    public void setVolleyTag(Object tag){
        mVolleyTag = tag;
    }

    @Override
    public byte[] getBody() {
        // Elapsed times in the stats and in ServerInfo are measured from this moment.
        mStartRequestTime = System.currentTimeMillis();
        byte[] content = null;

        if(mRequest != null){
            // Body length in bytes, reported as a string in error stats; stays null when there is
            // no content.
            if(mRequest.getContent() != null)
                mReqContentLength = String.valueOf(mRequest.getContent().length);
            content = mRequest.getContent();
        }
        return content;
    }


    @Override
    protected void deliverResponse(BaseResult response) {
        if(mListener != null){
            mListener.onResponse(response);
        }
    }

    @Override
    protected Response<BaseResult> parseNetworkResponse(NetworkResponse response) {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        BaseResult baseResult = null;
        // An empty or missing reply is reported here before any parsing is attempted, not
        // rejected.
        if(response == null || response.data == null || response.data.length == 0){
            AnalyseEventPlatformManager.getInstance().addErrStat(
                    "2",
                    "1",
                    mRequest.getUrl(),
                    response != null ? String.valueOf(response.statusCode) : null,
                    null,
                    String.valueOf(System.currentTimeMillis() - mStartRequestTime),
                    mRequest.getRequestContent(),
                    null,
                    mRequestUUID,
                    mReqContentLength,
                    String.valueOf(response.networkTimeMs));
        }

        try{
            byteOutputStream.write(response.data);
            if(mRequest != null && mRequest.isZipDown()){
                try {
                    // On an IOException the buffer still holds the compressed bytes, so after the
                    // failure is reported parsing continues on undecompressed data.
                    byteOutputStream = CropTask.decompress(byteOutputStream);
                } catch (IOException e) {
                    AnalyseEventPlatformManager.getInstance().addErrStat(
                            "2",
                            "7",
                            mRequest.getUrl(),
                            response != null ? String.valueOf(response.statusCode) : null,
                            null,
                            String.valueOf(System.currentTimeMillis() - mStartRequestTime),
                            mRequest.getRequestContent(),
                            null,
                            mRequestUUID,
                            mReqContentLength,
                            String.valueOf(response.networkTimeMs));
                }
            }
            // Decoded with the platform default charset.
            mResponseText = byteOutputStream.toString();
            StringBuilder bulider = new StringBuilder();
            bulider.append(mRequest.getUrl())
                    .append("\npostContent:\n")
                    .append(mRequest.getRequestContent())
                    .append("\nresult:\n")
                    .append(mResponseText);
            LoggerEx.e("aa", bulider.toString());
            LoggerEx.e("somusic","返回包:"+mResponseText);


            // parseResult catches its own exceptions and returns null in that case.
            baseResult = parseResult(byteOutputStream);
            if(baseResult != null){
                baseResult.setTag(mVolleyTag);
            }
            // If parseResult returned null, this dereference throws, and the catch below turns it
            // into an error response.
            if(baseResult.requestFailed()){
                // A reply that parsed but reports failure is still delivered as a success; here
                // only the stat is recorded, this time including the raw reply length.
                AnalyseEventPlatformManager.getInstance().addErrStat(
                        "2",
                        "3",
                        mRequest.getUrl(),
                        response != null ? String.valueOf(response.statusCode) : null,
                        response.data != null ? String.valueOf(response.data.length) : null,
                        String.valueOf(System.currentTimeMillis() - mStartRequestTime),
                        mRequest.getRequestContent(),
                        null,
                        mRequestUUID,
                        mReqContentLength,
                        String.valueOf(response.networkTimeMs));
            }

            //229 类型的请求不调用 requestSuccess
            if ((mRequest == null || mRequest._requestTypeId != 229) && baseResult != null) {
                baseResult.requestSuccess();
            }
            byteOutputStream.flush();

        }catch(Exception e){
            e.printStackTrace();
            // Volley hands this error to the error listener instead of calling deliverResponse.
            return Response.error(new ParseError(e));
        } finally{
            // Runs on both paths; the bytes have already been turned into text and a result by
            // then.
            StreamUtils.close(byteOutputStream);
        }
        // Reached only when parsing succeeded, so the result is delivered as success.
        return Response.success(baseResult, HttpHeaderParser.parseCacheHeaders(response));
    }



    /**
     * Delegates to the parser supplied by mRequest; returns null when there is no request or no
     * parser, or when the parser throws.
     */
    private BaseResult parseResult(ByteArrayOutputStream byteOutputStream){
        BaseResult result = null;
        if(mRequest != null){
            BaseResultParser resultparser = mRequest.getResultParser();
            if(resultparser != null){
                try {
                    result = resultparser.parse(byteOutputStream);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public String getResponseText(){
        return mResponseText;
    }

    /**
     * Both post methods hand this request to RequestController and return it for chaining.
     */
    public VolleyRequest postRequest(){
        RequestController.postRequest(this);
        return this;
    }

    public VolleyRequest postRequestWithJsonType(){
        RequestController.postRequestWithJsonType(this);
        return this;
    }

    /**
     * Cancels by tag, which is the request type id, rather than by this instance.
     */
    public void cancelRequest(){
        RequestController.cancelAll(getTag());
    }

    @Override
    public void cancel() {
        super.cancel();

        // When the factory is the listener, it also drops its caller's listener, so neither layer
        // reports a result after cancellation.
        if(mListener instanceof VolleyRequestFactroy){
            ((VolleyRequestFactroy)mListener).cancel();
        }
        mListener = null;
    }

    /**
     * 生成唯一标志uuid
     */
    private void createUUID(){
        // Dashes are stripped, leaving 32 hex characters; the fresh map discards any headers set
        // earlier.
        mRequestUUID = UUID.randomUUID().toString();
        mRequestUUID = mRequestUUID.replace("-", "");
        Map<String,String> headers = new HashMap<String, String>();
        headers.put("f", mRequestUUID);
        mHeaders = headers;
    }

}
