/*
 * Shows a GuidePageView and loads a URL into it once, the first time the fragment both has a view
 * and is visible to the user. Visibility can be reported before or after the view exists, so both
 * onViewCreated and setUserVisibleHint call showPage. The pageShown flag and the null check make
 * sure the page loads only once and never before the view is found.
 */
package com.iflytek.ads;

import com.iflytek.ringdiyclient.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevex.maila.sdk.GuidePageView;

public class AdsFragment extends Fragment {
    private GuidePageView guidePageView;
    private boolean pageShown=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return LayoutInflater.from(getActivity()).inflate(R.layout.admaila_fragment_layout,null);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guidePageView = (GuidePageView)view.findViewById(R.id.guidepageview);
        if(getUserVisibleHint()){
            showPage();
        }
    }
    private void showPage() {
        if(!pageShown && guidePageView != null){
            String url = getString(R.string.admob_ad_maila_url);
            // The extra parameter is joined with "&", so the URL resource is expected to already
            // carry a query string.
            guidePageView.showGuidePage(url+"&mailaOs=android");
            Log.e("AdsFragment", url);
            pageShown = true;
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            showPage();
        }
    }
}
