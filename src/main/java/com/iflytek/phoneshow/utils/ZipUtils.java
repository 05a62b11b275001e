package com.iflytek.phoneshow.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import net.lingala.zip4j.a.c;
import net.lingala.zip4j.c.b;
import net.lingala.zip4j.c.m;
import net.lingala.zip4j.e.a;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.f.e;

/**
 * zip工具类
 * 
 *
 */
public final class ZipUtils {

    /**
     * 解压缩
     * @param src 原zip文件
     * @param dir 解压缩到dir目录,目录已经存在时,解压到dir目录下
     * @param pwd 密码
     * @return 是否解压缩成功
     */
    public static boolean unzip(String src, String dir, String pwd) {
        try {
            c zipFile = new c(src);
            if (!TextUtils.isEmpty(pwd)) {
                // A non-empty password that fails this check raises NullPointerException, which
                // the ZipException handler does not catch.
                if (e.a(pwd)) {
                    zipFile.a(pwd.toCharArray());
                } else {
                    throw new NullPointerException();
                }
            }
            if (!e.a(dir)) {
                throw new ZipException("output path is null or invalid");
            }
            // Prepares the output directory before the archive model is read.
            e.b(dir);
            if (zipFile.b == null) {
                zipFile.a();
            }
            if (zipFile.b == null) {
                throw new ZipException("Internal error occurred when extracting zip file");
            }
            // State 1 means busy; the extraction is refused instead of overlapping a running
            // operation.
            if (zipFile.c.a == 1) {
                throw new ZipException("invalid operation - Zip4j is in busy state");
            }
            a extractor = new a(zipFile.b);
            net.lingala.zip4j.d.a progressMonitor = zipFile.c;
            boolean runInThread = zipFile.d;
            b centralDirectory = extractor.a.b;
            if (centralDirectory == null || centralDirectory.a == null) {
                throw new ZipException("invalid central directory in zipModel");
            }
            ArrayList fileHeaders = centralDirectory.a;
            // 更新进度状态后开始解压
            progressMonitor.c = 1;
            progressMonitor.b = a.a(fileHeaders);
            progressMonitor.a = 1;
            // In thread mode the method returns true as soon as the thread starts, so failures
            // during extraction are not reported in the return value.
            if (runInThread) {
                new net.lingala.zip4j.e.b(extractor, "Zip4j", fileHeaders, progressMonitor, dir).start();
            } else {
                extractor.a(fileHeaders, null, progressMonitor, dir);
            }
        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    public static boolean unzip(String src, String dir){
    	return unzip(src,dir,null);
    }


    /**
     * 压缩
     * @param rawPath 原文件或文件夹路径
     * @param zipPath 压缩的zip文件路径
     * @param compressLeve 压缩存储方式
     * @param psd 密码
     * @return 是否压缩成功
     */
    public static boolean zipFileOrFolder(String rawPath, String zipPath, boolean compressLeve,String psd) {
        try {
            c zipFile = new c(zipPath);
            m parameters = new m();
            // Here true means storing without compression (method 0); false selects deflate
            // (method 8).
            if (compressLeve){
                parameters.a = 0;//存储
            }else{
                parameters.a = 8;//标准压缩
            }
            
            if(!TextUtils.isEmpty(psd)){
            	parameters.c = true;
            	parameters.d = 0;
            	if(psd!=null){
            		parameters.f = psd.toCharArray();
            	}
            }
            File file = new File(rawPath);
            if (file.isDirectory()) {
                // An existing target zip is rejected, so callers must delete an old archive before
                // zipping again.
                if (e.d(zipFile.a)) {
                    throw new ZipException(new StringBuffer("zip file: ").append(zipFile.a)
                            .append(" already exists. To add files to existing zip file use addFolder method")
                            .toString());
                }
                zipFile.c();
                zipFile.b.f = false;
                zipFile.b();
                if (zipFile.b == null) {
                    throw new ZipException("internal error: zip model is null");
                }
                net.lingala.zip4j.g.a zipEngine = new net.lingala.zip4j.g.a(zipFile.b);
                net.lingala.zip4j.d.a progressMonitor = zipFile.c;
                boolean runInThread = zipFile.d;
                if (!e.d(file.getAbsolutePath())) {
                    throw new ZipException("input folder does not exist");
                }
                if (!file.isDirectory()) {
                    throw new ZipException("input file is not a folder, user addFileToZip method to add files");
                }
                if (!e.c(file.getAbsolutePath())) {
                    throw new ZipException(new StringBuffer("cannot read folder: ").append(file.getAbsolutePath())
                            .toString());
                }
                // 根据是否包含根目录决定压缩包内路径的基准目录
                parameters.k = parameters.h
                        ? file.getAbsolutePath() != null
                        ? file.getAbsoluteFile().getParentFile() != null
                        ? file.getAbsoluteFile().getParentFile().getAbsolutePath() : ""
                        : file.getParentFile() != null ? file.getParentFile().getAbsolutePath() : ""
                        : file.getAbsolutePath();
                ArrayList list = e.a(file, parameters.e);
                if (parameters.h) {
                    list.add(file);
                }
                zipEngine.a(list, parameters, progressMonitor, runInThread);
            } else {
                ArrayList<File> list = new ArrayList<File>();
                list.add(file);
                if (!e.a(zipFile.a)) {
                    throw new ZipException("zip file path is empty");
                }
                if (e.d(zipFile.a)) {
                    throw new ZipException(new StringBuffer("zip file: ").append(zipFile.a)
                            .append(" already exists. To add files to existing zip file use addFile method").toString());
                }
                if (!e.a(list)) {
                    throw new ZipException("One or more elements in the input ArrayList is not of type File");
                }
                zipFile.c();
                zipFile.b.f = false;
                // Split size -1 disables splitting for the single-file archive.
                zipFile.b.g = -1L;
                zipFile.b();
                if (zipFile.b == null) {
                    throw new ZipException("internal error: zip model is null");
                }
                if (!e.a(list)) {
                    throw new ZipException("One or more elements in the input ArrayList is not of type File");
                }
                if (zipFile.c.a == 1) {
                    throw new ZipException("invalid operation - Zip4j is in busy state");
                }
                if (e.d(zipFile.a) && zipFile.b.f) {
                    throw new ZipException("Zip file already exists. Zip file format does not allow updating split/spanned files");
                }
                new net.lingala.zip4j.g.a(zipFile.b).a(list, parameters, zipFile.c, zipFile.d);
            }
        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    public static boolean zipFileOrFolder(String rawPath, String zipPath, boolean compressLeve){
    	return zipFileOrFolder(rawPath,zipPath,compressLeve,null);
    }
}
