/*
 * Plain data holder that the comment box fills in and passes to CommentViewListener.onClickPost.
 */
package com.iflytek.control;

/**
 * 评论框交给宿主发表的内容：文字、图片（本地路径、上传后的地址）和附带的铃声
 */
public class CommentParam {
    public String content;
    public String picPath;
    public String picUrl;
    /**
     * The picture's width and height are held as text, not as numbers.
     */
    public String picWidth;
    public String picHeight;
    public String ringType;
    public String ringId;
    public String ringUrl;
    public String ringName;
    public String ringDesc;
    /** 附带铃声的本地文件（从本地音乐、录音选的） */
    public String ringPath;
    /**
     * 录音评论的时长、大小、格式和资源类型，图片在服务器上的编号：评论框不知道这些，为空，
     * 由知道的宿主填写
     */
    public String audioDuration;
    public String audioSize;
    public String audioFormat;
    public String resType;
    public String pictureId;
}
