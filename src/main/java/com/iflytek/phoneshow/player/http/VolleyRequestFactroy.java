/*
 * Builds a VolleyRequest from a BaseVolleyRequest and acts as both its success and its error
 * listener, turning either outcome into one onVolleyResponse call to the caller's
 * VolleyRequestListener. The request type is chosen per request: an LXVolleyRequest when the
 * header variant is asked for, GET when the post content is empty or blank, and POST otherwise.
 * After the first callback the listener is cleared, so later callbacks, and callbacks for
 * cancelled requests, no longer reach the caller.
 */
package com.iflytek.phoneshow.player.http;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.iflytek.phoneshow.player.AnalyseEventPlatformManager;
import com.iflytek.phoneshow.player.BaseVolleyRequest;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;

public class VolleyRequestFactroy implements Response.ErrorListener, Response.Listener<BaseResult>{

    /**
     * Cleared after the first callback or by cancel.
     */
    private VolleyRequestListener mListener;
    /**
     * Stays null when the constructor gets a null request, and so do the static helpers' results.
     */
    private VolleyRequest mVolleyRequest;
    private BaseVolleyRequest mRequest ;
    public VolleyRequestFactroy(BaseVolleyRequest request, VolleyRequestListener l){
        mListener = l;
        mRequest = request;
        if(mRequest != null){
            // Runs before getPostContent is checked, so the choice of method sees the initialized
            // parameters.
            mRequest.initVolleyParam();
            if(StringUtil.isEmptyOrWhiteBlack(mRequest.getPostContent())){
                mVolleyRequest = new VolleyRequest(Request.Method.GET,  mRequest, this, this);
            }else{
                mVolleyRequest = new VolleyRequest(mRequest, this, this);
            }
        }

    }

    public VolleyRequestFactroy(BaseVolleyRequest request,boolean isHeader, VolleyRequestListener l){
        mListener = l;
        mRequest = request;
        if(mRequest != null){
            mRequest.initVolleyParam();
            if (isHeader) {
                mVolleyRequest = new LXVolleyRequest( mRequest, this, this);
            }else if(StringUtil.isEmptyOrWhiteBlack(mRequest.getPostContent())){
                mVolleyRequest = new VolleyRequest(Request.Method.GET,  mRequest, this, this);
            }else{
                mVolleyRequest = new VolleyRequest(mRequest, this, this);
            }
        }

    }

    public static VolleyRequest newVolleyRequest(BaseVolleyRequest request, VolleyRequestListener l){
        // Only the built request is returned; the factory stays reachable as its listener. The
        // caller still has to post it, for example via postRequest.
        return new VolleyRequestFactroy(request, l).mVolleyRequest;
    }

    public static VolleyRequest newLxVolleyRequest(BaseVolleyRequest request, VolleyRequestListener l){
        return new VolleyRequestFactroy(request,true, l).mVolleyRequest;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
            if (mRequest != null) {
                StringBuilder bulider = new StringBuilder();
                bulider.append("requestError:")
                        .append(mRequest.getUrl())
                        .append("\npostContent:\n")
                        .append(mRequest.getRequestContent());
                LoggerEx.e("VolleyRequestFactory", bulider.toString());
            }
        if(mListener != null){

            // Errors carry a null result, bError true, the time elapsed since the body was
            // requested and no response text; the type id is -1 when there is no request.
            mListener.onVolleyResponse(null, mRequest!=null?mRequest._requestTypeId:-1,
                    true, new ServerInfo(mVolleyRequest!=null?
                            String.valueOf(System.currentTimeMillis() - mVolleyRequest.mStartRequestTime):null,
                            mRequest != null?mRequest.getRequestName():"", null));
            mListener = null;
        }
    }

    @Override
    public void onResponse(BaseResult response) {

        // Request timing is recorded only for successes, and only when the request opts in through
        // isAnalyse.
        if(mRequest.isAnalyse()) {
            AnalyseEventPlatformManager.getInstance().addReqStat(
                    mRequest.getRequestName(),
                    String.valueOf(System.currentTimeMillis() - mVolleyRequest.mStartRequestTime));
        }

        if(mListener != null) {

            // Successes pass the reply text kept by VolleyRequest along with the parsed result,
            // which may itself report failure.
            mListener.onVolleyResponse(response, mRequest != null ? mRequest._requestTypeId : -1,
                    false, new ServerInfo(mVolleyRequest != null ?
                            String.valueOf(System.currentTimeMillis() - mVolleyRequest.mStartRequestTime) : null,
                            mRequest != null ? mRequest.getRequestName() : "",
                            mVolleyRequest != null ? mVolleyRequest.getResponseText() : null));
            mListener = null;
        }
    }

    /**
     * 清除回调监听，不再持有调用方的引用
     */
    public void cancel(){
        // Called from VolleyRequest.cancel when this factory is that request's listener.
        mListener = null;
    }

    public interface VolleyRequestListener {
        public void onVolleyResponse(BaseResult result, int typeID, boolean bError, ServerInfo serverInfo);
    }
}
