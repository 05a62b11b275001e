/*
 * Uploads one or more files as one continuous byte sequence, split into fixed 204800-byte blocks
 * with one request per block. addFile collects paths. startUpload measures the files, computes
 * blockCount and sends block 0 through uploadBlock, which wraps the current block in a
 * MultiFileInputStream for the UploadTask. Each successful result (onUploadResult or
 * onUploadResultV5) stores the returned server path and sends the next block. After the last block
 * it reports completion to callback. Progress adds up across blocks against totalSize, and
 * uploadBlock needs AppSession's config info.
 */
package com.iflytek.ui.helper;

import android.content.Context;

import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.uploadscript.UploadScriptListener;
import com.iflytek.http.protocol.uploadscript.UploadScriptResult;
import com.iflytek.http.protocol.uploadscript.UploadScriptResultV5;
import com.iflytek.http.protocol.uploadscript.UploadTask;
import com.iflytek.ui.AppSession;
import com.iflytek.utility.Base64Util;
import com.iflytek.utility.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能：单文件和多文件上传,
 * 
 */
public final class MultiFileUploader
    implements UploadScriptListener
{
    /**
     * Receives error codes, running progress and the final result; start replaces it with
     * uploadListener when that is set.
     */
    public UploadCallback callback;
    /** The listener under the name the comment view sets; it takes callback's place at start. */
    public UploadCallback uploadListener;

    /**
     * Holds only paths whose file existed when added; order sets the byte order of the combined
     * stream.
     */
    List<String> filePaths = new ArrayList<String>();

    private Context context;
    /**
     * Parallel to filePaths; filled by startUpload and read by MultiFileInputStream to map global
     * positions to files.
     */
    long[] fileSizes;
    /**
     * Zero-based index of the block being sent; valid values run from 0 to blockCount - 1.
     */
    private int currentBlock = 0;
    private int blockCount;
    long totalSize;

    /**
     * The server path from the last result, sent with the next block.
     */
    private String serverPath;
    int blockSize = 204800;
    private UploadTask uploadTask = new UploadTask();
    private int pendingCount = 0;
    /**
     * Sum of all onUploadProgress amounts since startUpload reset it.
     */
    private int uploadedBytes = 0;
    
    public final void setUploadTask(UploadTask uploadTask) 
	{
		// A null task is ignored. Registering this object as listener is what routes the task's
		// results back here.
		if (uploadTask != null) 
		{
			this.uploadTask = uploadTask;
			this.uploadTask.setListener(this);
		}
	}

    /** The upload request (an UploadTask) that sends the blocks. */
    public final void setRequest(UploadTask request)
    {
        setUploadTask(request);
    }

    /**
     * The listener given as uploadListener takes precedence over a callback set earlier.
     */
    public final boolean start(Context context)
    {
        if (uploadListener != null)
        {
            callback = uploadListener;
        }
        return startUpload(context);
    }

    public final void addFile(String filePath)
    {
        // Null or missing paths are dropped without any error.
        if (filePath != null)
        {
            File file = new File(filePath);
            if (file.exists())
            {
                filePaths.add(filePath);
            }
        }
    }

    public final boolean startUpload(Context context)
    {
        // 判断文件可用
        boolean fileValid = false;
        // All counters are reset, so the same uploader can be started again with the same file
        // list.
        currentBlock = 0;
        blockCount = 0;
        this.context = context;
        uploadedBytes = 0;
        int fileSize = filePaths.size();
        // An empty list returns false without calling the callback.
        if (fileSize > 0)
        {
            fileValid = true;
            fileSizes = new long[fileSize];
            // sizeIndex always equals i, so fileSizes[k] is the length of filePaths.get(k).
            for (int i = 0, sizeIndex = 0; i < fileSize; i += 1, sizeIndex += 1)
            {
                String filePath = filePaths.get(i);
                File file = new File(filePath);
                // An empty or deleted file stops the whole upload: fileSizes becomes null and
                // false is returned, with no callback.
                if (true == file.exists() && file.length() > 0)
                {
                    fileSizes[sizeIndex] = file.length();
                }
                else
                {
                    LogUtils.log("fgtian", "文件" + filePath + "不存在");
                    fileValid = false;
                    fileSizes = null;
                    break;
                }
            }
        }

        // 上传文件
        if (fileValid)
        {
            computeBlockCount();
            try
            {
                // false means AppSession has no config info; that is reported as error -1. An
                // IOException while preparing block 0 becomes error -100.
                if (!uploadBlock())
                {
                    onUploadError(-1);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                if (callback != null)
                {
                    callback.onUploadError(-100);
                }
            }
        }
        else
        {
            fileValid = false;
        }
        return fileValid;
    }

    public final void cancel()
    {
        if (uploadTask != null)
        {
            uploadTask.cancel();
        }
    }

    private void computeBlockCount()
    {
        totalSize = 0;
        for (int i = 0, len = fileSizes.length; i < len; i += 1)
        {
            totalSize += fileSizes[i];
        }
        // Ceiling division: files of 300000 and 100000 bytes total 400000, and (400000 + 204799) /
        // 204800 gives 2 blocks.
        blockCount = (int) ((totalSize + blockSize - 1) / blockSize);
    }

    /**
     * Forwards task errors, and this class's own -1 and -100 codes, unchanged to callback.
     */
    @Override
    public final void onUploadError(int errorCode)
    {
        if (callback != null)
        {
            callback.onUploadError(errorCode);
        }
    }

    /**
     * A failed response ends the upload with -1; nothing is retried and currentBlock stays where
     * it was.
     */
    @Override
    public final void onUploadResult(UploadScriptResult us)
    {
        if (!us.requestSuccess())
        {
            onUploadError(-1);
        }
        else
        {
            // The path is kept even when it is empty; that case is only logged.
            serverPath = us.getPath();// 记得服务器保存的目录那个key啊
            if (serverPath == null
                    || "".equalsIgnoreCase(serverPath.trim()))
            {
                LogUtils.log("liangma", "服务器返回的上传目录地址为空");
            }
            // The last block has index blockCount - 1, so with 2 blocks the result for block 1
            // completes the upload.
            if (currentBlock >= blockCount - 1)
            {
                if (callback != null)
                {
                    callback.onUploadComplete(us);
                }
            }
            else
            {
                // Incremented before uploadBlock, because the new stream and request both read
                // currentBlock.
                currentBlock++;
                try
                {
                    if (!uploadBlock())
                    {
                        onUploadError(-1);
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // Here an IOException is reported as -1, unlike the -100 used for the first
                    // block.
                    onUploadError(-1);
                }
            }
        }
    }

    /**
     * Sends one block: a new stream over currentBlock, a fresh token, and the block index and
     * count so each request carries its position.
     */
    private boolean uploadBlock() throws IOException
    {
        boolean uploaded = false;
        AppSession as = AppSession.getInstance();
        final ConfigInfo configInfo = as.getConfigInfo();
        if (configInfo == null)
        {
            uploaded = false;
        }
        else
        {
            uploaded = true;
            // The stream only describes the block; files are opened when the task first reads from
            // it.
            MultiFileInputStream inputStream = new MultiFileInputStream(this,
                    currentBlock);
            uploadTask.setInputStream(inputStream);
            // 获取token
            String token = Base64Util.createToken();
            uploadTask.upload(context, configInfo.getBaseUrl(), token,
                    AppConfig.getUserKey(), configInfo.getUid(), serverPath,
                    currentBlock, blockCount);
        }
        return uploaded;
    }

    /**
     * The value is treated as an increment since the last call and added to the running total.
     */
    @Override
    public final void onUploadProgress(long uploaded)
    {
        uploadedBytes += uploaded;
        if (callback != null)
        {
            callback.onUploadProgress(uploadedBytes, totalSize);
        }
    }

	/**
	 * Same block loop as onUploadResult, but the path comes from mServerAudioUrl and completion
	 * goes to onUploadV5Complete.
	 */
	@Override
	public final void onUploadResultV5(UploadScriptResultV5 us) {
		if (!us.requestSuccess())
        {
            onUploadError(-1);
        }
        else
        {
            serverPath = us.mServerAudioUrl;// 记得服务器保存的目录那个key啊
            if (serverPath == null
                    || "".equalsIgnoreCase(serverPath.trim()))
            {
                LogUtils.log("liangma", "服务器返回的上传目录地址为空");
            }
            if (currentBlock >= blockCount - 1)
            {
                if (callback != null)
                {
                    callback.onUploadV5Complete(us);
                }
            }
            else
            {
                currentBlock++;
                try
                {
                    if (!uploadBlock())
                    {
                        onUploadError(-1);
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    onUploadError(-1);
                }
            }
        }

	}

    /**
     * 
     * 功能：多文件的输入流，把多个文件封装为一个
     * 
     */
    static class MultiFileInputStream extends InputStream
    {
        /**
         * Exposes bytes [blk × blockSize, (blk + 1) × blockSize) of the concatenated files, cut
         * off at totalSize. Only read(byte[]) returns data.
         */
        private int mAvalable = 0;// 可读取数据总量
        private int mMyBlkIndex;// 块编号
        private int mStartIndex;// 块开始位置在fileSizes中的索引编号
        private int mStartOffset;// 块开始位置起始文件中的偏移量
        private int mEndIndex;// 块结束位置的索引值
        private int mEndOffset;// 块结束位置的偏移量
        private int mCurFile;// 当前读取文件编号
        private FileInputStream mFileInputStream;// 当前文件的输入流
        private int mReadOffset;// 已经读取的数据量

        private final MultiFileUploader outer;

        /**
         * 块从0开始计数
         * 
         * @param multiFileUploader
         *            所属的上传器
         * @param myBlkIndex
         *            当前请求的是第几个分块
         */
        public MultiFileInputStream(MultiFileUploader multiFileUploader, int myBlkIndex)
        {
            outer = multiFileUploader;
            mMyBlkIndex = myBlkIndex;
            // Example with files of 300000 and 100000 bytes, block 1: the start 204800 falls in
            // file 0 at offset 204800. The end 409600 is past the total, so it maps to file 1 at
            // offset 100000. mAvalable is then 95200 + 100000 = 195200.
            int tempIndex = mMyBlkIndex * outer.blockSize;
            mStartIndex = getFileIndex(tempIndex, true);// 当前块开始位置在fileSizes中的索引编号
            mStartOffset = getFileOffset(tempIndex, true);// 当前块开始位置在文件中的偏移量
            tempIndex += outer.blockSize;
            mEndIndex = getFileIndex(tempIndex, false);
            mEndOffset = getFileOffset(tempIndex, false);
            // Within one file, the length is just the end offset minus the start offset.
            if (mStartIndex == mEndIndex)// 在同一个文件中
            {
                mAvalable = mEndOffset - mStartOffset;
            }
            else if (mStartIndex < mEndIndex)// 跨文件了
            {
                // Across files: the rest of the first file, every whole file in between, and the
                // head of the last file.
                mAvalable = (int) outer.fileSizes[mStartIndex] - mStartOffset;
                for (int index = mStartIndex + 1; index < mEndIndex; index++)
                {
                    mAvalable += (int) outer.fileSizes[index];
                }
                mAvalable += mEndOffset;
            }
            else
            {
                // mStartIndex大于mEndIndex文件越界
                mAvalable = -1;
            }

            // 读取文件的初始化。
            mCurFile = mStartIndex;
            // Reading starts in the block's first file; read opens it lazily and skips
            // mStartOffset bytes.
            mReadOffset = 0;

        }

        /**
         * 在fileSizes中开始结束位置对应的索引编号
         * 
         * @param tempIndex
         * @param isStart
         */
        public int getFileIndex(int tempIndex, boolean isStart)
        {
            // Start positions use <=, so a position exactly on a file boundary belongs to the next
            // file. End positions use <, so the boundary stays the end of the earlier file. Any
            // position at or past totalSize maps to the last file.
            int index = 0;
            if (tempIndex < outer.totalSize)
            {
                int totalSize = (int) outer.fileSizes[0];
                if (isStart)
                {
                    while (totalSize <= tempIndex)
                    {
                        index += 1;
                        if (index >= outer.fileSizes.length)
                        {
                            return index;
                        }
                        totalSize += outer.fileSizes[index];
                    }
                }
                else
                {
                    while (totalSize < tempIndex)
                    {
                        index += 1;
                        if (index >= outer.fileSizes.length)
                        {
                            return index;
                        }
                        totalSize += outer.fileSizes[index];
                    }
                }
            }
            else
            {
                index = outer.fileSizes.length - 1;
            }
            return index;
        }

        /**
         * 给定位置对应的文件中的偏移量
         * 
         * @param tempIndex
         * @param isStart
         */
        public int getFileOffset(int tempIndex, boolean isStart)
        {
            // Positions at or past totalSize map to the end of the last file. Otherwise whole file
            // sizes are subtracted, with the same boundary rule as getFileIndex: start 204800 with
            // a first file of 204800 gives offset 0 in file 1.
            if (tempIndex >= outer.totalSize)
            {
                tempIndex = (int) outer.fileSizes[outer.fileSizes.length - 1];
            }
            else
            {
                int index = 0;
                if (isStart)
                {
                    while (tempIndex >= outer.fileSizes[index])
                    {
                        tempIndex -= outer.fileSizes[index];
                        index += 1;
                    }
                }
                else
                {
                    while (tempIndex > outer.fileSizes[index])
                    {
                        tempIndex -= outer.fileSizes[index];
                        index += 1;
                    }
                }
            }

            return tempIndex;
        }

        /**
         * Returns at most one file's chunk per call. When a file runs out, it closes that file,
         * opens the next one from its start, and returns -1 after the last file or once mAvalable
         * bytes have been returned.
         */
        @Override
        public int read(byte[] buffer) throws IOException
        {
            if (mReadOffset < mAvalable)
            {
                if (mFileInputStream == null)
                {
                    if (mCurFile == mStartIndex)
                    {
                        LogUtils.log("liangma",  "读取的文件索引" + mCurFile);
                        mFileInputStream = new FileInputStream(
                                outer.filePaths.get(mCurFile));
                        mFileInputStream.skip(mStartOffset);
                    }
                    else
                    {
                        LogUtils.log("fgtian", "出错了");
                        return -2;
                    }
                }

                while (true)
                {
                    int count = mFileInputStream.read(buffer);
                    if (count > 0)
                    {
                        // The file read may run past the block end; those extra bytes are dropped,
                        // and the next call returns -1 because mReadOffset has reached mAvalable.
                        if (mReadOffset + count > mAvalable)// 读完了，还有一些剩余要舍弃
                        {
                            count = mAvalable - mReadOffset;
                            mReadOffset = mAvalable;
                            return count;
                        }
                        mReadOffset += count;
                        return count;
                    }
                    else
                    // 当前文件读完了
                    {
                        mFileInputStream.close();
                        mCurFile++;
                        if (mCurFile > mEndIndex)
                        {
                            return -1;
                        }
                        else
                        {
                            mFileInputStream = new FileInputStream(
                                    outer.filePaths.get(mCurFile));
                        }
                    }
                }
            }

            return -1;
        }

        /**
         * Callers must use the single-array read; this form always throws.
         */
        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException
        {
            throw new IOException();
        }

        @Override
        public int read()
        {
            return 0;
        }

        /**
         * Reports the block's full length, not the bytes still left to read.
         */
        @Override
        public int available()
        {
            return mAvalable;
        }

        @Override
        public void close() throws IOException
        {
            super.close();
            // Closes only the file currently open; earlier files were closed as reading moved past
            // them.
            if (mFileInputStream != null)
            {
                mFileInputStream.close();
            }
        }

    }
}
