package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.stat.StatInfo2;

/**
 * Handles the load-more page of the query. A failure passes null so paging can end.
 */
class RingManagerFragment$2
  implements VolleyResponseListener
{
  final RingManagerFragment this$0;

  RingManagerFragment$2(RingManagerFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void onVolleyResponse(BaseResult result, int requestTypeId, boolean failed, StatInfo2 statInfo)
  {
    switch (requestTypeId)
    {
    case 220:
      if ((!failed) && (result != null))
      {
        this.this$0.onQueryMoreCRResult((RingWorksResult)result);
        break;
      }
      this.this$0.onQueryMoreCRResult(null);
      break;
    default:
      break;
    }
  }
}
