/*
 * Static helpers for Android file work: reading names and extensions, formatting sizes and dates,
 * copying, moving, copying directory trees, deleting recursively, searching, totalling sizes,
 * writing an object as JSON and saving a Bitmap as JPEG. Most operations use java.io File and byte
 * streams. Two copy overloads go through NIO channels with a direct buffer instead. Progress goes
 * out through IProgressIndicator for move and through CopingProgress for the channel copy. The
 * recursive methods call themselves on each child, and delAllFile and delFolder call each other so
 * that a directory's contents are removed before the directory itself.
 */
package com.iflytek.phoneshow.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressLint("DefaultLocale")
public final class FileUtils{
    public static String getMimeType(File file) {
        return getMimeType(file.getName());
    }

    /**
     * The lookup key is the text after the last dot, so a name with no dot is looked up with an
     * empty extension.
     */
    public static String getMimeType(String fileName) {
        String extension = getExtension(fileName);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * The dot is not included: "a.tar.gz" gives "gz", while "readme", "name." and null all give
     * "".
     */
    public static String getExtension(String fileName) {
        if (fileName == null) return "";
        int index = fileName.lastIndexOf(".");
        if (index == -1) return "";
        return fileName.substring(index + 1);
    }

    /**
     * The private constructor keeps this a holder of static methods only.
     */
    private FileUtils() {
    }

    /**
     * 获取文件大小
     *
     * @param size
     * @return
     */
    public final static String getFileSize(long size) {
        String fileSize = null;
        // The thresholds use strict greater-than on binary units, so exactly 1024 stays "1024 B",
        // 1536 becomes "1.50 KB" and 1048576 becomes "1024.00 KB"; String.format uses the default
        // locale, so the decimal separator may be a comma.
        if (size > 1073741824L) {
            fileSize = String.format("%.2f", size / (double) 1073741824L) + " GB";
        } else if (size > 1048576) {
            fileSize = String.format("%.2f", size / (double) 1048576) + " MB";
        } else if (size > 1024) {
            fileSize = String.format("%.2f", size / (double) 1024) + " KB";
        } else {
            fileSize = size + " B";
        }

        return fileSize;
    }

    /**
     * 获取文件最后修改日期
     *
     * @param date
     *         毫秒
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public final static String getFileDate(long date) {

        // The long is read as milliseconds since the epoch, with the default time zone and locale
        // month names and no time of day.
        DateFormat fmt = new SimpleDateFormat("dd MMM yyyy");
        String result = fmt.format(date);

        return result;
    }

    /**
     * 获取文件的绝对路径
     *
     * @param path
     * @return
     */
    public final static String getAbsolutePath(File path) {
        // A null file passes through as null.
        return null == path ? null : path.getAbsolutePath();
    }

    /**
     * 获取文件的规范路径
     *
     * @param path
     * @return
     */
    public final static String getCanonicalPath(File path) {
        // Null comes back both for a null file and when canonical resolution throws IOException,
        // so a caller cannot tell the two cases apart.
        String ret = null;
        try {
            if (null != path) {
                ret = path.getCanonicalPath();
            }
        } catch (IOException e) {
        }
        return ret;
    }

    /**
     * 获取文件扩展名（包括“.”）
     *
     * @param file
     * @return
     */
    public final static String getExtensionWithDot(File file) {
        // Unlike getExtension, the dot is kept: "photo.jpg" gives ".jpg", while a name without a
        // dot or a null file gives "".
        if (null == file) {
            return "";
        }

        String name = file.getName();
        int offset = name.lastIndexOf(".");
        return -1 == offset ? "" : name.substring(offset);
    }

    /**
     * The result of parseFilePath holds the parent directory, the base name, and the matched
     * extension with its dot, which stays null when no extension matched.
     */
    public static final class FilePath {
        public String path, name, extWithDot;

        public final File toFile() {
            // extWithDot goes through LengthUtils.safeString before it is appended, because
            // parseFilePath leaves it null when nothing matched.
            return new File(path, name + LengthUtils.safeString(extWithDot));
        }
    }

    /**
     * 根据完整的文件路径，解析文件名和后缀名
     *
     * @param filePath
     * @return
     */
    public final static FilePath parseFilePath(String filePath, Collection<String> exts) {
        // exts entries are given without a leading dot and are tried in iteration order, and the
        // first case-sensitive match wins: with ["mp3"], "/sdcard/x/song.mp3" gives path
        // "/sdcard/x", name "song" and extWithDot ".mp3". With "gz" listed before "tar.gz",
        // "a.tar.gz" yields the name "a.tar".
        File file = new File(filePath);
        FilePath path = new FilePath();
        path.path = LengthUtils.safeString(file.getParent());
        path.name = file.getName();
        String ext = null;
        for (String ext2 : exts) {
            ext = "." + ext2;
            if (path.name.endsWith(ext)) {
                path.extWithDot = ext;
                // The extension's length plus one for its dot is removed: "song.mp3" has length 8,
                // so 8 - 3 - 1 = 4 leaves "song".
                path.name = path.name.substring(0, path.name.length() - ext2.length() - 1);
                break;
            }
        }

        return path;
    }

    /**
     * 拷贝文件
     *
     * @param fromFile
     * @param toFile
     * @throws IOException
     */
    public static void copy(File fromFile, File toFile) throws IOException {
        // A missing source returns without creating the target or raising an error.
        if (!fromFile.exists()) return;
        // The buffer length comes from the source length passed through MathUtils.adjust with the
        // bounds 1024 and 512 * 1024.
        byte[] buf = new byte[MathUtils.adjust((int) fromFile.length(), 1024, 512 * 1024)];
        InputStream fis = null;
        OutputStream fos = null;
        try {
            //把父目录建出来
            if (toFile != null) {
                File parentFile = toFile.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
            }
            fis = new FileInputStream(fromFile);
            fos = new FileOutputStream(toFile);
            int size = fis.read(buf);
            // read returns -1 only at end of stream, so the loop stops there.
            while (size >= 0) {
                fos.write(buf, 0, size);
                size = fis.read(buf);
            }
        } finally {
            // Errors from close are swallowed, but an open, read or write error still propagates
            // to the caller.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 剪切文件
     *
     * @param fromDir
     *         必须是目录
     * @param toDir
     *         必须是目录
     * @param fileNames
     *         文件名字不能包括路径
     * @param indicator
     * @return 成功移动的文件数
     */
    public static int move(File fromDir, File toDir, String[] fileNames, IProgressIndicator indicator) {
        int movedFileCount = 0;
        int fileIndex = 0;
        int maxIndex = fileNames.length;
        // Progress fires about every twentieth of the list: 50 names give a step of max(1, 50 /
        // 20) = 2, so reports come at indices 2, 4, 6 and so on, and fewer than 40 names give a
        // step of 1.
        int indicatorStep = Math.max(1, maxIndex / 20);
        // 一旦重命名失败，后续文件都改为拷贝后删除
        boolean renameWorks = true;

        // One 128 KB buffer is reused for every file that has to be copied.
        byte[] buffer = new byte[128 * 1024];
        for (String name : fileNames) {
            File fromFile = new File(fromDir, name);
            File toFile = new File(toDir, name);
            fileIndex++;

            // While renameWorks is true, a renamed file is counted and the loop continues, so it
            // skips both the copy and the progress report below.
            renameWorks = renameWorks && fromFile.renameTo(toFile);
            if (renameWorks) {
                movedFileCount++;
                continue;
            }

            OutputStream fos = null;
            InputStream fis = null;
            try {
                fis = new FileInputStream(fromFile);
                fos = new FileOutputStream(toFile);
                int size = fis.read(buffer);
                while (size >= 0) {
                    fos.write(buffer, 0, size);
                    size = fis.read(buffer);
                }
            } catch (IOException e) {
                // When a copy fails, the source is neither deleted nor counted, and whatever part
                // of the target was written is left in place.
                System.err.println(e.getMessage());
                continue;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }

            // The result of delete is not checked; the file counts as moved once its bytes were
            // copied.
            fromFile.delete();
            movedFileCount++;

            if (indicator != null && fileIndex % indicatorStep == 0) {
                // The parameters are what = 0, the 1-based index of the current file and the total
                // number of names.
                indicator.setProgressDialogMessage(0, fileIndex, maxIndex);
            }
        }

        return movedFileCount;
    }

    /**
     * 拷贝文件
     *
     * @param input
     * @param output
     * @throws IOException
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {
        // Closing a channel from Channels.newChannel also closes its wrapped stream, so the
        // caller's input and output are both closed when this returns.
        ReadableByteChannel readIn = null;
        WritableByteChannel writeOut = null;
        try {
            readIn = Channels.newChannel(input);
            writeOut = Channels.newChannel(output);
            ByteBuffer buffer = ByteBuffer.allocateDirect(512 * 1024);
            // The loop ends when read returns 0 or -1.
            while ((readIn.read(buffer)) > 0) {
                // flip limits the buffer to the bytes just read so that write drains exactly those
                // bytes.
                buffer.flip();
                writeOut.write(buffer);
                // After the write, position equals the old limit, so this flip sets position back
                // to 0 with the limit at the bytes just written, and the next read fills at most
                // that many bytes.
                buffer.flip();
            }
        } finally {
            if (writeOut != null) {
                try {
                    writeOut.close();
                } catch (IOException e) {
                }
            }
            if (readIn != null) {
                try {
                    readIn.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The callback receives the running total of bytes copied so far.
     */
    public static interface CopingProgress {
        void progress(long copiedBytesCount);
    }

    /**
     * 拷贝文件
     *
     * @param input
     * @param output
     * @param bufferSize
     * @param progress
     * @throws IOException
     */
    public static void copy(InputStream input, OutputStream output, int bufferSize, CopingProgress progress) throws IOException {
        ReadableByteChannel readIn = null;
        WritableByteChannel writeOut = null;
        try {
            readIn = Channels.newChannel(input);
            writeOut = Channels.newChannel(output);
            // A negative bufferSize makes allocateDirect throw IllegalArgumentException; a size of
            // 0 makes the first read return 0, so nothing is copied.
            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
            long copiedBytes = 0;
            while ((readIn.read(buffer)) > 0) {
                buffer.flip();

                // After flip, remaining() is the count of bytes just read, and the callback runs
                // before that chunk is written.
                copiedBytes += buffer.remaining();
                if (progress != null) {
                    progress.progress(copiedBytes);
                }
                writeOut.write(buffer);
                buffer.flip();
            }
        } finally {
            if (writeOut != null) {
                try {
                    writeOut.close();
                } catch (IOException e) {
                }
            }
            if (readIn != null) {
                try {
                    readIn.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 从srcFile拷贝文件到decFile
     *
     * @param srcFile
     * @param decFile
     * @param cover
     * @param deleteSrc
     */
    public static void copyfile(File srcFile, File decFile, Boolean cover, Boolean deleteSrc) {

        // A source that is missing, not a regular file or not readable returns silently. The
        // Boolean parameters are unboxed: a null cover throws only when the target already exists,
        // and a null deleteSrc throws after the copy.
        if (!srcFile.exists() || !srcFile.isFile() || !srcFile.canRead()) {
            return;
        } else {
            // 创建目的目录
            if (!decFile.getParentFile().exists()) {
                // decFile must have a parent path, since getParentFile is dereferenced directly.
                decFile.getParentFile().mkdirs();
            }

            // 是否覆盖原文件
            if (decFile.exists() && cover) {
                // Without cover, FileOutputStream still truncates an existing target, so cover
                // only adds an explicit delete first.
                decFile.delete();
            }

            try {
                FileInputStream fi = new FileInputStream(srcFile);
                FileOutputStream fo = new FileOutputStream(decFile);
                int c;
                byte[] buffer = new byte[8 * 1024];
                while ((c = fi.read(buffer)) > 0) {
                    fo.write(buffer, 0, c);
                }

                fi.close();
                fo.close();
                // The source is deleted only after both streams closed without error. Every
                // exception is printed and swallowed, so the caller gets no signal of failure.
                if (deleteSrc) {
                    srcFile.delete();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

    }

    public static String copyToFolder(File sourceFile, File dir, String newFileName, Boolean isMove) {

        // The result is the target's full path, or null for an unusable source, a non-directory
        // dir or a failed copy.
        if (!sourceFile.exists() || !sourceFile.isFile() || !sourceFile.canRead()) {
            return null;
        }
        // The copy goes ahead when dir is missing or is already a directory; an existing plain
        // file at dir returns null, and the mkdirs result is not checked.
        if (!dir.exists() || dir.isDirectory()) {
            dir.mkdirs();
        } else {
            return null;
        }
        // A blank newFileName keeps the source's own name.
        String outFileFullName = dir.getAbsolutePath() + "/" + (StringUtil.isBlank(newFileName) ? sourceFile.getName() : newFileName);
        // When the source and target paths match ignoring case, nothing is copied and the path is
        // returned, so a file is never opened for output onto itself.
        if (sourceFile.getAbsolutePath().equalsIgnoreCase(new File(outFileFullName).getAbsolutePath())) {
            return outFileFullName;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(outFileFullName);
            byte[] buf = new byte[1024];
            int size = fis.read(buf);
            while (size > 0) {
                fos.write(buf, 0, size);
                size = fis.read(buf);
            }
            // The source is deleted only when the whole loop ran without an exception, and before
            // the finally block closes the streams.
            if (isMove) {
                sourceFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return outFileFullName;
    }

    /**
     * Copy the source file or dir to a destination. Unlike
     * copyfile which accepts only files the source parameter in this method
     * may also be a directory to be copied into destination
     *
     * @param srcFile
     * @param dstDir
     * @param cover
     * @param deleteSrc
     * @throws java.io.IOException
     */
    public static void copyDirectory(File srcFile, File dstDir, boolean cover, boolean deleteSrc) throws IOException {
        // For a file source, an existing directory at dstDir receives the file inside it;
        // otherwise dstDir is taken as the target file path, and its parent is created.
        if (!srcFile.isDirectory()) {
            String decPath = dstDir.getAbsolutePath();
            // 如果是一个目录
            if (dstDir.isDirectory()) {
                if (!dstDir.exists()) {
                    boolean result = dstDir.mkdirs();
                    if (!result) {
                        throw new IOException("Cannot create dir " + dstDir.getAbsolutePath());
                    }

                }
                String srcPath = srcFile.getAbsolutePath();
                // The substring keeps the leading slash, so dstDir "/a" with source "/x/b.txt"
                // gives "/a//b.txt", which File normalizes to "/a/b.txt".
                decPath = decPath + "/" + srcPath.substring(srcPath.lastIndexOf("/"));
            }
            // 如果文件不存在
            else {
                File dp = dstDir.getParentFile();
                if (dp != null && !dp.exists()) {
                    boolean result = dp.mkdirs();
                    if (!result) {
                        throw new IOException("Cannot create dir " + dp.getAbsolutePath());
                    }
                }
            }

            File decFile = new File(decPath);
            // 是否覆盖原文件
            if (decFile.exists() && cover) {
                decFile.delete();
            }

            InputStream in = new FileInputStream(srcFile);
            OutputStream out = new FileOutputStream(decPath);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int c;
            while ((c = in.read(buf)) > 0) {
                out.write(buf, 0, c);
            }
            in.close();
            out.close();

            // The parent path is saved before the delete. Once its last child has been moved, the
            // now-empty parent is deleted as well; this also runs when deleteSrc is false, but it
            // removes only a directory that is already empty.
            String srcParent = srcFile.getParent();
            // 删除原文件
            if (srcFile.exists() && deleteSrc) {
                srcFile.delete();
            }

            File path = new File(srcParent);
            if (path.exists() && path.isDirectory() && (path.list() == null || path.list().length == 0)) {
                Log.e("fileops", "delete empty dir after del all children" + srcParent + "rsult:" + path.delete());
            }

        } else { // 如果是一个目录
            // With deleteSrc, an empty source directory is just deleted and never created at the
            // destination.
            if (deleteSrc && (srcFile.list() == null || srcFile.list().length == 0)) {
                Log.e("fileops", "delete empty dir first in" + srcFile.getAbsolutePath() + "result:" + srcFile.delete());
                return;
            }
            if (!dstDir.exists()) {
                boolean result = dstDir.mkdirs();
                if (!result) {
                    throw new IOException("Cannot create dir " + dstDir.getAbsolutePath());
                }
            }

            // Each child maps to the same name under dstDir. A file child's target does not exist
            // yet, so it takes the file branch, and dstDir/name becomes its path.
            String files[] = srcFile.list();
            for (int i = 0; i < files.length; i++) {
                copyDirectory(new File(srcFile, files[i]), new File(dstDir, files[i]), cover, deleteSrc);
            }
        }
    }

    // 读文本文件
    public static String readTxt(String path) {
        return readTxt(path, "utf-8");
    }

    /**
     * The file is read in chunks of 100 chars. An empty file gives "", and any IOException,
     * including a missing file or an unsupported charset name, gives null.
     */
    public static String readTxt(String path, String charsetName) {
        String result = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charsetName));
            char[] buf = new char[100];
            int len = reader.read(buf, 0, buf.length);
            StringBuilder builder = new StringBuilder();
            while (len > 0) {
                builder.append(buf, 0, len);
                len = reader.read(buf, 0, buf.length);
            }
            reader.close();
            reader = null;
            result = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 递归求取目录大小
    public static long getFolderSize(File f) {
        // A path that does not exist gives 0, and a directory that cannot be listed adds nothing.
        long size = 0;
        if (f.exists()) {
            if (f.isDirectory()) {
                File[] fileList = f.listFiles();
                if (fileList != null) {
                    for (int i = 0; i < fileList.length; i++) {
                        size = size + getFolderSize(fileList[i]);
                    }
                }
            } else {
                size = f.length();
            }
        }
        return size;
    }

    /**
     * 把object对象串行化到文件中
     *
     * @param obj
     * @param serializeFilePath
     */
    public static void serializeObjectToFile(Object obj, String serializeFilePath) {
        // A null object or a blank path throws immediately, and every later failure is reported as
        // an unchecked IllegalStateException.
        if (obj == null || StringUtil.isBlank(serializeFilePath)) {
            throw new IllegalStateException();
        }

        String objectString = JSON.toJSONString(obj);

        File serializeFile = new File(serializeFilePath);
        File parent = serializeFile.getParentFile();
        if (parent != null && !parent.exists()) {
            if (!parent.mkdirs())
                throw new IllegalStateException("Can't mkdirs of serializeFile=" + parent.getAbsolutePath());
        }

        if (!serializeFile.exists()) {
            try {
                serializeFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                throw new IllegalStateException("Can't create serializeFile=" + serializeFile.getAbsolutePath());
            }
        }

        try {
            // With append set to false, any earlier content is replaced by the UTF-8 JSON text.
            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(serializeFile, false), "utf-8");
            osw.write(objectString);
            osw.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException("IOException when serialize object to file");
        }
    }

    /**
     * 创建某个目录
     *
     * @param dirName
     * @return
     */
    public static boolean createDirectory(String dirName) {
        if (LengthUtils.isEmpty(dirName))
            return false;
        File mCapPicDirPath = new File(dirName);
        // No directory is made when SDCardManager.SDExist reports no card.
        if (!SDCardManager.SDExist()) {
            return false;
        }
        if (mCapPicDirPath.isDirectory()) {
            return true;
        } else {
            // true is returned without checking the mkdirs result, so it means the directory was
            // requested, not that it now exists.
            mCapPicDirPath.mkdirs();
            return true;
        }

    }

    public static void delFile(String fileNameAndPath) {
        File myFilePath = new File(fileNameAndPath);
        if (myFilePath.exists()) {
            myFilePath.delete();
        }
    }

    public static void delFolder(String folderPath) {
        delFolder(folderPath, null);
    }

    /**
     * 删除指定文件夹及其下所有文件
     *
     * @param folderPath
     * 文件夹完整绝对路径
     */
    public static void delFolder(String folderPath, List<String> excludePaths) {
        try {
            // This check compares the raw folderPath string, while delAllFile compares absolute
            // paths, so exclusions must be absolute paths to match both checks.
            if (excludePaths != null && excludePaths.contains(folderPath))
                return;// 不删除指定的文件夹
            delAllFile(folderPath, excludePaths); // 删除完里面所有内容
            File myFilePath = new File(folderPath);
            // When the folder is missing, a sibling named folderPath + ".zip" is deleted instead.
            File zipFile = new File(folderPath + ".zip");
            if (myFilePath.exists()) {
                // delete fails without notice if excluded entries are still inside the folder.
                myFilePath.delete(); // 删除空文件夹
            } else if (zipFile.exists()) {
                zipFile.delete();
            } else {
                Log.e("aa", "file not exist");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean delAllFile(String path) {
        return delAllFile(path, null);
    }

    /**
     * 删除指定文件夹下的所有文件
     *
     * @param path
     * @param excludePaths
     */
    public static boolean delAllFile(String path, List<String> excludePaths) {
        // The result is true for an excluded path or an empty directory and false for a missing
        // path or a non-directory. Otherwise it is true only if at least one subdirectory was
        // handled, so a directory holding only two files returns false even after both are
        // deleted.
        boolean bea = true;

        File file = new File(path);
        if (excludePaths != null && excludePaths.contains(file.getAbsolutePath()))
            return bea;

        if (!file.exists()) {
            bea = false;
            return bea;
        }
        if (!file.isDirectory()) {
            bea = false;
            return bea;
        }

        String[] tempList = file.list();
        File temp = null;
        if (tempList == null || tempList.length == 0) {
            return bea;
        }
        bea = false;
        for (int i = 0; i < tempList.length; i++) {
            // The child path here checks for a trailing separator, but the recursive calls below
            // always join with "/".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }

            if (excludePaths != null && excludePaths.contains(temp.getAbsolutePath())) {
                continue;
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // The two calls recurse into each other: delAllFile empties the child, then
                // delFolder runs delAllFile once more on the emptied child, which returns at once,
                // before deleting it.
                delAllFile(path + "/" + tempList[i], excludePaths);// 先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i], excludePaths);// 再删除空文件夹
                bea = true;
            }
        }
        return bea;
    }

    /**
     * 获取sd卡剩余空间，单位字节
     *
     * @return
     */
    public static long getSdCardAvailableSize() {
        long available = 0;
        File sdcard_dir = Environment.getExternalStorageDirectory();
        long blockSize = 0;
        try {
            StatFs sf = new StatFs(sdcard_dir.getPath());
            // getBlockSize and getAvailableBlocks return ints that are widened to long here, so
            // the product below cannot overflow int; any StatFs failure leaves blockSize at 0,
            // which makes the result 0.
            blockSize = sf.getBlockSize();
            available = sf.getAvailableBlocks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        available = blockSize * available;
        return available;
    }

    /**
     * 递归计算目录下所有文件大小之和
     *
     * @return
     */
    public static long getTotalSizeOfFilesInDir(final File file) {
        // A path that does not exist is not a file and lists as null, so it gives 0.
        if (file.isFile())
            return file.length();
        final File[] children = file.listFiles();
        long total = 0;
        if (children != null)
            for (final File child : children)
                total += getTotalSizeOfFilesInDir(child);
        return total;
    }

    /**
     * 获取文件最后修改日期
     *
     * @param path
     * @return
     */
    public static long getFileLastModifyDate(String path) {
        File file = new File(path);
        long result = 0;
        if (file.exists()) {
            // A missing file gives 0.
            result = file.lastModified();
        }

        return result;
    }

    /**
     * 返回文件大小
     *
     * @param path
     * @return
     */
    public static long getFileSize(String path) {
        File file = new File(path);
        long result = 0;
        if (file.exists()) {
            // A missing file gives 0.
            result = file.length();
        }

        return result;
    }

    /**
     * 获取文件名，不带后缀
     *
     * @param fileName
     * @return
     */
    public static String getFileName(String fileName) {
        String result = "";
        if (!TextUtils.isEmpty(fileName)) {
            // Everything from the last dot onward is removed: "a.b.txt" gives "a.b", ".hidden"
            // gives "", and null or "" gives "".
            int len = fileName.lastIndexOf(".");
            if (len >= 0) {
                result = fileName.substring(0, len);
            } else {
                result = fileName;
            }
        }
        return result;
    }

    /**
     * 获取文件名后缀
     *
     * @param fileName
     * @return
     */
    public static String getFileNameSuffix(String fileName) {
        String result = "";
        if (!TextUtils.isEmpty(fileName)) {
            int len = fileName.lastIndexOf(".");
            if (len >= 0) {
                // "a.b.txt" gives "txt", while "a." and a name without a dot both give "".
                result = fileName.substring(len + 1, fileName.length());
            }
        }
        return result;
    }

    /**
     * 文件搜索 （模糊）
     *
     * @param filePath
     *         搜索路径
     * @param isInChild
     *         是不是搜子文件夹下文件
     * @param isFile
     *         true只要文件 false文件和匹配的文件夹都要
     * @param keyWord
     *         关键字
     * @param isWholeMatch
     *         是否是全字匹配
     * @return
     */
    public static File[] searchFile(File filePath, final boolean isInChild, final boolean isFile, final String keyWord, final boolean isWholeMatch) {
        // 列出file目录下所有满足条件的文件
        File[] files = filePath.listFiles(new FileFilter() {
            @SuppressLint("DefaultLocale")
            @Override
            public boolean accept(File subFile) {
                // Every directory passes the filter so that it can be searched, while a file
                // passes only when its name matches the keyword.
                if (subFile.isDirectory()) {
                    return true;
                } else if (subFile.isFile()) {
                    String filename = subFile.getName(); // 文件名
                    if (isWholeMatch) { // 是否是全字匹配
                        if (filename.equalsIgnoreCase(keyWord)) {
                            return true;
                        }
                    } else {
                        if (filename.toLowerCase().contains(keyWord.toLowerCase())) { // 不是全字匹配
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // 创建一个存放文件的动态数组
        List<File> fileList = new ArrayList<File>();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Matching files at this level are always kept; directories are followed only with
                // isInChild, so without it no directory ever appears in the result.
                if (files[i].isFile()) {
                    fileList.add(files[i]);
                } else if (isInChild) {
                    // 递归调用
                    File[] s = searchFile(files[i], isInChild, isFile, keyWord, isWholeMatch);
                    // With isFile, only the files found below this directory are kept.
                    if (isFile) {// 要文件
                        for (int j = 0; j < s.length; j++)
                            if (s[j].isFile()) {
                                fileList.add(s[j]);
                            }
                    } else {// 要文件夹
                        // Without isFile, this directory is added when its own name matches,
                        // followed by the files and matching directories the recursive call
                        // returned.
                        if (isWholeMatch ? files[i].getName().equalsIgnoreCase(keyWord) : files[i].getName().toLowerCase().contains(keyWord.toLowerCase())) {
                            fileList.add(files[i]);
                        }
                        for (int j = 0; j < s.length; j++)
                            if (s[j].isFile()) {
                                fileList.add(s[j]);
                            } else if (s[j].isDirectory()) {
                                if (isWholeMatch) {
                                    if (s[j].getName().equalsIgnoreCase(keyWord)) {
                                        fileList.add(s[j]);
                                    }
                                } else {
                                    if (s[j].getName().toLowerCase().contains(keyWord.toLowerCase())) {
                                        fileList.add(s[j]);
                                    }
                                }
                            }
                    }
                }
            }

        }
        // An empty or unlistable directory gives an empty array, never null.
        files = new File[fileList.size()];
        fileList.toArray(files);
        return files;
    }

    /**
     * Bitmap写入文件
     */
    public static boolean bitmpToFile(Bitmap bitmap, File file, int quality) {
        // quality is passed straight to Bitmap.compress, which takes 0 to 100. true is returned
        // once compress has been called, whatever compress itself returned; a target that cannot
        // be opened gives false.
        if (bitmap == null || file == null) return false;

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (out != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    public static boolean isMP4(String fileName) {
        // The check is a case-insensitive suffix without a dot, so "video.MP4" matches, and so
        // does any name ending in "mp4".
        if (!TextUtils.isEmpty(fileName)) return fileName.toLowerCase().endsWith("mp4");
        return false;
    }

    public static boolean isFileExist(String filePath) {
        // filePath must not be null, since the File constructor throws NullPointerException for
        // null.
        return new File(filePath).exists();
    }
}
