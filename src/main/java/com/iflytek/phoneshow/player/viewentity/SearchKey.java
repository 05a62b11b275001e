/*
 * Holds a search query's keyword, singer and song, and derives mFmtedName, the text shown for the
 * query. The JSON constructor records the typed target in mKeyWord before deriving the name,
 * because initShowName reads it to choose whether singer or song comes first. The other
 * constructors leave mKeyWord null. isSame compares two keys only by the derived name.
 */
package com.iflytek.phoneshow.player.viewentity;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.utils.StringUtil;

import java.io.Serializable;

/**
 * 语义查询的搜索关键字
 */
public class SearchKey implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 全局关键词
     */
    public String keyword;
    /**
     * 歌手
     */
    public String singer;
    /**
     * 歌曲
     */
    public String song;

    public String mFmtedName;

    private String mKeyWord;

    /**
     * Plain keyword query: the display name is the keyword itself, and singer and song are empty
     * rather than null.
     */
    public SearchKey(String keyword) {
        this.keyword = keyword;
        this.mFmtedName = keyword;
        this.singer = "";
        this.song = "";
    }

    public SearchKey(String k, String s, String n) {
        keyword = k;
        singer = s;
        song = n;
        this.mFmtedName = initShowName(this);
    }

    /**
     * A key missing from jsonObject leaves the matching field null rather than empty.
     */
    public SearchKey(String target, JSONObject jsonObject){
        mKeyWord = target;
        if(jsonObject.containsKey("keyword")){
            this.keyword = jsonObject.getString("keyword");
        }
        if(jsonObject.containsKey("singer")){
            this.singer = jsonObject.getString("singer");
        }
        if(jsonObject.containsKey("song")){
            this.song = jsonObject.getString("song");
        }
        this.mFmtedName = initShowName(this);

    }

    /**
     * A non-empty keyword always wins. Otherwise a lone singer or a lone song is used as it is.
     * When both or neither are present, the name is the search_associate_tip format string filled
     * with two values.
     */
    private String initShowName(SearchKey searchKey) {
        String name;
        if (StringUtil.isNotEmpty(searchKey.keyword)) {
            name = searchKey.keyword;
        } else if (StringUtil.isNotEmpty(searchKey.singer) && StringUtil.isEmptyOrWhiteBlack(searchKey.song)) {
            name = searchKey.singer;
        }else if (StringUtil.isNotEmpty(searchKey.song) && StringUtil.isEmptyOrWhiteBlack(searchKey.singer)){
            name = searchKey.song;
        }else {
            String tips = PhoneShowAPI.getApplicationContext().getString(R.string.search_associate_tip);
            if(StringUtil.isNotEmpty(mKeyWord)){
                // When only the singer contains the typed target, the singer fills the first slot,
                // and when only the song does, the song comes first. In every other case,
                // including a null mKeyWord, the singer comes first. For example, the target "abc"
                // with song "abc remix" and singer "xyz" formats as (song, singer).
                if(searchKey.singer != null && searchKey.singer.contains(mKeyWord) && (searchKey.song == null || !searchKey.song.contains(mKeyWord))){
                    name = String.format(tips,searchKey.singer,searchKey.song);
                }else if(searchKey.song != null && searchKey.song.contains(mKeyWord) && (searchKey.singer == null || !searchKey.singer.contains(mKeyWord))){
                    name = String.format(tips,searchKey.song,searchKey.singer);
                }else {
                    name = String.format(tips,searchKey.singer,searchKey.song);
                }
            }else {
                name = String.format(tips,searchKey.singer,searchKey.song);
            }
        }
        return name;
    }

    public boolean isSame(SearchKey compareObj){
        if(compareObj == null){
            return false;
        }
        // Reference equality also matches two null names, so two keys without a name count as the
        // same; otherwise String.equals decides.
        return (compareObj.mFmtedName == this.mFmtedName) || (compareObj.mFmtedName != null && compareObj.mFmtedName.equals(this.mFmtedName));

    }

    @Override
    public String toString() {
        return "SearchKey{" +
                "keyword='" + keyword + '\'' +
                ", singer='" + singer + '\'' +
                ", song='" + song + '\'' +
                ", mFmtedName='" + mFmtedName + '\'' +
                ", mKeyWord='" + mKeyWord + '\'' +
                '}';
    }
}
