/*
 * Lets the user pick a local audio file and returns it to the calling activity. The list comes
 * from AudioInfoCache, or from a LocalAudioScanner run when the cache is empty; the scanner's
 * sorted result arrives through onLoadLocalAudioComplete and ShowSortedListTask. mTotalAudioInfos
 * holds the full set that LocalAudioFilter searches. Filter results are posted to the handler as
 * SEARCH_FLITER_END and copied into mAudioInfos, the list the adapter shows. Tapping a row starts
 * CreateMusicFileThread behind a cancellable wait dialog. On success, and only if the dialog was
 * not cancelled, the parsed CheapMP3 goes into the application and the AudioInfo is set as the
 * activity result.
 */
package com.iflytek.ui.create;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cache.AudioInfoCache;
import com.iflytek.control.SideBar;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.progressbar.LProgressBar;
import com.iflytek.player.PlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.create.soundfile.CheapMP3;
import com.iflytek.ui.create.soundfile.CheapSoundFile;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.FilterResultListener;
import com.iflytek.ui.helper.LocalAudioFilter;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.AudioInfoData;
import com.iflytek.utility.LocalAudioScanListener;
import com.iflytek.utility.LocalAudioScanner;
import com.iflytek.utility.PinyinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地音频选择界面
 */
public class LocalMusicFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        FilterResultListener<AudioInfo>, LocalAudioScanListener
{

    /**
     * Message codes handled in handleMessage.
     */
    private final static int SEARCH_FLITER_END = 100001;

    private final static int CREATE_MUSICFILE_ERROR = 100002;

    private final static int CREATE_MUSICFILE_SUCCESS = 100003;

    public final static String KEY_LOCAL_FILE_NAME = "local_file_name";

    private static final int SAVE_WORK_CODE = 102;

    private static final int SERACH_NO_TEXT_OPERATE = 100004;

    private static final int WAITINGDIALOG_ID_CREATE_MUSICFILE = 10;

    View mClearEditView;

    ListView mListView;

    View mLoadingView;

    TextView mTxtOverlay;

    /**
     * The last state reported to onScrollStateChanged.
     */
    int mScrollState;

    /**
     * true 代表加载文件 , false 的时候 代表取消加载文件。
     */
    private boolean mLoadingKeepGoing;

    private EditText mSearchEditText;

    private View mEmptyView;

    /** 本地的音增搜索引擎 */
    private LocalAudioScanner mLocalSearchEngine = null;

    /** 搜索过滤器 */
    LocalAudioFilter mLocalMusicFilter;

    /** 所有本地音频的内存保存 */
    ArrayList<AudioInfo> mTotalAudioInfos = new ArrayList<AudioInfo>();

    /** 显示在界面上的数据列表 */
    ArrayList<AudioInfo> mAudioInfos = new ArrayList<AudioInfo>();

    private ArrayList<AudioInfo> mInValidList = new ArrayList<AudioInfo>();

    /**
     * Created once and reused, so removeCallbacks can cancel the pending hide before a new one is
     * posted.
     */
    private HideIndexTask mDisapearThread;

    private SideBar mIndexBar;

    private LocalAudioAdapter mAdapter;

    /**
     * mCurItem is set in onItemClick and read by operateMusicFile and finishOpeningSoundFile.
     */
    private int mCurPlayIndex;

    private AudioInfo mCurItem;

    private View mProgressLayout;

    private LProgressBar mProgressBar;

    private View mReScanBtn;

    private PlayableItem mPlayItem;

    // ///////////////////// 剪辑音频用到的变量///////////////
    CheapSoundFile mSoundFile;

    private String mFileName;

    private TextWatcher mTextWatcher = new SearchTextWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.local_audio, null);
        mClearEditView = rootView.findViewById(R.id.clear_edit);
        mSearchEditText = (EditText) rootView.findViewById(R.id.edit);
        mClearEditView.setOnClickListener(this);
        mSearchEditText.addTextChangedListener(mTextWatcher);
        mListView = (ListView) rootView.findViewById(R.id.local_audio_list);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mEmptyView = rootView.findViewById(R.id.search_result_empty_tv);
        mIndexBar = (SideBar) rootView.findViewById(R.id.sideBar);
        // The side bar is bound to the list and writes its chosen letter into mTxtOverlay.
        mIndexBar.bind(mActivity, mListView);
        mTxtOverlay = (TextView) rootView.findViewById(R.id.index_char);
        mIndexBar.setTextView(mTxtOverlay);

        mLoadingView = rootView.findViewById(R.id.local_audio_loading);
        mLoadingView.setVisibility(View.GONE);

        mDisapearThread = new HideIndexTask(this, (byte) 0);

        // 进度条
        mProgressLayout = rootView.findViewById(R.id.progress_layout);
        mProgressLayout.setOnClickListener(this);
        mProgressBar = (LProgressBar) rootView.findViewById(R.id.create_progress);

        mReScanBtn = rootView.findViewById(R.id.restart_scan);
        mReScanBtn.setOnClickListener(this);

        // Loads before the filter is built. When the cache has data, mTotalAudioInfos is already
        // filled when it is passed to LocalAudioFilter.
        loadLocalMusicListView();
        mLocalMusicFilter = new LocalAudioFilter(mTotalAudioInfos, this);
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        flowerCollectorPageStart();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        flowerCollectorPageEnd();
    }

    final void updateView()
    {
        // Builds a new adapter on each call, because the adapter builds its letter-to-position map
        // only in its constructor.
        mAdapter = new LocalAudioAdapter(mActivity, mAudioInfos, -1);
        mListView.setAdapter(mAdapter);
        mLoadingView.setVisibility(View.GONE);
    }

    private void startScan()
    {
        // Each scan uses a new scanner, and its result comes back through
        // onLoadLocalAudioComplete.
        mLocalSearchEngine = new LocalAudioScanner();
        mLocalSearchEngine.scan(mActivity, this, true);
        showLoadingView();
    }

    private void showLoadingView()
    {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 没有搜索时中断搜索后重新加载界面数据。
     */
    private void reInitList()
    {
        // Refills from three sources in order: the full list in memory, then the cache, then a
        // fresh scan. That order keeps a cleared search from rescanning when data is already
        // present.
        if (mTotalAudioInfos != null && !mTotalAudioInfos.isEmpty())
        {
            mAudioInfos.clear();
            mAudioInfos.addAll(mTotalAudioInfos);
            if (mAdapter != null)
            {
                mAdapter.notifyDataSetChanged();
                // Jumps back to the top, because the previous scroll position belonged to the
                // filtered list.
                mListView.setSelection(0);
            }
        }
        else
        {
            // 从缓存中加载
            AudioInfoData audioData = AudioInfoCache.load(true);
            if (audioData != null && audioData.hasData())
            {
                mAudioInfos.clear();
                mAudioInfos.addAll(audioData.getList());
                if (mAdapter != null)
                {
                    mAdapter.notifyDataSetChanged();
                    mListView.setSelection(0);
                }
            }
            else
            {
                // Shows the loading view until the scan result is posted.
                startScan();
            }
        }
    }

    /**
     * Unlike reInitList, fills both mAudioInfos and mTotalAudioInfos from the cache and builds the
     * adapter.
     */
    private void loadLocalMusicListView()
    {
        // 先从缓存加载数据，如果缓存没有数据，则重新扫描本地音频
        AudioInfoData data = AudioInfoCache.load(true);
        if (data != null && data.hasData())
        {
            mAudioInfos.clear();
            mAudioInfos.addAll(data.getList());
            mTotalAudioInfos.clear();
            mTotalAudioInfos.addAll(data.getList());
            updateView();
        }
        else
        {
            startScan();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == mReScanBtn)
        {
            // Clears the search box before rescanning.
            mSearchEditText.setText("");
            startScan();
        }
        else if (v == mClearEditView)
        {
            mSearchEditText.setText("");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        this.mScrollState = scrollState;
        // When scrolling stops, the letter overlay is hidden 500 ms later. Any earlier pending
        // hide is removed first, so only the latest one runs. Any other scroll state shows the
        // overlay.
        if (this.mScrollState == SCROLL_STATE_IDLE)
        {
            mHandler.removeCallbacks(mDisapearThread);
            mHandler.postDelayed(mDisapearThread, 500);
        }
        else
        {
            mTxtOverlay.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount)
    {
        // selecting means the user picked a letter on the side bar. That scroll event is skipped
        // and the flag reset, so the overlay keeps the picked letter.
        if (mIndexBar != null && mIndexBar.selecting)
        {// 显示手指放开所在字母
            mIndexBar.setSelect(false);
        }
        else if (mAudioInfos != null && mAudioInfos.size() > 0)
        {// 显示item开头字母
            // firstVisibleItem indexes mAudioInfos. For example, a song whose first character is
            // "3" shows "#", and one starting with "K" shows "K".
            AudioInfo song = mAudioInfos.get(firstVisibleItem);
            String letter = song.getFirstChar();
            if (letter.length() <= 0)
            {
                mTxtOverlay.setText("#");
            }
            else
            {
                char firstLetter = letter.charAt(0);
                if (PinyinUtils.isLetter(firstLetter))
                {
                    mTxtOverlay.setText(String.valueOf(firstLetter));
                }
                else
                {
                    mTxtOverlay.setText("#");
                }
                // Receives the raw first character even when it is not a letter.
                mIndexBar.setSelectIndexByChar(firstLetter);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (mTxtOverlay != null)
        {
            mTxtOverlay.setVisibility(View.GONE);
        }

        // The bounds check covers positions that no longer exist after filtering shrinks
        // mAudioInfos.
        if (position >= 0 && position < mAudioInfos.size())
        {
            mCurItem = mAudioInfos.get(position);
            operateMusicFile();
        }
    }

    /**
     * 本地音频列表加载的结果监听器。
     */
    @Override
    public void onLoadLocalAudioComplete(ArrayList<AudioInfo> arrayList)
    {
        // Requests the legacy merge sort, which does not throw IllegalArgumentException when a
        // comparator breaks its contract. It is set before sorting by AudioInfo's natural order.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");// warn：扫描结束后，进项排序
        if (arrayList != null && arrayList.size() > 0)
        {
            Collections.sort(arrayList);
        }
        // Posted even for a null or empty result, so the UI update always runs.
        mHandler.post(new ShowSortedListTask(this, arrayList));
    }

    /**
     * 本地列表过滤结果监听器
     * 
     */
    @Override
    public void onFilterResult(List<AudioInfo> audioInfos)
    {
        // Drops any result still waiting, so only the newest filter result is applied.
        mHandler.removeMessages(SEARCH_FLITER_END);
        mHandler.sendMessage(mHandler.obtainMessage(SEARCH_FLITER_END, audioInfos));
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Cancelling the creation dialog clears mLoadingKeepGoing. A later
        // CREATE_MUSICFILE_SUCCESS is then ignored, but the thread itself is not stopped here.
        switch (((WaitDialog) dialog).requestId)
        {
            case WAITINGDIALOG_ID_CREATE_MUSICFILE:
                // 取消剪辑音频
                mLoadingKeepGoing = false;
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case SEARCH_FLITER_END:
                onFliteSuccess(msg);
                break;

            case CREATE_MUSICFILE_SUCCESS:
                dismissWaitDialog();
                if (mLoadingKeepGoing)
                {
                    // On success, reads mSoundFile and stores it as a CheapMP3 in the application
                    // for the next screen.
                    MyApplication.getInstance().mp3Cache = (CheapMP3) mSoundFile;
                    finishOpeningSoundFile();
                }
                break;

            case CREATE_MUSICFILE_ERROR:
                toast("裁剪出错了");
                dismissWaitDialog();
                break;

            // An empty search restores the full list and hides the empty view and the clear
            // button.
            case SERACH_NO_TEXT_OPERATE:
                reInitList();
                mEmptyView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mClearEditView.setVisibility(View.GONE);
                break;
        }
    }

    private void onFliteSuccess(Message msg)
    {
        // msg.obj is the List sent by onFilterResult. An empty result shows the empty view and
        // hides the list without changing mAudioInfos.
        ArrayList<AudioInfo> audioInfos = (ArrayList<AudioInfo>) msg.obj;
        if (audioInfos.isEmpty())
        {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        else
        {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mAudioInfos.clear();
            mAudioInfos.addAll(audioInfos);
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(0);
        }
    }

    /**
     * 标题栏右侧按钮的点击处理，无操作
     */
    public void onClickRightBtn()
    {
    }

    // ///////////////////////编辑音频方法/////////////////

    private void operateMusicFile()
    {
        if (mCurItem != null)
        {
            // Set to true before the thread starts, so a cancel from an earlier pick does not
            // suppress this result.
            mLoadingKeepGoing = true;
            String path = mCurItem.mPath;
            File src = new File(path);
            // A missing or zero-length file only shows a toast. No thread or dialog is started.
            if (!src.exists() || src.length() <= 0)
            {
                toast("文件不存在");
                return;
            }

            // The handler expects CREATE_MUSICFILE_SUCCESS or CREATE_MUSICFILE_ERROR next, and
            // reads mSoundFile on success.
            CreateMusicFileThread t = new CreateMusicFileThread(this, path);
            t.start();

            // Request id 10 is the one onCancel checks to abandon the result.
            showWaitDialog(true, -1, WAITINGDIALOG_ID_CREATE_MUSICFILE);

        }
    }

    private void finishOpeningSoundFile()
    {
        Intent intent = new Intent();
        // putExtra requires AudioInfo to be Serializable or Parcelable.
        intent.putExtra("audioinfo", mCurItem);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results from request 10001 are passed straight through, even with null data.
        // SAVE_WORK_CODE results are passed on only when data is present.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 10001)
            {
                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish();
            }
            else if (requestCode == SAVE_WORK_CODE)
            {
                if (data != null)
                {
                    mActivity.setResult(Activity.RESULT_OK, data);
                    mActivity.finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
