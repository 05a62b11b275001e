/*
 * Holds one ring from the server, built from a RingProtobuf.Ring plus the page and request tc it
 * came with. It also carries list state that the UI changes. Price text goes through PriceUtil and
 * download checks go through FolderMgr.
 */
package com.iflytek.corebusiness.model.ring;

import com.iflytek.corebusiness.file.FolderMgr;
import com.iflytek.corebusiness.helper.PriceUtil;
import com.iflytek.kuyin.service.entity.RingProtobuf;

import java.io.Serializable;

/**
 * kuyin 的一首铃声：编号、标题、歌手、一句话描述、地址、价格（分）、是否收费、作者，所在的页号和
 * 列表里的状态（已购买、订购时间、展开、可见）。
 */
public class RingResItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String singer;
    public String aWordDesc;
    public String url;
    /** 价格（分） */
    public String fee;
    /** "1" 为收费铃声 */
    public String charge;
    public String usid;
    public int dur;

    /** 所在页的页号 */
    public int pageNo;
    /** 返回这首铃声的请求的 tc（统计用） */
    public String tc;

    public boolean mBought;
    public long odrtime;
    public boolean mExpandStatus;
    /** 1 为可见 */
    public int visible = 1;

    public RingResItem() {
    }

    /**
     * Copies the protobuf fields one by one. List state keeps its defaults, so visible stays 1 and
     * mBought stays false.
     */
    public RingResItem(RingProtobuf.Ring ring, int pageNo, String tc) {
        id = ring.getId();
        title = ring.getTitle();
        singer = ring.getSinger();
        aWordDesc = ring.getAword();
        url = ring.getUrl();
        fee = ring.getFee();
        charge = ring.getCharge();
        usid = ring.getUsid();
        dur = ring.getDur();
        this.pageNo = pageNo;
        this.tc = tc;
    }

    public String getId() {
        return id;
    }

    /**
     * 价格（元，两位小数）。
     */
    public String getDecimalPrice() {
        // A null or non-numeric fee gives "0.00"; "300" gives "3.00".
        return PriceUtil.getDecimalPrice(fee);
    }

    /**
     * 已下载到铃声目录。
     */
    public boolean hasDownloaded() {
        java.io.File f = FolderMgr.getInstance().getAudioDownloadFile(url, title, singer, url);
        // A file that exists but is empty does not count as downloaded.
        return f != null && f.exists() && f.length() > 0;
    }

    /**
     * 可以放心使用：有编号和地址，且可见。
     */
    public boolean isSafeRes() {
        // Needs a non-null id, a non-empty url and visible exactly 1; any other visible value
        // excludes the ring.
        return id != null && url != null && url.length() > 0 && visible == 1;
    }
}
