/*
 * Binds a list of SelectAudioDataModel items to ListView rows, each with a title, an optional
 * nickname, a play button that reflects the shared PlayerService state, a select button and an
 * expandable download panel. getView reuses rows through a ViewHolder kept in the row tag and
 * sends each of its four clicks to one OnPlayItemListener, with the row position and the resource
 * type given to the constructor. Play and download state come from mPlayIndex, mDownLoadingIndex
 * and mDownLoadingState, which are not declared here, and are read at bind time.
 * updateDownloadProgress and setSelectionFast patch rows already on screen without rebinding,
 * while setSelection and replaceInfo call notifyDataSetChanged.
 */
package com.iflytek.ui.viewentity;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.control.HideLayoutAnimation;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.control.PlayButton;
import com.iflytek.control.ShowLayoutAnimation;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.ProgressFormatUtil;
import com.iflytek.utility.StringUtils;

import java.util.List;

/**
 * 参选支持播放的视图adapter.
 */
public class SelectMusicAdapter extends SupportPlayerViewAdapter {
    /**
     * 下载资源.
     */
    public static final int DOWNLOAD_RES = 0;

    /**
     * 原创资源.
     */
    public static final int MAKE_RES = 1;

    /**
     * 喜欢资源.
     */
    public static final int LIKE_RES = 2;

    /**
     * 本地资源.
     */
    public static final int LOCAL_RES = 3;

    /**
     * 历史资源.
     */
    public static final int HIS_RES = 4;

    /**
     * 搜索资源.
     */
    public static final int SEARCH_RES = 5;

    /**
     * 上下文对象.
     */
    private Context mContext;

    /**
     * 资源 信息列表.
     */
    private List<? extends SelectAudioDataModel> mInfos;

    /**
     * 播放按钮监听.
     */
    OnPlayItemListener mListener;

    /**
     * 被选中的条目.
     */
    private int mSelItem = -1;

    /**
     * 资源类型:见以_RES结尾的常量定义.
     */
    int mResType;

    /**
     * 布局文件资源id 默认为 R.layout.set_ringtone_item2.
     */
    private int mLayoutRes = R.layout.set_ringtone_item2;

    /**
     * 设置到位置.
     */
    private int mSetType;

    /**
     * List this adapter is shown in; updateDownloadProgress uses it to find the row of the item
     * being downloaded.
     */
    private ListView mListView;

    /**
     * 资源适配器.
     * @param pCtx 上下文对象
     * @param pInfos 资源信息列表
     * @param pListener 播放按钮监听
     * @param pResType 资源类型：见以_RES结尾的常量定义
     * @param pSetType 设置类型
     * @param pListView 列表对象
     */
    public SelectMusicAdapter(Context pCtx, List<? extends SelectAudioDataModel> pInfos, OnPlayItemListener pListener,
            int pResType, int pSetType, ListView pListView) {
        mContext = pCtx;
        mInfos = pInfos;
        mListener = pListener;
        mResType = pResType;
        mSetType = pSetType;
        mListView = pListView;
    }

    /**
     * 设置布局文件资源id.
     * 
     * @param pRes 布局文件资源id
     */
    public void setLayoutRes(int pRes) {
        mLayoutRes = pRes;
    }

    /**
     * 返回资源类型:见以_RES结尾的常量定义.
     * 
     * @return int mResType
     */
    public int getResType() {
        return mResType;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mInfos == null ? 0 : mInfos.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int pPosition) {
        // Returns the boxed position, not the model, so callers that need the data must index the
        // list they passed in.
        return pPosition;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int pPosition) {
        return pPosition;
    }

    @Override
    public View getView(final int pPosition, View pConvertView, ViewGroup pParentView) {
        ViewHolder holder = null;
        // Rows are recycled: a view is inflated and its holder built only when the ListView has
        // none to reuse, and otherwise the cached holder is taken from the tag.
        if (pConvertView == null) {
            LayoutInflater inflater = LayoutInflater.from(MyApplication.getInstance());
            pConvertView = inflater.inflate(mLayoutRes, null);

            holder = new ViewHolder();
            holder.mNameTV = (MultiLineTextView) pConvertView.findViewById(R.id.ring_name);
            holder.mPlayIV = (PlayButton) pConvertView.findViewById(R.id.play_ctrl);
            holder.mSelectIV = (TextView) pConvertView.findViewById(R.id.select);
            holder.mSingerTV = (TextView) pConvertView.findViewById(R.id.ringitem_singer);
            
            //下载相关控件初始化
            holder.mDownloadLayout = pConvertView.findViewById(R.id.work_download_layout_parent);
            holder.mDownloadView = pConvertView.findViewById(R.id.work_download_layout);
            holder.mDownloadProgressLayout = (View) pConvertView.findViewById(R.id.work_downloadprogress_layout);
            holder.mDownloadCtlIV = (ImageView) pConvertView.findViewById(R.id.work_download_control);
            holder.mDownloadProgressTV = (TextView) pConvertView.findViewById(R.id.work_download_progress_text);
            holder.mDownloadProgressBar = (ProgressBar) pConvertView.findViewById(R.id.work_download_progressdlg_pb);
            // The holder stored here is what updateDownloadProgress and setSelHelper read back
            // from visible rows.
            pConvertView.setTag(holder);
        } else {
            holder = (ViewHolder) pConvertView.getTag();
        }
        
        // Icons are set again on every bind because a recycled row may still show the play state
        // of the item it held before.
        holder.mPlayIV.setPauseBgImg(R.drawable.cur_ring_stop);
        holder.mPlayIV.setPlayStatusIcon(R.drawable.cur_ring_play);
        SelectAudioDataModel info = mInfos.get(pPosition);
        holder.mNameTV.setMultiLinesText(formatTitle(info.getTitle()), 0, false, false);
        // Only FriendsDymInfo entries show a nickname line; the others hide it so a recycled row
        // does not keep a stale name.
        if (info instanceof FriendsDymInfo) {
            holder.mSingerTV.setVisibility(View.VISIBLE);
            holder.mSingerTV.setText(((FriendsDymInfo) info).getFormatNickName());
        } else {
            holder.mSingerTV.setVisibility(View.GONE);
        }
        
        // State is worked out only for the row at mPlayIndex. For example, if that row's player
        // state is OPENING and the current item is not a LocalPlayableItem, isCurStop becomes true
        // and the button shows loading. If the item is local, the button shows the plain play icon
        // instead.
        boolean isCurStop = false;
        // 播放信息,
        boolean isCurPlay = false;
        if (mPlayIndex == pPosition) {
            PlayerService playerService = MyApplication.getInstance().getPlayerService();
            if (playerService != null) {
                PlayState ps = playerService.playbackEngine.getPlayState();
                if (ps == PlayState.PLAYING) {
                    isCurPlay = true;
                }
                if (ps == PlayState.PREPARE || ps == PlayState.OPENING) {
                    isCurStop = true;
                }
                // A LocalPlayableItem clears the loading flag, so local files never show the
                // loading spinner while preparing.
                if (playerService.currentItem instanceof LocalPlayableItem) {
                    isCurStop = false;
                }
            }
        }
        if (isCurPlay) {
            holder.mPlayIV.setPlayStatusIcon(R.drawable.cur_ring_stop);
            // The service is fetched again here; isCurPlay can only be true if it was non-null
            // above. The playback position drives the round progress ring.
            int pos = MyApplication.getInstance().getPlayerService().getPosition();
            holder.mPlayIV.showRoundProgress(pos);
        } else {
            if (isCurStop) {
                holder.mPlayIV.showLoading();
            } else {
                holder.mPlayIV.setPlayStatusIcon(R.drawable.cur_ring_play);
            }
        }
        holder.mPlayIV.setPauseBgImg(R.drawable.cur_ring_stop);
        // Final copy captured by the click listeners; they are replaced on every bind, so a
        // recycled row always reports its current position.
        final int position = pPosition;
        holder.mPlayIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPlayItem(position, mResType);
                }
            }
        });
        holder.mSelectIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSetItem(position, mResType);
                }
            }
        });
        
        holder.mDownloadCtlIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onClickDownloadCtl(position, mResType);
                }
            }
            
        });
        
        pConvertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onClickItem(position, mResType);
                }
            }
            
        });
        
        // 下载状态为1时展开正在下载条目的下载布局
        if(mDownLoadingState == 1 && position == mDownLoadingIndex) {
            // A row is expanded only when it is at mDownLoadingIndex and the download state equals
            // 1. Every other row goes through hideBILLayout, which also resets its progress
            // display.
            showSelectLayout(holder, position);
        }else {
            hideBILLayout(holder, position);
        }
        return pConvertView;
    }
    
    
    private void showSelectLayout(ViewHolder holder, int position) {
        // On API level 14 and up the panel is expanded with an animation; below that its bottom
        // margin is zeroed directly, which assumes the panel sits in a LinearLayout.
        if(getAndroidSDKVersion() >= 14) {
            ShowLayoutAnimation animate = new ShowLayoutAnimation(holder.mDownloadView);
            holder.mDownloadLayout.startAnimation(animate);
        }else {
            ((LinearLayout.LayoutParams)holder.mDownloadLayout.getLayoutParams()).bottomMargin = 0;
        }
        holder.mDownloadLayout.setVisibility(View.VISIBLE);
        // While the panel is open, the control shows the pause image.
        holder.mDownloadCtlIV.setImageResource(R.drawable.btn_download_control_pause);
    }
    
    /**
     * On API level 14 and up, the row at mDownLoadingIndex collapses with an animation and other
     * rows are hidden at once. The progress bar and text are then reset to 0 of 100 and the
     * control shows the start image.
     */
    private void hideBILLayout(ViewHolder holder, int position) {
        if (getAndroidSDKVersion() >= 14) {
            if(position == mDownLoadingIndex) {
                HideLayoutAnimation animate = new HideLayoutAnimation(holder.mDownloadView);
                holder.mDownloadLayout.startAnimation(animate);
            }else {
                holder.mDownloadLayout.setVisibility(View.GONE);
            }
        } else {
            holder.mDownloadLayout.setVisibility(View.GONE);
        }
        holder.mDownloadProgressBar.setMax(100);
        holder.mDownloadProgressBar.setProgress(0);
        holder.mDownloadProgressTV.setText(ProgressFormatUtil.formatProgress(0, 100));
        holder.mDownloadCtlIV.setImageResource(R.drawable.btn_download_control_start);
    }
    
    
    /**
     * Returns Build.VERSION.SDK_INT; callers compare it with 14 to choose between animated and
     * direct layout changes.
     */
    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
        }
        return version;
    }

    /**
     * 根据下载的进度信息更新显示.
     * @param current 下载进度
     * @param max 下载最大进度
     */
    @Override
    public void updateDownloadProgress(int current, int max) {
        // A negative index means nothing is downloading. If the row is off screen, getChildView
        // returns null and the values are not stored anywhere.
        if(mDownLoadingIndex >= 0) {
            View convertView = getChildView(mDownLoadingIndex, mListView);
            if(convertView != null) {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                if(holder != null) {
                    holder.mDownloadProgressTV.setText(ProgressFormatUtil.formatProgress(current, max));
                    holder.mDownloadProgressBar.setMax(max);
                    holder.mDownloadProgressBar.setProgress(current);
                }
            }
        }
        
    }
    
    /**
     * 获得position所在View
     * @param position 条目位置
     * @param listView 列表view
     * @return 对应的子View，不可见时为null
     */
    public static View getChildView(int position, ListView listView) {
        // Converts an adapter position to a child index. For example, with first visible position
        // 5 and one header, the base is 4, so position 6 maps to child 2. An index outside the
        // visible children gives null.
        int firstVisiblePosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        return listView.getChildAt(position - firstVisiblePosition);
    }

    /**
     * 设置选择的条目.
     * 
     * @param pSelPos 选择的条目位置
     */
    public void setSelection(int pSelPos) {
        // Selecting the same position again skips the full refresh.
        if (pSelPos != mSelItem) {
            mSelItem = pSelPos;
            notifyDataSetChanged();
        }
    }

    /**
     * 使用部分更新的模式实现选择效果.
     * 
     * @param pSelPos 选择的条目位置
     * @param pListView 列表view
     */
    public void setSelectionFast(int pSelPos, ListView pListView) {
        // Only rows on screen change. The old row's select control is hidden before the new one is
        // shown. With the initial -1, the hide step finds no child and does nothing.
        if (pSelPos != mSelItem) {
            setSelHelper(mSelItem, pListView, View.GONE);
            mSelItem = pSelPos;
            setSelHelper(mSelItem, pListView, View.VISIBLE);
        }
    }

    /**
     * 设置资源信息.
     * @param pInfos 资源信息
     */
    public void replaceInfo(List<? extends SelectAudioDataModel> pInfos) {
        // The list reference itself is kept, so later changes to it show after the next notify.
        mInfos = pInfos;
        notifyDataSetChanged();
    }

    /**
     * 设置显示状态.
     * 
     * @param pPos 序号
     * @param pListView 列表view
     * @param pVisibility is VISIBLE or GONE
     */
    private void setSelHelper(int pPos, ListView pListView, int pVisibility) {
        // Subtracts the first visible position to reach the child index; an off-screen row or one
        // with no holder tag is left alone.
        int firstPos = pListView.getFirstVisiblePosition();
        View v = pListView.getChildAt(pPos - firstPos);
        if (v == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder == null) {
            return;
        }

        holder.mSelectIV.setVisibility(pVisibility);
    }

    /**
     * 返回铃音图标类别.
     * 
     * @param pInfo 资源信息
     * @return int 0:不显示，1:酷音铃声 2：彩铃
     */
    private int initRingIconType(FriendsDymInfo pInfo) {
        // Returns a non-zero type only when mSetType is 0. A cool-ring resource gives 1 before the
        // color-ring check is made. Otherwise a resource the user may set as a color ring gives 2,
        // and anything else gives 0.
        int type = 0;
        if (mSetType == 0) {
            if (pInfo.isCoolRingRes()) {
                type = 1;
            } else {
                if (isShowCRLayout(pInfo)) {
                    type = 2;
                }
            }
        }
        return type;
    }

    /**
     * 判断当前用户是否可以设置彩铃.
     * @param pInfo 资源信息
     * @return boolean true: 可以设置
     */
    private boolean isShowCRLayout(FriendsDymInfo pInfo) {
        // The operator of a logged-in user is passed on. With no config or no login, 0 is passed
        // instead.
        ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
        int userType = 0;
        if (configInfo != null && configInfo.isLogin()) {
            userType = configInfo.getOperator();
        }
        return pInfo != null && pInfo.isCanSetColorRing(userType);
    }

    /**
     * 去除后缀_酷音铃声
     * @param pTitle 标题
     * @return String 处理后的标题
     */
    private String formatTitle(String pTitle) {
        // A null or empty title becomes "". Otherwise the text is cut at the first occurrence of
        // the fixed suffix marker, so "Song" followed by the marker and more text yields "Song". A
        // title without the marker is returned unchanged.
        String title = pTitle;
        if (StringUtils.isEmpty(pTitle)) {
            title = "";
        } else {
            if (pTitle.contains("_\u9177\u97f3\u94c3\u58f0")) {
                title = pTitle.substring(0, pTitle.indexOf("_\u9177\u97f3\u94c3\u58f0"));
            }
        }
        return title;
    }

    /**
     * 定义参选资源的数据模型.
     */
    public interface SelectAudioDataModel {
        /**
         * The title is the only data the adapter reads from an item, apart from the FriendsDymInfo
         * check; it passes through formatTitle before display.
         */
        String getTitle();
    }

    /** View holder. */
    static final class ViewHolder {
        /**
         * Select control; its click calls onSetItem and setSelHelper toggles its visibility.
         */
        public TextView mSelectIV;

        public MultiLineTextView mNameTV;

        public PlayButton mPlayIV;

        public TextView mSingerTV;
        
        //下载相关的定义
        public View mDownloadLayout;
        /**
         * Target handed to ShowLayoutAnimation and HideLayoutAnimation, while the animation itself
         * runs on mDownloadLayout.
         */
        public View mDownloadView;
        public View mDownloadProgressLayout;
        public ProgressBar mDownloadProgressBar;
        public TextView mDownloadProgressTV;
        public ImageView mDownloadCtlIV;
    }

    /**
     * 条目操作监听.
     */
    public interface OnPlayItemListener {
        /**
         * 播放按钮.
         * 
         * @param pPosition 顺序号
         * @param pResType 资源类型
         */
        void onPlayItem(int pPosition, int pResType);

        /**
         * 设置按钮.
         * 
         * @param pPosition 顺序号
         * @param pResType 资源类型
         */
        void onSetItem(int pPosition, int pResType);
        
        /**
         * 点击item，
         * @param pPosition 顺序号
         * @param pResType 资源类型
         */
        void onClickItem(int pPosition, int pResType);
        
        /**
         * 下载控制按钮.
         * @param pPosition 顺序号
         * @param pResType 资源类型
         */
        void onClickDownloadCtl(int pPosition, int pResType);
    }
}
