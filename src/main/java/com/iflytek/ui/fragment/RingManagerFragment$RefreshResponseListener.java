/*
 * Forwards the refresh response for request id 220 to onRefreshCRResult. This keeps refresh
 * results apart from the initial query, which QueryResponseListener sends to onQueryCRResult for
 * the same id.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.stat.StatInfo2;

/**
 * Handles the pull-to-refresh query. A failure passes null, so the refresh can be finished.
 */
class RingManagerFragment$RefreshResponseListener
  implements VolleyResponseListener
{
  final RingManagerFragment fragment;

  RingManagerFragment$RefreshResponseListener(RingManagerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onVolleyResponse(BaseResult result, int requestTypeId, boolean failed, StatInfo2 statInfo)
  {
    switch (requestTypeId)
    {
    case 220:
      if ((!failed) && (result != null))
      {
        this.fragment.onRefreshCRResult((RingWorksResult)result);
        break;
      }
      this.fragment.onRefreshCRResult(null);
      break;
    // Any other request id is ignored, so this listener only suits the refresh request.
    default:
      break;
    }
  }
}
