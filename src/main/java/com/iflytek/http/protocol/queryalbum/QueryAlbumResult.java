/*
 * Album query result pairing one album with its comments; addRingList appends further rings to the
 * album's own ring list.
 */
package com.iflytek.http.protocol.queryalbum;

import com.iflytek.http.protocol.BasePageResult;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryhomeres.AlbumItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.ArrayList;
import java.util.List;

public class QueryAlbumResult extends BasePageResult {
	public AlbumItem mAlbumItem;
	public List<CommentItem> mCommentList = new ArrayList<CommentItem>();
	public void addRingList(List<RingResItem> ringResList){
		if(ringResList != null && ringResList.size() > 0 ){
			// Rings are dropped when there is no album or no album ring list yet, so the album
			// must be set first.
			if(mAlbumItem != null && mAlbumItem.mRingList != null )
				mAlbumItem.mRingList.addAll(ringResList);
		}
	}
}
