package com.iflytek.voiceads.update.task;

/**
 * One download task of the ad SDK's download service. Status: 0 pending, 1 started, 2 running,
 * 3 complete, 4 paused/stopped, 5 failed.
 */
public class DownloadTask {

    public static final int STATUS_PENDING = 0;
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_COMPLETE = 3;
    public static final int STATUS_STOPPED = 4;
    public static final int STATUS_FAILED = 5;

    private long id = -1L;
    private String url;
    private String filePath;
    private String fileName;
    private String title;
    private String mimeType;
    private String transferEncoding;
    private String additionalInfo;
    private byte[] postData;
    private boolean visibility = true;
    private boolean range = true;
    private boolean cover;
    private boolean deleteDb = true;
    private boolean foreground;
    private int type;
    private int retryCount = 3;
    private int status;
    private int errorCode;
    private int percent;
    private long downloadedSize;
    private long totalSize;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public String getTransferEncoding() { return transferEncoding; }
    public void setTransferEncoding(String transferEncoding) { this.transferEncoding = transferEncoding; }
    public String getAdditionalInfo() { return additionalInfo; }
    public void setAdditionalInfo(String additionalInfo) { this.additionalInfo = additionalInfo; }
    public byte[] getPostData() { return postData; }
    public void setPostData(byte[] postData) { this.postData = postData; }
    public boolean isVisible() { return visibility; }
    public void setVisibility(boolean visibility) { this.visibility = visibility; }
    public boolean isRange() { return range; }
    public void setRange(boolean range) { this.range = range; }
    public boolean isCover() { return cover; }
    public void setCover(boolean cover) { this.cover = cover; }
    public boolean shouldDeleteDb() { return deleteDb; }
    public void setDeleteDb(boolean deleteDb) { this.deleteDb = deleteDb; }
    public boolean isForeground() { return foreground; }
    public void setForeground(boolean foreground) { this.foreground = foreground; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public int getPercent() { return percent; }
    public void setPercent(int percent) { this.percent = percent; }
    public long getDownloadedSize() { return downloadedSize; }
    public void setDownloadedSize(long downloadedSize) { this.downloadedSize = downloadedSize; }
    public long getTotalSize() { return totalSize; }
    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }

    /** A task can be resumed when ranges are allowed and the body is not chunked. */
    public boolean isResumable() {
        return range && postData == null && !"chunked".equalsIgnoreCase(transferEncoding);
    }
}
