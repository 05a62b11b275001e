/*
 * An overlay that lays out optional ad decorations: a cover icon at the top right, a centered
 * loading indicator, a title, a detail link at the bottom right that is hidden until the video is
 * prepared, and a logo at the bottom right. Each enable method either creates a fresh child view
 * or nulls the field. buildLayout, run on attach, adds only the non-null views, so toggles made
 * after attach have no visible effect until the next attach. Icon size and margins come from the
 * screen density. The cover image comes from a resource id when one is set and is downloaded from
 * a URL otherwise.
 */
package com.iflytek.voiceads.videoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.voiceads.download.AdParam;
import com.iflytek.voiceads.download.DownloadTask;

public class VideoAdViewController extends RelativeLayout {
    com.iflytek.voiceads.callback.VideoAdListener adListener;
    Context context;
    ImageView coverView;
    ImageView logoView;
    private View loadingView;   
    private TextView titleView;
    private TextView detailView;
    private String coverUrl;
    private int coverResId;
    int iconResId;
    int iconSecondaryResId;
    /**
     * Used only to convert the 25 dp icon size into pixels.
     */
    private float density;
    private int iconSize;
    private int margin;

    public VideoAdViewController(Context context, com.iflytek.voiceads.callback.VideoAdListener adListener) {
        super(context);
        this.context = context;
        titleView = new TextView(context);
        detailView = new TextView(context);
        loadingView = new ProgressBar(context);
        // By default the cover and logo are disabled, while the title, detail and loading views
        // are created enabled.
        enableCoverView(false);
        enableLogoView(false);
        this.adListener = adListener;
        // This styling and the detail text apply only to these first instances; a later
        // enableTitleView(true) or enableDetailLink(true) replaces them with plain TextViews.
        titleView.setTextColor(Color.GRAY);
        detailView.setText(">了解详情");
        detailView.setTextColor(Color.GREEN);
        density = getResources().getDisplayMetrics().density;
        // With a density of 2.0, iconSize is 50 px and the margin is (int)(50*0.3) = 15 px.
        iconSize =(int) (25*density);
        margin = (int) (iconSize*0.3);
    }

    /**
     * The image is cached internally, and the result goes to a CoverDownloadListener bound to this
     * controller.
     */
    private void downloadCoverImage(String url) {
        AdParam param = new AdParam();
        param.setUrl(url);
        param.setCacheMode(AdParam.CacheMode.INTERNAL_CACHE);
        DownloadTask task = new DownloadTask(this.context, param);
        task.start(new CoverDownloadListener(this));
    }
    
    private void addTitleView() {
        if (titleView == null) {
            return;
        }
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.topMargin = margin;
        llp.addRule(ALIGN_PARENT_RIGHT);
        // A right margin of six margins clears the cover icon at the top right. At density 2.0 the
        // cover spans 15 to 65 px from the right edge, and the title starts at 90 px.
        llp.rightMargin = margin*6;
        addView(titleView, llp);
    }

    private void addDetailView() {
        if (detailView == null) {
            return;
        }
        RelativeLayout.LayoutParams dp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dp.addRule(ALIGN_PARENT_RIGHT);
        dp.rightMargin = margin*6;
        dp.addRule(ALIGN_PARENT_BOTTOM);
        dp.bottomMargin = margin;
        addView(detailView, dp);
        // It is added hidden; VideoPreparedListener makes it visible once the media is ready.
        detailView.setVisibility(View.GONE);
    }

    private void addLoadingView() {
        if (loadingView == null) {
            return;
        }
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.addRule(CENTER_IN_PARENT);
        addView(loadingView, llp);
    }

    private void addLogoView() {
        if (logoView == null) {
            return;
        }
        
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconSize, iconSize);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = margin;
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.rightMargin = margin;        
        
        addView(logoView, lp);
        // Decodes iconResId as set through setIconResIds; only the primary id is used here.
        logoView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), iconResId));
        logoView.setOnClickListener(new LogoClickListener(this));
    }

    /**
     * Children are added in this order, so later ones draw above earlier ones. Calling this again
     * while the children are still attached would try to add views that already have a parent.
     */
    public void buildLayout() {
        addCoverView();
        addLoadingView();
        addTitleView();
        addDetailView();
        addLogoView();
    }

    public void setLoadingVisibility(int visibility) {
        if (loadingView != null)
            loadingView.setVisibility(visibility);
    }
   
    
    public void setIconResIds(int iconResId, int iconSecondaryResId) {
        this.iconResId = iconResId;
        this.iconSecondaryResId = iconSecondaryResId;
    }

    /**
     * Drops the default ProgressBar and keeps the given view, which addLoadingView then centers;
     * this must happen before attach to take effect.
     */
    public void setLoadingView(View view) {
        enableProgressBar(false);
        loadingView = view;
    }

    public void setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
    }

    /**
     * Disabling only clears the field. A cover view that was already added stays in the layout
     * until the controller is detached.
     */
    public void enableCoverView(boolean enable) {
        if (!enable) {
            coverView = null;
        } else {
            coverView = new ImageView(getContext());
        }
    }

    public void addCoverView() {
        if (coverView == null)
            return;
        RelativeLayout.LayoutParams lp = new LayoutParams(iconSize, iconSize);
        lp.topMargin = margin;
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.rightMargin = margin;
        addView(coverView, lp);
        // loadCoverImage runs on each attach, but it does nothing once the cover already has a
        // drawable.
        coverView.setOnClickListener(new CoverClickListener(this));
        loadCoverImage();
    }
    
    public void setDetailVisibility(int visiblity){
        if (detailView != null)
            detailView.setVisibility(visiblity);
    }

    public void setCoverUrl(String url) {
        this.coverUrl = url;
    }

    public void enableTitleView(boolean enable) {
        if (!enable) {
            titleView = null;
        } else {
            titleView = new TextView(getContext());
        }
    }

    /**
     * 优先使用封面资源Id，否则从封面URL下载
     */
    public void loadCoverImage() {
        // The drawable check stops repeated calls, from attach or from VideoAdView.loadCoverImage,
        // from decoding or downloading again. A coverResId of 0 means no resource was set, so the
        // URL is used.
        if (coverView != null && coverView.getDrawable() == null) {
            if (coverResId != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), coverResId);
                coverView.setImageBitmap(bitmap);
            } else {
                downloadCoverImage(coverUrl);
            }
        }
    }

    public void setCoverResId(int resId) {
        this.coverResId = resId;
    }
    
    public void enableDetailLink(boolean enable) {
        if (!enable) {
            detailView = null;
        } else {
            detailView = new TextView(getContext());
        }
    }
    
    /**
     * Only the references are cleared; the views added to the layout stay there until the
     * controller is detached.
     */
    public void release() {
        context = null;
        titleView = null;
        adListener = null;
        loadingView = null;
        coverView = null;
        detailView = null;
        logoView = null;
    }

    public void enableLogoView(boolean enable) {
        if (!enable) {
            logoView = null;
        } else {
            logoView = new ImageView(getContext());
            
        }
    }

    public void enableProgressBar(boolean enable) {
        if (!enable) {
            loadingView = null;
        } else {
            loadingView = new ProgressBar(getContext());
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        buildLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing all children lets buildLayout add them again on the next attach.
        removeAllViews();
        super.onDetachedFromWindow();
    }
}
