/*
 * A Runnable that calls the stream's doOpen off the caller's thread. An IOException is printed and
 * recorded by setting the stream's mError flag rather than thrown.
 */
package com.iflytek.http;

import java.io.IOException;

/**
 * 在后台线程里打开 HttpInputStream 的连接。
 */
class OpenAsyncTask implements Runnable {

    private final HttpInputStream mStream;

    OpenAsyncTask(HttpInputStream stream) {
        mStream = stream;
    }

    @Override
    public void run() {
        try {
            mStream.doOpen();
        } catch (IOException e) {
            e.printStackTrace();
            mStream.mError = true;
        }
    }
}
