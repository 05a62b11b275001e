package com.iflytek.control;

/**
 * 评论框交给宿主发表的内容：文字、图片（本地路径、上传后的地址）和附带的铃声
 */
public class CommentParam {
    public String content;
    public String picPath;
    public String picUrl;
    public String picWidth;
    public String picHeight;
    public String ringType;
    public String ringId;
    public String ringUrl;
    public String ringName;
    public String ringDesc;
}
