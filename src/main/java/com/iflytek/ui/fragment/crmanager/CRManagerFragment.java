/*
 * Shows the color rings for one phone number, passed as the "extra_arg_phone_number" argument, and
 * lets the user preview a ring and set it. createView and pull-down refresh ask CRManagerPresenter
 * to load the list. The overridden view methods (setRingList, showEmptyView, setRefreshing, the
 * progress dialog methods and resetPlayState) update the screen. RingAdapter rows call back into
 * playAt, setColorRing and setColorRingByMobileId. Playback goes through a PlayerController2 that
 * uses the presenter's playlist. Its callbacks write playIndex and playItem into the adapter and
 * redraw the rows. Tapping a clickable empty view sends handler message 100001, which hides the
 * empty view and restarts refreshing.
 */
package com.iflytek.ui.fragment.crmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.mvp.BaseMVPBLIFragment;
import com.iflytek.mvp.BasePresenter;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayableList;
import com.iflytek.player.autonextcompat.AutoNextCallback;
import com.iflytek.player.autonextcompat.PlayerController2;
import com.iflytek.ringdiyclient.R;
import com.iflytek.utility.DensityUtils;

import java.util.List;

public class CRManagerFragment extends BaseMVPBLIFragment implements View.OnClickListener
        , PullToRefreshBase.OnRefreshListener2<ListView>, AutoNextCallback, RingAdapter.Callback, CRManagerContract.ColorRingListener {

    /**
     * Set to null once inflated, so the stub is inflated at most once.
     */
    private ViewStub emptyViewStub;
    private View emptyView;
    private TextView emptyTextView;
    private PullToRefreshListView listView;

    private WaitDialog progressDialog;
    private String phoneNumber;
    private RingAdapter ringAdapter;

    /**
     * Created lazily on the first playAt, so every other use checks it for null first.
     */
    private PlayerController2 playerController;


    @Override
    protected final BasePresenter createPresenter() {
        return new CRManagerPresenter();
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.cr_manager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null. A missing or empty number finishes the host activity.
        phoneNumber = getArguments().getString("extra_arg_phone_number");
        if (TextUtils.isEmpty(phoneNumber)) {
            getActivity().finish();
            return;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cr_manager_layout, null, false);
        emptyViewStub = (ViewStub) view.findViewById(R.id.view_stub);
        listView = (PullToRefreshListView) view.findViewById(R.id.ring_lv);
        // The 50dp header height is converted to pixels for the current display.
        listView.setHeaderDefaultSize(DensityUtils.dpToPx(50.0F, mActivity));
        listView.getRefreshableView().setFastScrollEnabled(false);
        listView.setOnRefreshListener(this);
        // Only pull-from-start is enabled, which is why onPullUpToRefresh does nothing.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // load data
        ((CRManagerPresenter) presenter).loadRingList(phoneNumber);

        return view;
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 重新加载铃声列表
            case 100001:
                // Hides the empty view and shows the list again before starting the refresh, since
                // showEmptyView(true, ...) hid the list.
                showEmptyView(false, null, false, -1);
                listView.setRefreshing(true);
                break;
        }
    }

    @Override
    public void notifySetColorRingAdapter() {
        if (ringAdapter != null) {
            ringAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((CRManagerPresenter) presenter).loadRingList(phoneNumber);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public final void showEmptyView(boolean show, String message, boolean clickable, int drawable) {
        // Playback stops whenever the list is replaced or hidden, because the rows that show play
        // state go away.
        if (playerController != null) {
            playerController.stopCurrent();
        }
        // The empty view is inflated on first use, even when show is false.
        if (emptyView == null && emptyViewStub != null) {
            emptyView = emptyViewStub.inflate();
            emptyTextView = (TextView) emptyView.findViewById(R.id.empty_image);
            emptyViewStub = null;
        }
        if (emptyView != null) {
            if (show) {
                emptyView.setVisibility(View.VISIBLE);
                emptyTextView.setText(message);
                // Only a positive resource id sets a top icon. Passing -1 keeps whatever icon was
                // set before.
                if (drawable > 0) {
                    Drawable topDrawable = mActivity.getResources().getDrawable(drawable);
                    topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
                    emptyTextView.setCompoundDrawables(null, topDrawable, null, null);
                }
                // Dropping the adapter turns the later adapter updates in the player callbacks
                // into no-ops.
                listView.setAdapter(null);
                ringAdapter = null;
                listView.setVisibility(View.GONE);
                if (clickable) {
                    emptyView.setOnClickListener(this);
                } else {
                    emptyView.setOnClickListener(null);
                }
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void setRingList(List<RingResItem> list) {
        if (playerController != null) {
            playerController.stopCurrent();
        }
        // An empty or null list only removes the adapter. Showing the empty view is done
        // separately through showEmptyView.
        if (CollectionUtils.isEmpty(list)) {
            listView.setAdapter(null);
            ringAdapter = null;
        } else {
            ringAdapter = new RingAdapter(getContext(), list, this);
            listView.setAdapter(ringAdapter);
        }
    }

    @Override
    public final void resetPlayState() {
        if (playerController != null) {
            playerController.stopCurrent();
        }
        if (ringAdapter != null) {
            // -1 for category and index and a null playItem mark that no row is playing.
            ringAdapter.playCategory = -1;
            ringAdapter.playIndex = -1;
            ringAdapter.playItem = null;
            ringAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final Context getHostActivity() {
        return mActivity;
    }

    @Override
    public final void setRefreshing(boolean refresh) {
        if (refresh) {
            listView.setRefreshing(true);
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == emptyView) {
            // 重试
            mHandler.sendEmptyMessage(100001);
        }
    }

    @Override
    public Intent getResultIntent() {
        return new Intent();
    }


    @Override
    public final void showProgressDialog() {
        // The dialog is created once and then toggled. A call while it is showing dismisses it
        // instead of showing it again.
        if (progressDialog == null) {
            progressDialog = new WaitDialog(getContext(), 0);
            progressDialog.setCancelable(false);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        } else {
            progressDialog.show();
        }
    }

    @Override
    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void playAt(int index) {
        // Does nothing until the presenter has a playlist.
        if (((CRManagerPresenter) presenter).getPlayList() != null) {
            if (playerController == null) {
                playerController = PlayerController2.resetAndSetPlaylist(((CRManagerPresenter) presenter).getPlayList(), this);
            } else if (((CRManagerPresenter) presenter).getPlayList() != playerController.playList) {
                playerController.setPlaylist(((CRManagerPresenter) presenter).getPlayList(), this);
            }
            // Plays index within category 0. A return value of -4 shows the "can not play" toast.
            if (playerController.playAt(0, index) == -4) {
                toast(R.string.can_not_play_this_ring);
            }
        }
    }

    @Override
    public final void setColorRing(RingResItem ringResItem) {
        ((CRManagerPresenter) presenter).setColorRing(phoneNumber, ringResItem);
    }

    @Override
    public final void setColorRingByMobileId(RingResItem ringResItem) {
        ((CRManagerPresenter) presenter).setColorRingByMobileId(phoneNumber, ringResItem.mMobileMusicID);
    }

    @Override
    public boolean canPlayNext(int currentPlayCategory) {
        // Answers false for every category.
        return false;
    }

    @Override
    public void onPlayIndexChanged(PlayableList playableList, int playCategory, int playIndex, PlayableItem playableItem, boolean byControl) {
        // The playlist is cast to RingResItem, so any playlist given to the controller must be a
        // RingResItem. The mCur fields come from the base fragment.
        this.mCurPlayRingResItem = (RingResItem) playableList;
        this.mCurPlayItem = playableItem;
        this.mCurPlayCategory = playCategory;
        this.mCurPlayIndex = playIndex;
        if (ringAdapter != null) {
            ringAdapter.playIndex = playIndex;
            ringAdapter.playItem = mCurPlayItem;
            ringAdapter.notifyDataSetChanged();
        }
        // Sends one of two statistics codes depending on whether the change came from the
        // controller.
        analyseRingOptStat(mCurPlayRingResItem, byControl ? "2" : "63", mCurPlayIndex);
    }

    @Override
    public void onPlayerStop() {
        if (ringAdapter != null) {
            ringAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void askIsContinuallyPlayAtPhoneNet() {
    }

    @Override
    public void onPlayerStart(int bufferPercent) {
        if (ringAdapter != null) {
            ringAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayerError2(String msg) {
        if (ringAdapter != null) {
            // playItem is cleared at once, but the redraw waits 250 ms. ringAdapter is checked
            // again inside the Runnable because setRingList or showEmptyView may have set it to
            // null by then.
            ringAdapter.playItem = null;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ringAdapter != null) {
                        ringAdapter.notifyDataSetChanged();
                    }
                }
            }, 250);
        }
    }
}
