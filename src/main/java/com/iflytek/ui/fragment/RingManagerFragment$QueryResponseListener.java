/*
 * Receives Volley callbacks for request ids 220 and 222 and passes each one to the matching
 * fragment handler: 220 goes to onQueryCRResult and 222 goes to onRemoveCRResult. The listener
 * holds no state beyond the fragment it reports to, and any other id is dropped without a call.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.stat.StatInfo2;

/**
 * Routes Volley responses for the initial query. A failed or null response is passed on as null,
 * so the handler always runs and can clear its loading state.
 */
class RingManagerFragment$QueryResponseListener
  implements VolleyResponseListener
{
  /**
   * The fragment whose handlers receive every routed result, set once in the constructor.
   */
  final RingManagerFragment fragment;

  RingManagerFragment$QueryResponseListener(RingManagerFragment fragment)
  {
    this.fragment = fragment;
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
        this.fragment.onQueryCRResult((RingWorksResult)result);
        break;
      }
      this.fragment.onQueryCRResult(null);
      break;
    // Unlike case 220, there is no cast here, because onRemoveCRResult takes the plain BaseResult,
    // so any result subclass passes through.
    case 222:
      if ((!failed) && (result != null))
      {
        this.fragment.onRemoveCRResult(result);
        break;
      }
      this.fragment.onRemoveCRResult(null);
      break;
    default:
      break;
    }
  }
}
