/*
 * Builds a composite play control whose inflated layout holds three overlapping children: a status
 * icon, an indeterminate loading bar and a CircleProgress ring. The show and set methods switch
 * which child is visible. Each of these paths that hides the ring also stops its progressTimer, so
 * the timer does not keep running while the ring is unseen. The button registers itself as the
 * ring's ProgressProvider, so the ring pulls its values through the two overrides at the end,
 * which read the application's PlayerService.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;

public class PlayButton extends RelativeLayout implements ProgressProvider {

    private ImageView icon;

    private ProgressBar loadingBar;

    private CircleProgress roundBar;

    private Context context;

    public PlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayButton(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates without a root and then adds the result, so the three children sit inside one extra
     * container. Any exception is only printed. In that case the child fields stay null, which is
     * why most methods check them. The loading bar and ring start INVISIBLE, leaving the icon as
     * the initial state.
     */
    private void init(Context context) {
        this.context = context;
        try {
            LayoutInflater
                    inflater = LayoutInflater.from(context);
            if (inflater != null) {
                View view = inflater.inflate(R.layout.playbutton, null, false);
                icon = (ImageView) view.findViewById(R.id.icon);
                loadingBar = (ProgressBar) view.findViewById(R.id.loadingbar);
                loadingBar.setVisibility(View.INVISIBLE);
                roundBar = ((CircleProgress) view.findViewById(R.id.roundbar));
                roundBar.setProvider(this);
                roundBar.setVisibility(View.INVISIBLE);
                addView(view);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the icon, ring and loading bar the same square size in pixels. LayoutParams here
     * resolves to RelativeLayout.LayoutParams, so each cast needs that child's parent in the
     * playbutton layout to be a RelativeLayout. Unlike the show methods, this does not null-check
     * the children.
     */
    public void setContentSize(int size) {
        LayoutParams layoutParams = (LayoutParams) icon
                .getLayoutParams();
        layoutParams.height=size;
        layoutParams.width=size;
        icon.setLayoutParams(layoutParams);


        LayoutParams layoutParams1 = (LayoutParams) roundBar
                .getLayoutParams();
        layoutParams1.height=size;
        layoutParams1.width=size;
        roundBar.setLayoutParams(layoutParams1);


        LayoutParams layoutParams2 = (LayoutParams) loadingBar
                .getLayoutParams();
        layoutParams2.height=size;
        layoutParams2.width=size;
        loadingBar.setLayoutParams(layoutParams2);
    }

    /**
     * A negative resid leaves the icon as it is, but the loading bar and ring are still hidden and
     * the ring's timer stopped.
     */
    public void setPlayStatusIcon(int resid) {
        if(icon!=null&&resid>=0) {
            icon.setBackgroundResource(resid);
            icon.setVisibility(View.VISIBLE);
        }
        if(loadingBar!=null) {
            loadingBar.setVisibility(View.INVISIBLE);
        }
        if (roundBar != null) {
            roundBar.progressTimer.stop();
            roundBar.setVisibility(View.INVISIBLE);
        }
    }

    public final void showLoading() {
        if (icon != null) {
            icon.setVisibility(View.INVISIBLE);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        if (roundBar != null) {
            roundBar.progressTimer.stop();
            roundBar.setVisibility(View.INVISIBLE);
        }
    }

    /** 进度圈用主题色 */
    public void setThemeColor(int color) {
        if (roundBar != null) {
            roundBar.setColor(color);
        }
    }

    public void setLoadingRes(int res){
        Drawable bottomDrawable=context.getResources().getDrawable(res);
        loadingBar.setIndeterminateDrawable(bottomDrawable);
    }

    public void setPauseBgImg(int res){
        if (roundBar != null) {
            roundBar.setBackgroundResource(res);
        }
    }

    public final void showIcon() {
        icon.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);
        if (roundBar != null) {
            roundBar.setVisibility(View.INVISIBLE);
            roundBar.progressTimer.stop();
        }
    }

    /**
     * The timer starts only when it is not already running, so repeated calls during playback keep
     * the running ring. The progress argument is used only on that first start.
     */
    public final void showRoundProgress(int progress) {
        icon.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);
        if (roundBar != null) {
            roundBar.setVisibility(View.VISIBLE);
            if (!roundBar.progressTimer.running) {
                roundBar.progressTimer.start(progress);
            }
        }

    }


    @Override
    public int getCurProgressInMilli() {
        int pos = 0;
        PlayerService playService = MyApplication.getInstance().getPlayerService();
        if (playService != null) {
            pos = playService.getDuration();
        }
        return pos;
    }

    @Override
    public int getMaxProgressInMilli() {
        int pos = 0;
        PlayerService playService = MyApplication.getInstance().getPlayerService();
        if (playService != null) {
            pos = playService.getPosition();
        }
        return pos;
    }


}
