/*
 * Gzip-compresses and decompresses whole in-memory byte buffers; zip and unzip are aliases.
 */
package com.iflytek.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 请求与返回内容的 gzip 压缩、解压
 */
public class ZipUtils {

    protected ZipUtils() {
    }

    public static ByteArrayOutputStream compress(ByteArrayOutputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        in.writeTo(gzip);
        // Closing the gzip stream writes its trailer, without which the output is incomplete;
        // closing a ByteArrayOutputStream has no effect, so out stays usable.
        gzip.close();
        return out;
    }

    public static ByteArrayOutputStream decompress(ByteArrayOutputStream in) throws IOException {
        // Throws IOException when the input is not gzip data; the whole input is copied into an
        // array first.
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(in.toByteArray()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = gzip.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        gzip.close();
        return out;
    }

    public static ByteArrayOutputStream zip(ByteArrayOutputStream in) throws IOException {
        return compress(in);
    }

    public static ByteArrayOutputStream unzip(ByteArrayOutputStream in) throws IOException {
        return decompress(in);
    }
}
