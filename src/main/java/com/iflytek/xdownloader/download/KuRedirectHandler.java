/*
 * Builds the parameters that follow an HTTP redirect. It targets the response's Location header,
 * carries its Set-Cookie value, and copies auto-resume, auto-rename, save path and executor from
 * the original request.
 */
package com.iflytek.xdownloader.download;

import com.iflytek.xdownloader.http.RequestParams;
import com.iflytek.xdownloader.http.app.RedirectHandler;
import com.iflytek.xdownloader.http.request.UriRequest;

public class KuRedirectHandler implements RedirectHandler {
    @Override
    public RequestParams getRedirectParams(UriRequest redirectRequest) {
        // Stays null when no request is given, so a null redirect request yields null params.
        RequestParams redirectParams = null;
        if (redirectRequest != null) {
            String location = redirectRequest.getResponseHeader("Location");
            String cookie = redirectRequest.getResponseHeader("Set-Cookie");
            // Other settings of the original params are not copied over.
            redirectParams = new RequestParams(location);
            redirectParams.setSecurityCookie(cookie);
            redirectParams.setAutoResume(redirectRequest.getParams().isAutoResume());
            redirectParams.setAutoRename(redirectRequest.getParams().isAutoRename());
            redirectParams.setSaveFilePath(redirectRequest.getParams().getSaveFilePath());
            redirectParams.setExecutor(redirectRequest.getParams().getExecutor());
        }
        return redirectParams;
    }
}
