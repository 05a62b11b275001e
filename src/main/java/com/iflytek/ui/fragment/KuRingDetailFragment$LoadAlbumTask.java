package com.iflytek.ui.fragment;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.queryalbum.QueryAlbumResult;
import com.iflytek.http.protocol.queryalbumcomment.QueryAlbumCommentResult;

/**
 * Loads cached album data, comments and cache time, then posts message 100001 to the fragment's
 * handler with the time or null.
 */
class KuRingDetailFragment$LoadAlbumTask
  implements Runnable
{
  final KuRingDetailFragment this$0;

  KuRingDetailFragment$LoadAlbumTask(KuRingDetailFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void run()
  {
    Object cachedAlbum = CacheForEverHelper.get(String.format("key_kuring_detail_album_%s", new Object[] { this.this$0.mAlbumID }));
    // An entry of the wrong type is treated like a missing one.
    this.this$0.mAlbumResult = ((cachedAlbum != null) && (cachedAlbum instanceof QueryAlbumResult)) ? (QueryAlbumResult)cachedAlbum : null;
    QueryAlbumCommentResult commentResult = CacheForEverHelper.getAlbumComment(this.this$0.mAlbumID);
    // An empty comment cache leaves any existing comments untouched.
    if ((commentResult != null) && (commentResult.size() > 0))
      this.this$0.mCommentResult = commentResult;
    Object cachedTime = CacheForEverHelper.get(String.format("key_kuring_time_album_%s", new Object[] { this.this$0.mAlbumID }));
    String time = ((cachedTime != null) && (cachedTime instanceof String)) ? (String)cachedTime : null;
    this.this$0.mHandler.obtainMessage(100001, 0, 0, time).sendToTarget();
  }
}
