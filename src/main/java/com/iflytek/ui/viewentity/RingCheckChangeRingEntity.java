/*
 * Fragment page that loads a recommended ring list for one location, lets the user download a ring
 * and, once the file is on disk, registers it with the media store as the phone's ringtone. init
 * must be called first: it supplies the host activity used for downloads and ringtone writes, the
 * listener that hears cancel, start and success, and the location sent with each query. At most
 * one query and one downloader are held at a time, and destoryAllRequest stops both on cancel,
 * before a forced reload and on destroy. Downloader callbacks go through runOnUiThread before they
 * touch the adapter or the views.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.query_recom_wks.QueryRecomKwsResult;
import com.iflytek.http.protocol.query_recom_wks.QueryRecomWksRequest;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.viewentity.adapter.ColorRingAdapterListener;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The "change ring" page of the ring checkup: recommended rings; the one the user sets is
 * downloaded, made the phone's ringtone and reported to the checkup.
 */
public class RingCheckChangeRingEntity extends BaseFragment implements VolleyResponseListener,
        ColorRingAdapterListener, DownloadInfoListener {

    /**
     * What the checkup hears from the page.
     */
    public interface OnRingCheckChangeRingListener {
        void onChangeRingCancel();

        void onSetRingSuccess(RingResItem ringResItem, String mp3FilePath, String ringName);

        void onChangeRingStart(String downloadUrl, String name);
    }

    /**
     * Set only by init. If it is null, onClickDownload shows the failure toast and does nothing
     * else.
     */
    private Activity host;
    private OnRingCheckChangeRingListener listener;
    private String location;
    private ListView listView;
    private TextView tipView;
    private RingResAdapter adapter;
    /**
     * Rows shared with the adapter by reference. The list is cleared and refilled in place, so the
     * adapter sees the new rows after notifyDataSetChanged.
     */
    private final List<RingResItem> rings = new ArrayList<RingResItem>();
    /**
     * The query in flight. It is cleared when its response arrives or when it is cancelled.
     */
    private RequestTask request;
    /**
     * The active download. It is stopped and cleared before a new one starts and on cancel.
     */
    private WebDownloader downloader;
    /**
     * The ring picked by the latest onClickDownload. The completion handler reads it to set and
     * report the ring.
     */
    private RingResItem settingItem;

    public void init(Activity activity, OnRingCheckChangeRingListener listener, String location) {
        this.host = activity;
        this.listener = listener;
        this.location = location;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView cancel = new TextView(getActivity());
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query and download are dropped before the listener is told of the cancel.
                destoryAllRequest();
                if (listener != null) {
                    listener.onChangeRingCancel();
                }
            }
        });
        root.addView(cancel);
        tipView = new TextView(getActivity());
        root.addView(tipView);
        listView = new ListView(getActivity());
        // Passing this routes each row's open, download and stop clicks back to the
        // ColorRingAdapterListener methods below.
        adapter = new RingResAdapter(getActivity(), rings, listView, false, this);
        listView.setAdapter(adapter);
        // A height of 0 with weight 1 makes the list fill the space the cancel text and the tip
        // leave.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /**
     * Asks for the recommended rings, unless they are there already and force is false.
     */
    public void startLoadData(boolean force) {
        // For example, force false with 6 rings loaded returns at once. An empty list always
        // loads.
        if (!force && !rings.isEmpty()) {
            return;
        }
        // Any earlier query or download is stopped first, so only one query is outstanding.
        destoryAllRequest();
        if (tipView != null) {
            tipView.setText(R.string.loading);
        }
        // The task returned by start is kept so that it can be cancelled later.
        request = RequestManager.createRequest(new QueryRecomWksRequest(location), this).start();
    }

    @Override
    public void reLoadData() {
        startLoadData(true);
    }

    public void destoryAllRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (downloader != null) {
            downloader.stopDownload();
            downloader = null;
        }
    }

    @Override
    public void onVolleyResponse(BaseResult result, int requestTypeId, boolean isError, StatInfo2 statInfo) {
        // The request is over whatever the outcome, so the handle is dropped.
        request = null;
        if (!isError && result instanceof QueryRecomKwsResult && result.requestSuccess()) {
            QueryRecomKwsResult recom = (QueryRecomKwsResult) result;
            // pwks rows come first, then qwks, and a null list is skipped. For example, 3 pwks and
            // 2 qwks give 5 rows, with the qwks at positions 3 and 4.
            rings.clear();
            if (recom.pwks != null) {
                rings.addAll(recom.pwks);
            }
            if (recom.qwks != null) {
                rings.addAll(recom.qwks);
            }
            if (tipView != null) {
                // A successful but empty result shows the retry tip. Otherwise the tip is cleared.
                tipView.setText(rings.isEmpty() ? getString(R.string.no_resource_try_click_again) : "");
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (tipView != null) {
            // On error the old rows stay and only the tip changes.
            tipView.setText(R.string.net_fail_tip);
        }
    }

    @Override
    public void onClickOpen(int position, RingResItem item) {
        // Tapping the open row closes it by setting -1, and tapping another row opens that row.
        // For example, with openIndex 2, a tap on 2 gives -1 and a tap on 5 gives 5.
        adapter.setOpenIndex(adapter.openIndex == position ? -1 : position);
    }

    /**
     * Sets the ring: it is downloaded first, then made the phone's ringtone.
     */
    @Override
    public void onClickDownload(int position, RingResItem item) {
        // The audio url is used when it is not empty. Otherwise the AAC url is taken.
        String url = StringUtils.isNotEmpty(item.getAudioUrl()) ? item.getAudioUrl() : item.getAACUrl();
        if (StringUtils.isEmpty(url) || host == null) {
            toast("设置失败，请稍后再试");
            return;
        }
        if (listener != null) {
            // The listener hears of the start before the download begins, even if the download
            // later fails.
            listener.onChangeRingStart(url, item.getTitle());
        }
        // Only one download runs at a time: an earlier one is stopped before the new item is
        // recorded.
        if (downloader != null) {
            downloader.stopDownload();
            downloader = null;
        }
        settingItem = item;
        WebMusicItem musicItem = new WebMusicItem();
        musicItem.setFileDownloadUrl(url);
        // The file is named after the ring id, so id 123 becomes 123.mp3 in the ring directory.
        musicItem.setFileName(item.getId() + ".mp3");
        downloader = new WebDownloader(musicItem, host, StoragePathHelper.getRingDir(), true);
        downloader.setDownloadInfoListener(this);
        downloader.startAsync();
        // State 1 marks the row as downloading. The stop click, the completion and the failure
        // paths all return it to 0.
        adapter.setDownloadState(1);
    }

    @Override
    public void onClickDownloadCtrl(int position, RingResItem item) {
        if (downloader != null) {
            downloader.stopDownload();
            downloader = null;
        }
        adapter.setDownloadState(0);
    }

    @Override
    public void onDownloadStarted(WebMusicItem item) {
    }

    @Override
    public void onProgress(final WebMusicItem item) {
        // Each progress callback posts one UI update with the bytes so far and the file length.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setDownloadProgress(item.getCurrentDownloadingSize(), item.getFileLength());
            }
        });
    }

    @Override
    public void onDownloadCompleted() {
        // The downloader is captured now because the field may be replaced or cleared before the
        // posted runnable runs.
        final WebDownloader done = downloader;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setDownloadState(0);
                File file = done != null ? done.getFile() : null;
                // A missing file or no chosen item ends with the failure toast and leaves the
                // ringtone unchanged.
                if (file == null || !file.exists() || settingItem == null) {
                    toast("设置失败，请稍后再试");
                    return;
                }
                // The ringtone is written before the listener hears of success and receives the
                // file's absolute path.
                setAsRingtone(file, settingItem.getTitle());
                if (listener != null) {
                    listener.onSetRingSuccess(settingItem, file.getAbsolutePath(), settingItem.getTitle());
                }
            }
        });
    }

    /**
     * Inserts the file into the media store as an mp3 flagged as a ringtone. If the insert returns
     * a uri, that uri becomes the default phone ringtone. A null uri leaves the ringtone as it was
     * and shows no message.
     */
    private void setAsRingtone(File file, String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        Uri uri = host.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()),
                values);
        if (uri != null) {
            RingtoneManager.setActualDefaultRingtoneUri(host, RingtoneManager.TYPE_RINGTONE, uri);
        }
    }

    @Override
    public void onError(boolean isRingHasDeleted) {
        failDownload(R.string.network_disable_please_check_it);
    }

    @Override
    public void onSdcardSpaceError() {
        failDownload(R.string.sd_no_storage_tips);
    }

    @Override
    public void onSdcardInvalid() {
        failDownload(R.string.please_check_sd);
    }

    /**
     * Shared by the three failure callbacks. On the UI thread it returns the row to state 0 and
     * shows the given tip.
     */
    private void failDownload(final int tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setDownloadState(0);
                toast(tip);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Outstanding work is stopped before the fragment's own teardown.
        destoryAllRequest();
        super.onDestroy();
    }
}
