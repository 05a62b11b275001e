/*
 * Static helpers for the collector's local file storage. They resolve and cache a private data
 * directory under the app's files dir and create parent directories before writes. They save bytes
 * from a MemoryFile, from a byte array (as an overwrite or a positioned write) or from a queue of
 * chunks. Readers load a whole file or asset into one array, and copy helpers duplicate assets or
 * files. The remaining helpers check external storage, free space and file existence, and whether
 * two text files hold the same set of lines. Most methods catch their own exceptions and report
 * failure through a false or null return instead of throwing.
 */
package com.iflytek.sunflower.util;

import android.content.Context;
import android.os.Environment;
import android.os.MemoryFile;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 文件存取相关操作
 */
public class FileUtil {

    public static final String TAG = "FileUtil";

    /**
     * 数据缓存文件目录
     */
    private static String userPath = "";

    /**
     * 获取user文件夹的路径
     * @param context
     * @return
     */
    public static String getUserPath(Context context) {
        // The directory is computed once and cached in the static field, so later calls return it
        // without using the context. Example: a files dir of /data/data/pkg/files yields
        // /data/data/pkg/files/msclib/.
        if (TextUtils.isEmpty(userPath)) {
            String packageDir = context.getFilesDir().getAbsolutePath();
            if (!packageDir.endsWith("/")) {
                packageDir = packageDir + "/";
            }
            File dir = new File(packageDir + "msclib/");
            userPath = packageDir + "msclib/";
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return userPath;
    }

    /**
     * 删除指定文件
     * @param path
     */
    public static void deleteFile(String path) {
        // A missing file is ignored, and a failed delete is not reported.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 保存文件
     *
     * @param sharedMemory 缓存的共享内存
     * @param filesize     文件大小
     * @param filepath     保存的路径
     * @return
     */
    public static boolean saveFile(MemoryFile sharedMemory, long filesize, String filepath) {
        boolean isSuccess = false;
        // A null shared memory or an empty path returns false before the file system is touched.
        if (sharedMemory == null || TextUtils.isEmpty(filepath)) {
            return isSuccess;
        }
        FileOutputStream filestream = null;
        try {
            // The old file is removed and its parent directories are created, so the stream starts
            // on an empty file.
            deleteFile(filepath);
            makeDir(filepath);
            filestream = new FileOutputStream(filepath);
            int offset = 0;
            int feedsize = 1024;
            byte[] buffer = new byte[feedsize];
            int readsize = 0;
            // Copies in 1024-byte chunks, reading from the shared memory at the running offset
            // into the start of the buffer. For a filesize of 2500 the loop reads 1024, 1024 and
            // then 452 bytes and ends with offset 2500.
            while (offset < filesize) {
                readsize = (int) (filesize - offset > feedsize ? feedsize : (filesize - offset));
                sharedMemory.readBytes(buffer, offset, 0, readsize);
                filestream.write(buffer, 0, readsize);
                offset += readsize;
            }
            // Any exception while reading or writing leaves this false; the partly written file is
            // left in place.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (filestream != null) {
                    filestream.close();
                }
            } catch (Exception e) {
            }
        }

        return isSuccess;
    }


    /**
     * 读取文件内容
     *
     * @return
     */
    public static byte[] readFile(String path) {
        byte[] buf = null;
        FileInputStream fileInputStream = null;
        try {
            File file = new File(path);
            // A missing file returns null without an exception; after any other exception,
            // whatever buf holds at that point is returned.
            if (!file.exists()) {
                return buf;
            }
            fileInputStream = new FileInputStream(file);
            // The array is sized from available() and filled by a single read call.
            buf = new byte[fileInputStream.available()];
            fileInputStream.read(buf);
        } catch (Exception e) {
            e.printStackTrace();


        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buf;
    }


    /**
     * 读取assets文件内容
     *
     * @return
     */
    public static byte[] readFileFromAssets(Context context, String asstesPath) {
        byte[] buf = null;
        InputStream inputStream = null;
        try {
            // A missing asset throws inside the try, so null is returned. Otherwise the array is
            // sized and filled the same way as in readFile.
            inputStream = context.getAssets().open(asstesPath);
            buf = new byte[inputStream.available()];
            inputStream.read(buf);
        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buf;
    }


    /**
     * 保存文件
     *
     * @param data
     * @param path
     * @return
     */
    public static boolean saveFile(byte[] data, String path, boolean append, int offset) {
        boolean isSuccess = false;

        RandomAccessFile randomAccessFile = null;

        try {
            // Without append, the file is deleted and, after it is reopened, truncated to zero, so
            // data replaces the whole content.
            if (!append) {
                deleteFile(path);
            }

            makeDir(path);
            randomAccessFile = new RandomAccessFile(path, "rw");

            if (!append) {
                randomAccessFile.setLength(0);
            } else {
                // With append, a negative offset writes at the current end and a non-negative one
                // overwrites from that position. Example: for a 10-byte file with offset 4 and 3
                // bytes of data, bytes 4 to 6 change and the length stays 10.
                if (offset < 0) {
                    randomAccessFile.seek(randomAccessFile.length());
                } else {
                    randomAccessFile.seek(offset);
                }
            }


            randomAccessFile.write(data);
            isSuccess = true;
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (Exception e) {
            }
        }

        return isSuccess;
    }

    /**
     * 保存文件
     *
     * @param data
     * @param path
     */
    public static void saveFile(ConcurrentLinkedQueue<byte[]> data, String path) {

        FileOutputStream fileOutStream = null;
        try {
            makeDir(path);
            // The stream is opened without append, so existing content is replaced. Chunks are
            // written in the queue's iteration order, head first, and exceptions are printed but
            // not reported to the caller.
            fileOutStream = new FileOutputStream(path);
            for (byte[] tmp : data) {
                fileOutStream.write(tmp);
            }

            fileOutStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutStream != null) {
                    fileOutStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建文件所在目录
     *
     * @param path
     */
    public static void makeDir(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // A path ending in a slash is taken as the directory itself; any other path is treated
            // as a file, so only its parent is created. An empty or null path does nothing.
            if (!path.endsWith("/")) {
                file = file.getParentFile();
            }
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * Unlike most helpers here, I/O errors propagate to the caller, while the finally block still
     * closes both streams. The target is truncated, not appended to.
     */
    public static void copyAssetsFile(Context context, String asstesPath, String filePath)
            throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(asstesPath);
            FileUtil.makeDir(filePath);
            fos = new FileOutputStream(filePath, false);
            byte[] buffer = new byte[2048];
            int count = 0;
            // Copying stops when read returns zero or -1 at the end of the stream.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
        } finally {
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }


    /**
     * 复制文件
     *
     * @param source
     * @param target
     * @return
     */
    public static boolean copy(String source, String target) {
        boolean result = false;

        File srcFile = new File(source);
        // Returns false when the source is missing, or when the target's parent directory does not
        // exist and cannot be created. IOUtils.deleteFileOrDir is applied to the target before any
        // copying starts.
        if (!srcFile.exists()) {
            return result;
        }

        File targetFile = new File(target);
        IOUtils.deleteFileOrDir(targetFile);

        File parentFile = targetFile.getParentFile();
        if (!parentFile.exists()) {
            boolean mkResult = parentFile.mkdirs();
            if (!mkResult) {
                return result;
            }
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(srcFile);
            outputStream = new FileOutputStream(targetFile);

            IOUtils.copy(inputStream, outputStream);

            result = true;
        } catch (Throwable e) {
            Logging.d(TAG, "copy | error", e);
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
        }

        return result;
    }

    /**
     * 获取存储卡的剩余容量，单位为字节
     *
     * @return availableSpare（byte）
     */
    public static long getDiskAvailableSize() {
        // Returns 0 when external storage is not mounted. Otherwise free bytes are the block size
        // times the available blocks; for example, 4096-byte blocks with 1000 free give 4,096,000.
        if (!existsSdcard()) {
            return 0L;
        }
        File SDCardRoot = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(SDCardRoot.getAbsolutePath());
        // 获取单个数据块的大小(Byte)
        long blockSize = stat.getBlockSize();
        // 空闲的数据块的数量
        long availableBlocks = stat.getAvailableBlocks();
        // 返回SD卡空闲大小
        return (availableBlocks * blockSize);// 单位Byte
    }

    /**
     * 判断当前SDCARD是否存在
     *
     * @return true in case the SDCARD is available, false otherwise
     */
    public static Boolean existsSdcard() {
        // True only when the state equals MEDIA_MOUNTED, so any other state, such as read-only
        // media, counts as absent.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lines are stored as map keys, so repeated lines count once. The result is true when both
     * files hold the same distinct lines, in any order, and false otherwise.
     */
    public static boolean compare(String f1, String f2) throws IOException {
        boolean tag = false;
        Map<String, String> map1 = new HashMap<String, String>();
        Map<String, String> map2 = new HashMap<String, String>();
        String line;
        FileReader fr1 = new FileReader(f1);
        BufferedReader br1 = new BufferedReader(fr1);
        line = br1.readLine();
        while (null != line) {
            map1.put(line, "");
            line = br1.readLine();
        }

        FileReader fr2 = new FileReader(f2);
        BufferedReader br2 = new BufferedReader(fr2);
        line = br2.readLine();
        while (null != line) {
            map2.put(line, "");
            line = br2.readLine();
        }
        int map1Size = map1.size();
        int map2Size = map2.size();
        // The condition reduces to map1Size <= map2Size. A first file with more distinct lines
        // skips it and returns false, and one with fewer returns false in the branch below.
        if (map1Size == map2Size || map1Size <= map2Size) {
            if (map1Size == map2Size) {
                Iterator<Map.Entry<String, String>> it1 = map1.entrySet().iterator();
                Iterator<Map.Entry<String, String>> it2 = map2.entrySet().iterator();
                Map.Entry<String, String> entry1;
                Map.Entry<String, String> entry2;
                // Each line of the first file is searched for by rescanning the second map from
                // the start. Equal sizes with every line found means the sets match, so two empty
                // files compare equal.
                while (it1.hasNext()) {
                    entry1 = it1.next();
                    while (it2.hasNext()) {
                        entry2 = it2.next();
                        if (entry1.equals(entry2)) {
                            break;
                        } else if (!it2.hasNext()) {
                            Logging.i(TAG, "There is new ANR");
                            return false;
                        }
                    }
                    it2 = map2.entrySet().iterator();
                }
            } else if (map1Size < map2Size) {
                return tag;
            }
            tag = true;
        }
        return tag;

    }

    /**
     * 检查文件是否存在
     *
     * @param path
     * @return
     */
    public static boolean fileExist(String path) {
        boolean retValue = false;
        // A path that StringUtil.isEmpty rejects is logged as a warning and reported as absent.
        if (StringUtil.isEmpty(path)) {
            Logging.w(TAG, "geiven path is null");
        } else {
            File rootFile = new File(path);
            if (rootFile.exists()) {
                retValue = true;
            }
        }
        return retValue;
    }

    public static boolean compareFilesize(String f1, String f2) {
        return false;
    }


}
