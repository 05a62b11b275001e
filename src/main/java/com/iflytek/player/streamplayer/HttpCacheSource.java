/*
 * Opens an http or https url and hands back the response body stream, reporting the content length
 * first. The connection is kept so closeStream can drop it.
 */
package com.iflytek.player.streamplayer;

import com.iflytek.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** An http(s) url, read as it downloads. */
public class HttpCacheSource extends CacheSource {

    private HttpURLConnection connection;

    @Override
    protected InputStream openStream(String url, boolean cacheEnabled) throws IOException {
        // The url is passed through AppConfig.serverAddress before the connection is made.
        connection = (HttpURLConnection) new URL(AppConfig.serverAddress(url)).openConnection();
        // Connecting and each read give up after 15 seconds with an IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // getResponseCode sends the request; a status of 400 or more disconnects and throws, so no
        // stream is returned.
        int code = connection.getResponseCode();
        if (code >= 400) {
            connection.disconnect();
            throw new IOException("http " + code);
        }
        if (callback != null) {
            // getContentLength is -1 when the server sends no length.
            callback.onDurationKnown(connection.getContentLength());
        }
        return connection.getInputStream();
    }

    @Override
    protected void closeStream() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
