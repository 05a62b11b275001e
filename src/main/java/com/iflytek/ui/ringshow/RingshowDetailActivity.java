/*
 * Shows one ring show through a DetailViewEntity and finishes early if it can find no id or no
 * view. The id comes from the "ringshow_id" extra or, failing that, from a "ringshowid" query
 * parameter on the intent's data URI. Lifecycle calls, key events and activity results go to the
 * entity, and on the back key the entity's result intent becomes this activity's result. When the
 * id came from a rewritten URI, destroying the activity also stops playback and cancels the play
 * notification.
 */
package com.iflytek.ui.ringshow;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.ActivityHelper;
import com.iflytek.utility.StringUtil2;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;

public class RingshowDetailActivity extends AnimationActivity
{
	private DetailViewEntity detailViewEntity;
    private View contentView;
	private RelativeLayout rootLayout;
	private boolean fromUri = false;

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
        ActivityHelper.onPreCreate(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.root_layout);
		rootLayout = (RelativeLayout)findViewById(R.id.root_layout);
		
		Intent intent = getIntent();
		if(intent==null){
			finish();
			detailViewEntity = null;
		}else {
			String rsId = intent.getStringExtra("ringshow_id");
			if(StringUtils.isEmpty(rsId)){
				Uri uri = intent.getData();
				if(uri!=null){
					rsId = uri.getQueryParameter("ringshowid");
					if(rsId==null){
						String baseUrl = uri.getScheme()+"://";
						String callPackage = "query?";
						String completeUrl = baseUrl+callPackage+uri.toString().substring(baseUrl.length());
						uri = Uri.parse(completeUrl);
						rsId = uri.getQueryParameter("ringshowid");
						// fromUri is true only on this rewrite path, and it is reset below when no
						// id was found.
						fromUri = true;
					}
				}
			}
			if(StringUtils.isEmpty(rsId)){
				fromUri = false;
				finish();
				detailViewEntity = null;
			}else{
				RingShowItem item = (RingShowItem)intent.getSerializableExtra("ringshow_item");
				// The item's background list is rebuilt in place. If the first image is a network
				// image, only its compressed URL is kept. A local item with release status 2 keeps
				// all its images; any other item ends with an empty list.
				if(item!=null && !item.bgIsEmpty()){
					ArrayList<String> bgImgUrls = new ArrayList<String>();
					if(StringUtil2.isNetworkImage(item.bgImgs.get(0))){
						bgImgUrls.add(StringUtil2.getCompressedImageUrl(item.bgImgs.get(0)));
					}else if(item.mIsLoc && item.mReleaseStatus == 2){
						bgImgUrls.addAll(item.bgImgs);
					}
					item.bgImgs = bgImgUrls;
				}
				detailViewEntity = new DetailViewEntity(this, getApplication(), this, rsId, item,
                        intent.getStringExtra("actid"),
                        intent.getBooleanExtra("from_msg", false),intent.getStringExtra("ringshow_msgurl"),
                        intent.getStringExtra("fromtype"),intent.getStringExtra("tag_loc"));
			}
		}
		if (null == detailViewEntity)
		{
			finish();
		}
		else
		{
			contentView = detailViewEntity.getView();
			if(contentView == null){
				// An entity that yields no view closes the activity without adding anything to the
				// layout.
				finish();
			}else{
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				rootLayout.addView(contentView, layoutParams);
			}
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		flowerCollectorPageStart();
		// The application theme is reset to "default" on every resume.
		MyApplication.getInstance().currentTheme = "default";
		if (detailViewEntity != null)
		{
			detailViewEntity.onResume();
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		flowerCollectorPageEnd();
		if (detailViewEntity != null)
		{
			detailViewEntity.onPause();
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		if(detailViewEntity != null){
			detailViewEntity.onStop();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(fromUri){
			// Only URI launches that went through the rewrite stop global playback here.
			MyApplication.getInstance().getPlayerService().stopPlayback();
			RingPlayAtNotificationManager.getInstance().cancelNotification();
		}
		if (detailViewEntity != null)
		{
			detailViewEntity.onDestroy();
		}
		// Cleared after destroy, so a later getResultIntent returns null.
		detailViewEntity = null;
	}
	
	final Intent getResultIntent()
	{
		if (null != detailViewEntity)
		{
			return detailViewEntity.getResultIntent();
		}
		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// On the back key the result is set before the entity sees the key, and an
		// IllegalStateException from building the result is only logged.
		if (keyCode == KeyEvent.KEYCODE_BACK)	
		{
			try
			{
			    Intent resultIntent = getResultIntent();
			    if (null != resultIntent)
			    {
			        setResult(RESULT_OK, resultIntent);
			    }
			}
			catch(IllegalStateException e){
				e.printStackTrace();
			}
		}
		// The entity may consume any key; otherwise default handling runs, which for back finishes
		// with the result set above.
		if (detailViewEntity != null && detailViewEntity.onKeyDown(keyCode, event))
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (detailViewEntity != null)
		{
			detailViewEntity.onActivityResult(requestCode, resultCode, data);
		}
	}
}
