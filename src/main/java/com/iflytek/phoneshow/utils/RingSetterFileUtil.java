/*
 * Copies one file's bytes into another through buffered streams and reports the outcome as a
 * boolean instead of throwing.
 */
package com.iflytek.phoneshow.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RingSetterFileUtil {

    public static boolean copyFile(File srcFile, File destFile) {
        boolean result = false;
        try {
            InputStream in = new FileInputStream(srcFile);
            BufferedInputStream inBuff = new BufferedInputStream(in); // 输入缓冲流
            OutputStream out = new FileOutputStream(destFile);
            BufferedOutputStream outBuff = new BufferedOutputStream(out); // 输出缓冲流
            // Reads and writes in 5120-byte chunks; the last chunk may be shorter, so only len
            // bytes are written each time.
            byte[] b = new byte[1024 * 5];
            int len = 0;
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            outBuff.flush();  //刷新此缓冲的输出流
            // 关闭流
            inBuff.close();
            outBuff.close();
            out.close();
            in.close();
            // Reached only after every close call returns; an IOException anywhere above is
            // printed and false is returned.
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
