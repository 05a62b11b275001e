/*
 * Volley response listener for the ring manager fragment's load-more requests. It handles only
 * type id 220, and passes a RingWorksResult when the request succeeded and returned a result.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.stat.StatInfo2;

/**
 * Handles the load-more page of the query. A failure passes null so paging can end.
 */
class RingManagerFragment$QueryMoreResponseListener
  implements VolleyResponseListener
{
  final RingManagerFragment fragment;

  RingManagerFragment$QueryMoreResponseListener(RingManagerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onVolleyResponse(BaseResult result, int requestTypeId, boolean failed, StatInfo2 statInfo)
  {
    switch (requestTypeId)
    {
    case 220:
      // A failed flag or a null result both fall out of this block to the null call below.
      if ((!failed) && (result != null))
      {
        this.fragment.onQueryMoreCRResult((RingWorksResult)result);
        break;
      }
      this.fragment.onQueryMoreCRResult(null);
      break;
    // Other ids are dropped with no callback, whether they failed or not.
    default:
      break;
    }
  }
}
