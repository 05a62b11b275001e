package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.stat.StatInfo2;

/**
 * Routes Volley responses for the initial query. A failed or null response is passed on as null,
 * so the handler always runs and can clear its loading state.
 */
class RingManagerFragment$1
  implements VolleyResponseListener
{
  final RingManagerFragment this$0;

  RingManagerFragment$1(RingManagerFragment fragment)
  {
    this.this$0 = fragment;
  }

  @Override
  public void onVolleyResponse(BaseResult result, int requestTypeId, boolean failed, StatInfo2 statInfo)
  {
    switch (requestTypeId)
    {
    case 220:
      // Only a successful, non-null response is cast to RingWorksResult.
      if ((!failed) && (result != null))
      {
        this.this$0.onQueryCRResult((RingWorksResult)result);
        break;
      }
      this.this$0.onQueryCRResult(null);
      break;
    case 222:
      if ((!failed) && (result != null))
      {
        this.this$0.onRemoveCRResult(result);
        break;
      }
      this.this$0.onRemoveCRResult(null);
      break;
    default:
      break;
    }
  }
}
