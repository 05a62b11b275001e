/*
 * Persists one XML config. run serializes the writer and stores the text in an app-private file.
 * It also writes an encoded copy to external storage when a path was found at construction.
 */
package com.iflytek.http.protocol.loadconfig;

import android.content.Context;

import com.iflytek.deviceinfo.ByteEncoder;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StreamUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.XmlWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;

/**
 * 保存配置文件
 *
 */
public class SaveConfigTask implements Serializable, Runnable {
    private static final long serialVersionUID = 1L;

    public static final String TAG = "SaveConfigTaskThread";

    /**
     * 配置ID
     */
    public int mID;

    /**
     * 文件名称
     */
    public String mFileName;

    public String mSdPath;

    public boolean mIsExternDisk;

    /**
     * 需要写入的XML
     */
    public XmlWriter mXmlWriter;

    /**
     * The external path is resolved once, here. If storage is unavailable or the path is empty,
     * mSdPath stays null and only the internal file is written. The file name is appended
     * directly, with no separator added.
     */
    public SaveConfigTask(int id, String fileName, XmlWriter writer) {
        mID = id;
        mFileName = fileName;
        mXmlWriter = writer;

        StoragePathHelper.init();
        if (!StoragePathHelper.isSdcardAvailable())
            return;
        String sdPath = StoragePathHelper.getExternalPath();
        if (!StringUtils.isEmpty(sdPath)) {
            mSdPath = sdPath + mFileName;
        }

    }

    @Override
    public final void run() {
        // Every exception, including a missing file, is caught and printed, so a failed save never
        // propagates to the thread running the task.
        try {
            saveTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存任务
     */
    public final void saveTask() throws FileNotFoundException {
        // The XML is serialized before the context check, so toXML runs even when the save is then
        // skipped.
        String xml = mXmlWriter.toXML();
        Context context = MyApplication.getInstance();
        if (null == context) {
            LogUtils.log(TAG, "保存失败, ID=" + mID);
        } else {
            if (null != xml) {
                FileOutputStream fos;
                // MODE_PRIVATE replaces any earlier file of the same name.
                fos = context.openFileOutput(mFileName, Context.MODE_PRIVATE);
                // getBytes() without an argument uses the platform default charset.
                byte[] bytes = xml.getBytes();
                StreamUtils.write(fos, bytes);
                StreamUtils.close(fos);

                // 没有SD卡路径时只保存内部文件
                if (mSdPath != null) {
                    FileOutputStream fos2;
                    fos2 = new FileOutputStream(mSdPath);
                    // The external copy holds the ByteEncoder form of the bytes, not the plain XML
                    // written internally.
                    String encoded = ByteEncoder.encode(xml.getBytes());
                    StreamUtils.write(fos2, encoded.getBytes());
                    StreamUtils.close(fos2);
                }
            }
        }
    }


}
