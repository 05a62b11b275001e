/*
 * Volley request that sends a BaseVolleyRequest's content as its body, then AES-decrypts the
 * reply, decodes it as UTF-8 and parses it as JSON into a BaseResult via the request's result
 * parser. Any failure along the way yields a null result that is still delivered as a success, so
 * listeners must handle null. The Volley tag is the request type id, so cancelRequest cancels
 * every queued request of that type through RequestController. cancel additionally cancels a
 * VolleyRequestFactroy listener and drops the listener.
 */
package com.iflytek.phoneshow.player.http;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.iflytek.phoneshow.player.BaseJsonParser;
import com.iflytek.phoneshow.player.BaseVolleyRequest;
import com.iflytek.utility.AesUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 通过volley框架的请求,主要是对Request类的封装
 *
 */
public class LXVolleyRequest extends VolleyRequest {
    /**
     * 请求成功的回调, 由deliverResponse()调用
     */
    private Response.Listener<BaseResult> mListener;
    /**
     * 请求的参数
     */
    private BaseVolleyRequest mRequest;
    /**
     * 返回包
     */
    private String mResponseText;

    public long mStartRequestTime;

    private Object mVolleyTag;

    /**
     * @param baseVolleyRequest 请求的参数
     * @param listener          请求结果回调
     * @param errorListener     请求异常: 如网络异常
     */
    public LXVolleyRequest(BaseVolleyRequest baseVolleyRequest, Response.Listener<BaseResult> listener, Response.ErrorListener errorListener) {
        super(baseVolleyRequest, listener, errorListener);
        mListener = listener;
        mRequest = baseVolleyRequest;
        // Only this constructor does this: an existing retry policy is replaced with the default
        // timeout and zero retries, so a failed attempt is not resent. The other constructor keeps
        // the inherited policy.
        if (getRetryPolicy() != null) {
            setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        // The tag is the type id, shared by every request of the same type, not unique to this
        // instance.
        setTag(mRequest._requestTypeId);
    }

    /**
     * @param method            请求的类型
     * @param baseVolleyRequest 请求的参数
     * @param listener          请求结果回调
     * @param errorListener     请求异常: 如网络异常
     */
    public LXVolleyRequest(int method, BaseVolleyRequest baseVolleyRequest, Response.Listener<BaseResult>
            listener, Response.ErrorListener errorListener) {
        super(method, baseVolleyRequest, listener, errorListener);
        mListener = listener;
        mRequest = baseVolleyRequest;
        setTag(mRequest._requestTypeId);
    }

    /**
     * 供外界设置的tag,解析结果时通过setTag()设置到返回的结果上
     */
    @Override
    public void setVolleyTag(Object tag) {
        // Kept apart from the Volley tag and attached to the parsed result, so callers can match
        // results to their own context.
        mVolleyTag = tag;
    }

    @Override
    public byte[] getBody() {
        // Volley reads the body when sending, so this records the send start; it is reset on every
        // call.
        mStartRequestTime = System.currentTimeMillis();
        if (mRequest != null) {
            return mRequest.getContent();
        }
        return null;
    }

    /**
     * 请求结果回调
     */

    @Override
    protected void deliverResponse(BaseResult response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    protected Response<BaseResult> parseNetworkResponse(NetworkResponse response) {
        BaseResult result = null;
        ByteArrayOutputStream bufout = new ByteArrayOutputStream();
        try {
            bufout.write(response.data);
            // 取出网络返回的原始数据并转换为byte数组
            byte[] bResponseData = bufout.toByteArray();
            // 解密返回数据
            byte[] bDecryptData = AesUtil.decrypt(bResponseData, "RESPONSE_KEY_PLACEHOLDER".getBytes());
            // A decryption or decoding failure throws here and is caught below, leaving result
            // null.
            mResponseText = new String(bDecryptData, "UTF-8");

            Log.e("somusic", "返回包:" + mResponseText);
            // 解析为BaseResult对象
            result = parseResult(mResponseText);
            if (result != null) {
                result.setTag(mVolleyTag);
            }
            bufout.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always reported as success, even with a null result, so the error listener never sees
        // decryption or parse failures.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * 解析返回的json包
     */
    private BaseResult parseResult(String response) {
        BaseResult result = null;

        if (mRequest != null) {
            // The cast assumes a BaseJsonParser; any other parser type throws ClassCastException,
            // which is not caught here but by the catch in parseNetworkResponse.
            BaseJsonParser parser = (BaseJsonParser) mRequest.getResultParser();

            if (parser != null) {
                try {
                    result = parser.parseFromJson(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return result;
    }

    @SuppressWarnings("unused")
    private BaseResult parseResult(ByteArrayOutputStream responseStream) {
        BaseResult result = null;
        if (mRequest != null) {
            BaseResultParser resultParser = mRequest.getResultParser();
            if (resultParser != null) {
                try {
                    result = resultParser.parse(responseStream);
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

    @Override
    public String getResponseText() {
        // Null until a response has been decrypted.
        return mResponseText;
    }


    /**
     * 默认请求
     */
    @Override
    public LXVolleyRequest postRequest() {
        // Returns this so calls can be chained after posting.
        RequestController.postRequest(this);
        return this;
    }

    /**
     * 指定json格式的请求
     */
    @Override
    public LXVolleyRequest postRequestWithJsonType() {
        RequestController.postRequestWithJsonType(this);
        return this;
    }

    /**
     * 取消请求
     */
    @Override
    public void cancelRequest() {
        // Cancels every request tagged with this type id, not just this instance.
        RequestController.cancelAll(this.getTag());
    }

    @Override
    public void cancel() {
        // After the base cancel, the listener is cleared, so any later deliverResponse does
        // nothing.
        super.cancel();

        if (mListener instanceof VolleyRequestFactroy) {
            ((VolleyRequestFactroy) mListener).cancel();
        }

        mListener = null;
    }
}
