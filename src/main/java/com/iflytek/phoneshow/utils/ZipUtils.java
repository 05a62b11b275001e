/*
 * Wraps zip4j to extract an archive into a folder, optionally with a password, and to build an
 * archive from one file or a whole folder. Each method catches ZipException, prints it and returns
 * false, and returns true otherwise; the shorter overloads pass a null password.
 */
package com.iflytek.phoneshow.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;
import net.lingala.zip4j.util.Zip4jUtil;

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
            ZipFile zipFile = new ZipFile(src);
            // A null or empty password leaves the archive opened without one.
            if (!TextUtils.isEmpty(pwd)) {
                zipFile.setPassword(pwd.toCharArray());
            }
            // The ZipFile is built before dir is checked; a null or empty dir becomes a
            // ZipException and so a false result.
            if (!Zip4jUtil.isStringNotNullAndNotEmpty(dir)) {
                throw new ZipException("output path is null or invalid");
            }
            zipFile.extractAll(dir);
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
            ZipFile zipFile = new ZipFile(zipPath);
            ZipParameters parameters = new ZipParameters();
            // true selects STORE, which writes entries uncompressed; false selects DEFLATE.
            if (compressLeve){
                parameters.setCompressionMethod(Zip4jConstants.COMP_STORE);//存储
            }else{
                parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);//标准压缩
            }
            
            // A non-empty psd turns on standard zip encryption with that password.
            if(!TextUtils.isEmpty(psd)){
            	parameters.setEncryptFiles(true);
            	parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            	parameters.setPassword(psd.toCharArray());
            }
            File file = new File(rawPath);
            // An existing target file ends the call with false before anything is written.
            if (new File(zipPath).exists()) {
                throw new ZipException("zip file: " + zipPath + " already exists");
            }
            if (file.isDirectory()) {
                zipFile.addFolder(file, parameters);
            } else {
                // A single file is wrapped in a one-element list for createZipFile.
                ArrayList<File> list = new ArrayList<File>();
                list.add(file);
                zipFile.createZipFile(list, parameters);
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
