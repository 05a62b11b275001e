package com.iflytek.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.ui.MyApplication;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;

public final class AsyncWriterThreadPoll {

    /**
     * Task that saves one XmlWriter's output to a file and, for internal storage, also to
     * SharedPreferences with the same name.
     */
    public static final class WriterTask implements Serializable, Runnable {
        private static final long serialVersionUID = 1L;

        public final int mID;
        public final boolean mIsExternDisk;
        public final String mFileName;
        public final XmlWriter mXmlWriter;

        public WriterTask(int mID, boolean mIsExternDisk, String mFileName, XmlWriter mXmlWriter) {
            super();
            this.mID = mID;
            this.mIsExternDisk = mIsExternDisk;
            this.mFileName = mFileName;
            this.mXmlWriter = mXmlWriter;
        }

        @Override
        public final void run() {
            try {
                saveTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 保存文件
         * 
         */
        public final void saveTask() throws FileNotFoundException {
            /***** 1. 转换XML格式文件 *****/
            String xml = mXmlWriter.toXML();

            Context context = MyApplication.getInstance();
            // Without an application context nothing is written, and the failure is only logged
            // with the task ID.
            if (context == null) {
                LogUtils.log("IOAsyncThread", "保存失败, ID=" + mID);
                return;
            }

            /***** 2. 保存XML文件到SharedPreference对象中 *****/
            // For internal storage only, as an external mFileName is a path. The XML is committed
            // under the key "config" before the file write, even when it is null.
            if (!mIsExternDisk) {
                SharedPreferences settings = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("config", xml);
                editor.commit();
            }

            FileOutputStream fos = null;
            if (xml != null) {
                /***** 3. 将XML格式文件转换为字节流，并写入文件 *****/
                if (!mIsExternDisk) {
                    // Internal storage takes a bare file name in private mode; the external branch
                    // treats mFileName as a path.
                    fos = context.openFileOutput(mFileName, 0);
                } else {
                    fos = new FileOutputStream(mFileName);
                }
                StreamUtils.write(fos, xml.getBytes());
                StreamUtils.close(fos);
            }
        }
    }
}
