/*
 * Collects feed entries for one or more pages of a paged query and writes them back out as XML.
 * Entries are added one at a time or in bulk, merge folds in the list of a later page, and
 * printXml writes the page fields from BasePageResult and then each entry. For each entry it
 * writes the author with bound accounts, the script clip list and the system note. The list in
 * mDymlist is the state that all these methods share.
 */
package com.iflytek.http.protocol.querydymlist;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.xml.pack.XmlPackWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 动态列表查询结果
 * 
 * 
 */
public class QueryDymListResult extends BasePageResult {

    /**
     * Created empty in the constructor and never reassigned, so the accessors and printXml never
     * see a null list.
     */
    private List<FriendsDymInfo> mDymlist;

    public QueryDymListResult() {
        mDymlist = new ArrayList<FriendsDymInfo>();
    }

    public void addItem(FriendsDymInfo info) {
        // Null entries are accepted here; printXml skips them when writing.
        mDymlist.add(info);
    }

    public void addAllItem(List<FriendsDymInfo> list) {
        mDymlist.addAll(list);
    }

    /**
     * Returns the live list, so a caller that changes it changes this result.
     */
    public List<FriendsDymInfo> getDymList() {
        return mDymlist;
    }

    public int getDymListSize() {
        return mDymlist.size();
    }

    @Override
    public void merge(BasePageResult other) {
        // Only a non-empty list from another QueryDymListResult with a higher page index is taken.
        // With this result at page 2, an other at page 3 is appended, while another page 2 or a
        // page 1 is ignored, so merging the same page twice does not duplicate entries.
        if (other != null && other instanceof QueryDymListResult) {
            QueryDymListResult temp = (QueryDymListResult) other;
            if (temp.getDymListSize() > 0) {
                List<FriendsDymInfo> dymlist = temp
                        .getDymList();
                if (other.getPageIndex() > this.getPageIndex()) {
                    // The base page fields are merged before the entries are appended, and only
                    // when the page is accepted.
                    super.merge(other);
                    mDymlist.addAll(dymlist);
                }
            }
        }
    }

    /**
     * size caps how many entries are written, and zero or less means all; a pageIndex of zero or
     * more replaces the stored page index in the page tag.
     */
    public String printXml(int size, int pageIndex) throws IOException {
        XmlPackWriter xmlPackWriter = new XmlPackWriter();
        xmlPackWriter.openRoot("result");
        xmlPackWriter.addTag(getStatus(), "status");
        xmlPackWriter.addTag(getReturnCode(), "returncode");
        xmlPackWriter.addTag(getReturnDesc(), "returndesc");
        xmlPackWriter.addTag(getPageId(), "pgid");
        xmlPackWriter.addTag(getPageCount(), "pgcount");
        xmlPackWriter.addTag(getTotal(), "total");
        xmlPackWriter.addTag(getPageSize(), "pgsize");
        if (pageIndex >= 0) {
            xmlPackWriter.addTag(pageIndex, "page");
        } else {
            xmlPackWriter.addTag(getPageIndex(), "page");
        }

        xmlPackWriter.openTag("dymlist");

        // With 30 entries and size 20, only the first 20 are written; with size 0 or size 50, all
        // 30 are.
        int total = mDymlist.size();

        if (size > 0 && total > size) {
            total = size;
        }

        FriendsDymInfo dymInfo;
        for (int i = 0; i < total; i++) {
            dymInfo = mDymlist.get(i);
            // Null entries are skipped but still count toward the cap, so fewer than size dym
            // elements can come out.
            if (dymInfo != null) {
                xmlPackWriter.openTag("dym");

                xmlPackWriter.addTag(dymInfo.mId, "id");
                xmlPackWriter.addTag(dymInfo.mTime, "time");
                xmlPackWriter.addTag(dymInfo.mName, "name");
                xmlPackWriter.addTag(dymInfo.mType, "type");
                xmlPackWriter.addTag(dymInfo.getDymDesc(), "dymdesc");
                xmlPackWriter.addTag(dymInfo.mWorkId, "workId");
                xmlPackWriter.addTag(dymInfo.mWorkType, "worktype");
                xmlPackWriter.addTag(dymInfo.mWorkAuthor, "workauthor");
                xmlPackWriter.addTag(dymInfo.mFine, "fine");
                xmlPackWriter.addTag(dymInfo.getAudioUrl(), "audiourl");
                xmlPackWriter.addTag(dymInfo.getAACUrl(), "aacurl");
                xmlPackWriter.addTag(dymInfo.mStoreCount, "storecount");
                xmlPackWriter.addTag(dymInfo.mCommentCount, "commentcount");
                xmlPackWriter.addTag(dymInfo.mStore, "store");
                xmlPackWriter.addTag(dymInfo.mCheckstatus, "checkstatus");
                xmlPackWriter.addTag(dymInfo.mCheckDesc, "checkdesc");
                xmlPackWriter.addTag(dymInfo.mFriendsType, "friendstype");

                // The author element is always written and stays empty when the entry has no
                // author; bindlist appears only when at least one binding exists.
                xmlPackWriter.openTag("author");
                AccountInfo info = dymInfo.mAuthor;

                if (info != null) {
                    xmlPackWriter.addTag(info.mId, "id");
                    xmlPackWriter.addTag(info.mAccount, "account");
                    xmlPackWriter.addTag(info.mNickName, "nickname");
                    xmlPackWriter.addTag(info.mHeadPicUrl, "picurl");
                    xmlPackWriter.addTag(info.mAccType, "acctype");
                    xmlPackWriter.addTag(info.mBgUrl, "bgurl");
                    
                    List<BindInfo> bindlist = info.getBindList();
                    if (bindlist != null && bindlist.size() > 0) {
                        xmlPackWriter.openTag("bindlist");
                        for (int j = 0; j < bindlist.size(); j++) {
                            // Each binding must be non-null, because its fields are read directly.
                            BindInfo bindinfo = bindlist.get(j);
                            xmlPackWriter.openTag("bindinfo");
                            xmlPackWriter.addTag(bindinfo.mId, "id");
                            xmlPackWriter.addTag(bindinfo.mAccount, "account");
                            xmlPackWriter.addTag(bindinfo.mNickName, "nickname");
                            xmlPackWriter.addTag(bindinfo.mHeadPicUrl, "picurl");
                            xmlPackWriter.addTag(bindinfo.mAccType, "acctype");
                            xmlPackWriter.closeTag("bindinfo");
                        }
                        xmlPackWriter.closeTag("bindlist");
                    }
                    

                }

                xmlPackWriter.closeTag("author");
                
                // 剧本文件数组
                xmlPackWriter.openTag("cliplist");
                // cliplist is always opened and closed, so an entry without clips gets an empty
                // element; each clip in the list must be non-null.
                List<ScriptItem> scriptList = dymInfo.mClipList;
                if (scriptList != null) {
                    for (int j = 0; j < scriptList.size(); j++) {
                        ScriptItem temp = scriptList.get(j);
                        xmlPackWriter.openTag("scriptitem");
                        xmlPackWriter.addTag(temp.getItemId(), "itemid");
                        xmlPackWriter.addTag(temp.getItemName(), "itemname");
                        xmlPackWriter.addTag(temp.getItemText(), "itemtext");
                        xmlPackWriter.addTag(temp.getItemType(), "itemtype");
                        xmlPackWriter.addTag(temp.getItemAudioUrl(), "itemaudiourl");
                        xmlPackWriter.addTag(temp.getItemPicUrl(), "itempicurl");
                        xmlPackWriter.addTag(temp.getAnchorName(), "anchorname");
                        xmlPackWriter.closeTag("scriptitem");
                    }

                }
                xmlPackWriter.closeTag("cliplist");
                
                // 系统提示
                xmlPackWriter.openTag("sysnote");
                // The sysnote element is always written, but it holds type, format and param only
                // when a note exists; param is then written even if empty and repeats the author
                // fields without bindings.
                Sysnote sysnote = dymInfo.mSysnote;
                if (sysnote != null) {
                    xmlPackWriter.addTag(sysnote.getType(), "type");
                    xmlPackWriter.addTag(sysnote.getFormat(), "format");

                    AccountInfo authInfo = sysnote.getAuthorInfo();
                    xmlPackWriter.openTag("param");
                    if (authInfo != null) {
                        xmlPackWriter.addTag(authInfo.mId, "id");
                        xmlPackWriter.addTag(authInfo.mAccount, "account");
                        xmlPackWriter.addTag(authInfo.mNickName, "nickname");
                        xmlPackWriter.addTag(authInfo.mHeadPicUrl, "picurl");
                        xmlPackWriter.addTag(authInfo.mAccType, "acctype");
                        xmlPackWriter.addTag(authInfo.mBgUrl, "bgurl");
                    }
                    xmlPackWriter.closeTag("param");
                }
                xmlPackWriter.closeTag("sysnote");
                
                xmlPackWriter.closeTag("dym");
            }
        }
        xmlPackWriter.closeTag("dymlist");

        // The writer is local to this call, so each call builds its XML from scratch.
        return xmlPackWriter.toXml();
    }
}
