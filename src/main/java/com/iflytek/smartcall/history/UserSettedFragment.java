/*
 * Shows the signed-in user's purchased items in a pull-to-refresh list and keeps a member expiry
 * or order hint above it. A BuyListLoader fetches pages and reports back through onListLoaded,
 * onMoreLoaded and onLoadFinished, which fill dataList and rebuild or refresh the
 * HistoryListAdapter. Login and phone-binding state from UserManager2 is checked at view creation,
 * resume, visibility change and data requests; it decides whether the list loads or an empty-state
 * hint replaces it. Member status from the MemberOrderPresenter and BizModel drives the hint,
 * whose display also depends on a per-show-type flag kept in preferences. Deletions and
 * detail-screen results remove the selected row, lower totalCount and the cached buy counters, and
 * broadcast the new count.
 */
package com.iflytek.smartcall.history;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.business.model.BizModel;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.config.ConfigStore;
import com.iflytek.config.MemberPrefs;
import com.iflytek.control.FeedbackToast;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.discountact.DiscountAct;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.mvmemberstatus.MVMemberInfo;
import com.iflytek.phoneshow.model.KuyinGetRequest;
import com.iflytek.phoneshow.module.res.SmartCallBaseInfo;
import com.iflytek.phoneshow.module.res.SmartCallInfo;
import com.iflytek.phoneshow.utils.ToastMaker;
import com.iflytek.ringdiyclient.R;
import com.iflytek.smartcall.LoginLauncher;
import com.iflytek.smartcall.detail.PhoneShowDetailActivity;
import com.iflytek.smartcall.detail.presenter.DetailPresenter;
import com.iflytek.smartcall.member.compat.MemberCompatCallback;
import com.iflytek.smartcall.member.compat.MemberPurchaseHelper;
import com.iflytek.smartcall.member.contract.MemberContract;
import com.iflytek.smartcall.member.impl.MemberOrderPresenter;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.V3Ext;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.ringshow.RingshowDetailActivity;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StringUtils;
import com.sina.weibo.sdk.utils.NetworkHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class UserSettedFragment extends BaseFragment implements DialogInterface.OnCancelListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2, DetailPresenter.DetailPresenterListener, ItemClickListener,
		HistoryListAdapter.AdapterListener, MemberCompatCallback.CompatResultListener, MemberContract.MemberContractView {

    /**
     * Null until the first full load that has rows, so callers check it before use; each full load
     * replaces it with a new adapter.
     */
    private HistoryListAdapter adapter;
    /**
     * Created lazily in several places and reused afterwards; onDestroy cancels its requests and
     * detaches its listener.
     */
    private BuyListLoader buyListLoader;
    /**
     * May be replaced by the list object handed to onListLoaded, so any adapter must be rebuilt
     * around the current instance rather than just notified.
     */
    private ArrayList<SmartCallBaseInfo> dataList = new ArrayList<SmartCallBaseInfo>();
    private ImageView closeHintView;
    private TextView continueOrderButton;
    private TextView emptyButton;
    private TextView emptyText;
    private View emptyView;
    /**
     * Inflated at most once, on the first empty hint; emptyView, emptyText and emptyButton stay
     * null until then.
     */
    private ViewStub emptyStub;
    private TextView expiredHintText;
    private View expiredHintLayout;
    private boolean listEmpty;
    private PullToRefreshListView listView;
    private WaitDialog loadingDialog;
    private MemberContract.MemberContractPresenter memberPresenter;
    private MemberPurchaseHelper purchaseHelper;
    private DetailPresenter presenter;
    private MemberStateReceiver receiver;
    private String showType;
    /**
     * Starts true, is overwritten from MemberPrefs according to showType, and is set false when
     * the user closes the hint; both hint updaters show nothing while it is false.
     */
    private boolean showMemberHint = true;
    private V3Ext statExt;
    private String statPageId;
    /**
     * Server total from the last full load, lowered by one for each removed row and broadcast to
     * MyRingShowHistoryActivity as "updata.setted".
     */
    private int totalCount;

    /**
     * Lowers one cached purchase counter after a removal: key "0" uses scbuycnt and "1" uses
     * mvbuycnt, clamped at zero, so 3 becomes 2 and 0 stays 0. A null key, any other key or a
     * missing matrixUserBizInfo leaves the counters unchanged.
     */
    private static void updateBuyCount(String key) {
        if ("0".equals(key)) {
            if (UserManager2.getInstance().getConfigInfo().matrixUserBizInfo != null) {
                int count = UserManager2.getInstance().getConfigInfo().matrixUserBizInfo.scbuycnt;
                count--;
                if (count > 0) {
                    UserManager2.getInstance().getConfigInfo().matrixUserBizInfo.scbuycnt = count;
                } else {
                    UserManager2.getInstance().getConfigInfo().matrixUserBizInfo.scbuycnt = 0;
                }
            }
        } else if ("1".equals(key)) {
            if (UserManager2.getInstance().getConfigInfo().matrixUserBizInfo != null) {
                int count = UserManager2.getInstance().getConfigInfo().matrixUserBizInfo.mvbuycnt;
                count--;
                if (count > 0) {
                    UserManager2.getInstance().getConfigInfo().matrixUserBizInfo.mvbuycnt = count;
                } else {
                    UserManager2.getInstance().getConfigInfo().matrixUserBizInfo.mvbuycnt = 0;
                }
            }
        }
    }

    /**
     * With showHint true, swaps the list for the empty view, clears dataList and hides the expiry
     * hint; with false, shows the list and hides the empty view if it was ever inflated.
     */
    private void showEmptyHint(boolean showHint, String hint) {
        if (showHint) {
            // The stub can only be inflated once, so inflation and listener setup happen on the
            // first call only.
            if (emptyView == null) {
                emptyView = emptyStub.inflate();
                emptyView.setVisibility(View.VISIBLE);
                emptyText = (TextView) emptyView.findViewById(R.id.empty_image);
                emptyButton = (TextView) emptyView.findViewById(R.id.empty_btn);
                emptyText.setOnClickListener(this);
                emptyButton = (TextView) emptyView.findViewById(R.id.empty_btn);
                emptyButton.setText("立即登录");
            }
            // Without a bound number the action button is shown; a logged-in user gets the bind
            // prompt, otherwise the given hint is shown with the login label set at inflation.
            if (!UserManager2.getInstance().getConfigInfo().hasCaller()) {
                emptyButton.setVisibility(View.VISIBLE);
                if (UserManager2.getInstance().getConfigInfo().isLogin()) {
                    emptyText.setText("请绑定手机号后查看");
                    emptyButton.setText("立即绑定");
                } else {
                    emptyText.setText(hint);
                }
                emptyButton.setOnClickListener(this);
            } else {
                emptyButton.setVisibility(View.GONE);
                // With a number bound, an empty hint keeps whatever text the view already shows.
                if (StringUtils.isNotEmpty(hint)) {
                    emptyText.setText(hint);
                }
            }
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            // Clearing the rows also makes later checks of CollectionUtils.isEmpty(dataList)
            // trigger a fresh load once the user can see the list.
            if (adapter != null) {
                dataList.clear();
                adapter.notifyDataSetChanged();
            }
            expiredHintLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the login/bind flow; once a number is bound it posts message 101024 half a second
     * later, and handleMessage then reloads the list and member status.
     */
    private void startBindPhone() {
        if (getActivity() != null) {
            LoginLauncher launcher = new LoginLauncher(getActivity(),
                    "");
            launcher.listener = new LoginLauncher.BindListener() {
                @Override
                public final void onBound() {
                    mHandler.sendEmptyMessageDelayed(101024, 500L);
                }
            };
            launcher.start();
        }
    }

    /**
     * A new dialog is made only when none is showing, so repeated calls do not stack dialogs;
     * cancelling it reaches onCancel, which cancels the detail presenter.
     */
    private void showLoading(boolean cancelable) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new WaitDialog(getActivity());
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setOnCancelListener(this);
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the renewal hint from the global member info, or hides it when showMemberHint is false
     * or no info is loaded. Within the hint, only the case of an existing contract without
     * continued registration hides the layout; every other branch shows it with the same button
     * text and a message from buildExpiredText(feeTip, remainingDays).
     */
    private void updateContractHint() {
        MVMemberInfo memberInfo = BizModel.getInstance().memberInfo;
        if (showMemberHint && memberInfo != null) {
            if (memberInfo.hasContractWithKuYin()) {
                if (memberInfo.isContinueRegister()) {
                    expiredHintLayout.setVisibility(View.VISIBLE);
                    continueOrderButton.setText(R.string.continue_order_now);
                    expiredHintText.setText(buildExpiredText(
                            memberInfo.feeTip,
                            memberInfo.remainingDays));
                } else {
                    expiredHintLayout.setVisibility(View.GONE);
                }
            } else if (memberInfo.cancelContractInWX()) {
                expiredHintLayout.setVisibility(View.VISIBLE);
                expiredHintText.setText(buildExpiredText(
                        memberInfo.feeTip,
                        memberInfo.remainingDays));
                continueOrderButton.setText(R.string.continue_order_now);
            } else if (memberInfo.notEnoughMoney()) {
                expiredHintLayout.setVisibility(View.VISIBLE);
                expiredHintText.setText(buildExpiredText(
                        memberInfo.feeTip,
                        memberInfo.remainingDays));
                continueOrderButton.setText(R.string.continue_order_now);
            } else if (memberInfo.feeTip == 0) {
                expiredHintLayout.setVisibility(View.VISIBLE);
                continueOrderButton.setText(R.string.continue_order_now);
                expiredHintText.setText(buildExpiredText(
                        memberInfo.feeTip,
                        memberInfo.remainingDays));
            } else {
                expiredHintLayout.setVisibility(View.VISIBLE);
                continueOrderButton.setText(R.string.continue_order_now);
                expiredHintText.setText(buildExpiredText(
                        memberInfo.feeTip,
                        memberInfo.remainingDays));
            }
        } else {
            expiredHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reports a stat event with this fragment's location fields from onCreate plus the given ids
     * and step values.
     */
    private void sendStat(String statId, String sortId, V3Ext ext, String payStep, String openSource, String sortField) {
        StatHelper.getInstance().report(mLoc, mLocId, mLocName, mLocType, statId, sortId, ext, payStep, openSource, sortField);
    }

    /**
     * Builds the expiry message from a reason code and the days left; it returns "" when the
     * activity is gone, because getString needs an attached fragment.
     */
    private String buildExpiredText(int reason, int remainingDays) {
        String expiredText = "";
        if (mActivity == null || mActivity.isFinishing()) {
            return expiredText;
        }
        String reasonString = "";
        // Reason 2 and 1 pick specific reasons, any other non-zero code picks the generic
        // charge-failure reason, and 0 leaves the reason text empty.
        if(reason == 2) {
            reasonString = getString(R.string.reason_insufficinent_blance);
        }else if(reason == 1) {
            reasonString = getString(R.string.reason_cancel_contract_in_wx);
        } else if(reason != 0) {
            reasonString = getString(R.string.reason_charge_failed);
        }
        // Zero or negative days uses the expires-today text, 1 uses the expires-tomorrow text, and
        // larger values pass the count in; for example reason 2 with 3 days gives the
        // remaining-days text with the balance reason and 3.
        if (remainingDays <= 0) {
            expiredText = getString(R.string.member_expired_today_history, reasonString);
        }else if(remainingDays == 1){
            expiredText = getString(R.string.member_expired_torrow_history, reasonString);
        }else {
            expiredText = getString(R.string.member_remaining_days_history, reasonString, remainingDays);
        }
        return expiredText;
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 101024:
                if (CollectionUtils.isEmpty(dataList)) {
                    showEmptyHint(false, null);
                    buyListLoader = new BuyListLoader(this, getContext(),
                            new q_buylist());
                    buyListLoader.load();
                    ConfigInfo info = UserManager2.getInstance().getConfigInfo();
                    if (info != null) {
                        memberPresenter.queryMemberStatus(info.getUserExtId(), info.getCaller());
                    }
                }
                break;
        }
    }

    @Override
    protected void onViewVisibleChanged(boolean visible) {
        super.onViewVisibleChanged(visible);
        if (visible) {
            ConfigInfo loginResult = UserManager2.getInstance().getConfigInfo();
            if (!loginResult.isLogin()) {
                showEmptyHint(true, "请登录后查看");
                listView.setAdapter(null);
            } else if (!loginResult.hasCaller()) {
                showEmptyHint(true, "请绑定手机号后查看");
            } else {
                showEmptyHint(false, null);
                if (CollectionUtils.isEmpty(dataList)) {
                    buyListLoader = new BuyListLoader(this, getContext(),
                            new q_buylist());
                    buyListLoader.load();
                }
            }
        }
    }

    @Override
    public final void onItemClick(Object obj) {
        if (obj != null && (obj instanceof SmartCallBaseInfo)) {
            SmartCallBaseInfo info = (SmartCallBaseInfo) obj;
            adapter.selectedItem = info;
            // An empty or "0" ressrc opens the phone-show detail, "1" opens the ringshow detail
            // with request code 13, and any other value is only logged.
            if (StringUtils.isEmpty(info.ressrc)
                    || ("0".equalsIgnoreCase(info.ressrc.trim()))) {
                PhoneShowDetailActivity.start(getActivity(), info.id, info.name,
                        4, 13, "我的|来电MV|设置历史", null, null, false,
                        info.isPermanent());
            } else if ("1".equalsIgnoreCase(info.ressrc.trim())) {
                Intent intent = new Intent(getContext(),
                        RingshowDetailActivity.class);
                intent.putExtra("tag_loc", "");
                intent.putExtra("ringshow_id", info.id);
                intent.putExtra("fromtype", "12");
                ((AnimationActivity) getActivity()).startActivityForResult(
                        intent, 13, R.anim.push_left_in, R.anim.push_right_out);
            } else {
                Log.d("jsmith", "不认识的ressrc:" + info.ressrc);
            }
        }
    }

    @Override
    public final void onLoadFinished(boolean isSuccess) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        listView.onRefreshComplete();
        // With no rows, the network failure text is set again after showEmptyHint, because a bound
        // user's hint text is not always applied by that method.
        if (CollectionUtils.isEmpty(dataList)) {
            showEmptyHint(true, getString(R.string.net_fail_tip));
            emptyText.setText(getString(R.string.net_fail_tip));
        } else if (isSuccess) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);

            if (NetworkHelper.isNetworkAvailable(getActivity())) {
                ToastMaker.showShortToast(R.string.network_disable_please_check_it);
            } else {
                ToastMaker.showShortToast(R.string.network_disable_please_check_it);
            }
        } else {
            // A failed load with rows kept stops further paging and shows the no-more footer.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.showNoMoreFooter();
        }
    }

    @Override
    public final void onListLoaded(ArrayList<SmartCallBaseInfo> list,
                                   int totalCount, boolean isSuccess) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        listView.onRefreshComplete();
        // Proceeds when the server returned a list (possibly empty) or rows are already held; a
        // null list with no rows counts as empty. The held list is then replaced outright by the
        // new one when the server returned one.
        if (list != null || !CollectionUtils.isEmpty(dataList)) {
            this.totalCount = totalCount;
            MyRingShowHistoryActivity.sendUpdateBroadcast(getActivity(),
                    "updata.setted", totalCount);
            showEmptyHint(false, null);
            if (list != null) {
                dataList = list;
            }
            // Rebuilt instead of notified because dataList may now be a different list object.
            adapter = new HistoryListAdapter(getContext(), dataList,
                    this, "history", this, presenter);
            listView.setAdapter(adapter);

            // The isSuccess flag picks the paging mode: false disables pull-up paging and shows
            // the end footer, true allows both directions.
            if (!isSuccess) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listView.showNoMoreFooter();
            } else {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            // Non-members get the order hint and members get the renewal hint.
            if (!BizModel.getInstance().isMVMember()) {
                updateMemberHint();
            } else {
                updateContractHint();
            }
        } else {
            listEmpty = true;
            showEmptyHint(true, getString(R.string.list_empty_tip));
        }
    }

    @Override
    public final void onMoreLoaded(ArrayList<SmartCallBaseInfo> list,
                                   boolean isSuccess) {
        listView.onRefreshComplete();
        if (CollectionUtils.isNotEmpty(list)) {
            dataList.addAll(list);
            adapter.notifyDataSetChanged();

            if (!isSuccess) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listView.showNoMoreFooter();
            } else {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            if (!BizModel.getInstance().isMVMember()) {
                updateMemberHint();
            } else {
                updateContractHint();
            }
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.showNoMoreFooter();
        }
    }

    @Override
    public final void onRequestStart() {
        showLoading(true);
    }

    @Override
    public final void showNonCancelableLoading() {
        showLoading(false);
    }

    @Override
    public final void onDeleteResult(String targetId, boolean succeed,
                                     String extrasVal) {
        dismissLoading();
        if (succeed) {
            handleOrderResult(100, null, targetId);
        } else {
            ToastMaker.showShortToast("删除失败");
        }
    }

    @Override
    public final void stopPurchase() {
        dismissLoading();
    }

    /**
     * Removes or updates adapter.selectedItem after a detail screen or delete returns, and does
     * nothing without an adapter or selection.
     */
    private void handleOrderResult(int resultCode, Intent data, String extraStr) {
        if (adapter != null) {
            SmartCallBaseInfo besInfo = adapter.selectedItem;
            // An OK result with opt 1 deletes the row, reading the counter key from
            // "extra_del_res_type"; opt 4 marks the row permanent; any other opt changes nothing.
            if (besInfo != null && data != null && resultCode == Activity.RESULT_OK) {
                int opt = data.getIntExtra("opt", 0);
                if (opt == 1) {
                    String extType = data
                            .getStringExtra("extra_del_res_type");
                    dataList.remove(besInfo);
                    adapter.selectedItem = null;
                    adapter.notifyDataSetChanged();
                    // When the last row is removed the loader fetches again, so the empty state
                    // comes from the server's answer.
                    if (CollectionUtils.isEmpty(dataList)) {
                        buyListLoader.load();
                    }
                    // For example a total of 5 becomes 4, and that value is broadcast before the
                    // cached buy counter is lowered.
                    totalCount = totalCount - 1;
                    MyRingShowHistoryActivity.sendUpdateBroadcast(getActivity(), "updata.setted", totalCount);
                    updateBuyCount(extType);
                } else if (opt == 4) {
                    besInfo.ispermanent = 1;
                    adapter.notifyDataSetChanged();
                }
            } else if (besInfo != null && resultCode == 100) {
                dataList.remove(besInfo);
                adapter.selectedItem = null;
                adapter.notifyDataSetChanged();
                if (CollectionUtils.isEmpty(dataList)) {
                    buyListLoader.load();
                }
                totalCount = totalCount - 1;
                MyRingShowHistoryActivity.sendUpdateBroadcast(getActivity(), "updata.setted", totalCount);
                updateBuyCount(extraStr);
            }
        }
    }

    @Override
    public final void onMemberInfoLoaded(int purchaseCode, MVMemberInfo memberInfo) {
        if ("mine".equals(showType)) {
            showMemberHint = MemberPrefs.isShowExpiredHintInMine();
        } else if ("history".equals(showType)) {
            showMemberHint = MemberPrefs.isShowExpiredHintInHistory();
        }
        // With no info or no rows there is nothing to attach a hint to, so hints and toasts are
        // skipped.
        if (memberInfo == null || CollectionUtils.isEmpty(dataList)) {
            return;
        }
        if (memberInfo.isMVMember()) {
            updateContractHint();
        } else {
            updateMemberHint();
        }
        // Only purchase code 0 shows a result toast; the receiver passes -1 so a plain state
        // refresh shows none.
        if (purchaseCode == 0) {
            if (memberInfo.isMVMember()) {
                // A member who still needs registration during a renewal counts as a failed
                // renewal; otherwise the renewal flag picks the renewal or first-opening success
                // text.
                if (memberInfo.needRegisterMember() && BizModel.getInstance().isRenewal()) {
                    FeedbackToast
                            .show(getContext(), R.drawable.icon_failed,
                                    getString(R.string.mv_member_continue_failed));
                } else if (BizModel.getInstance().isRenewal()) {
                    FeedbackToast
                            .show(getContext(), R.drawable.icon_success,
                                    getString(R.string.mv_member_continue_success_mvmembercenter));
                } else {
                    FeedbackToast
                            .show(getContext(), R.drawable.icon_success,
                                    getString(R.string.mv_member_open_success_mvmembercenter));
                }
                MemberPrefs.setShowExpiredHintInMine(true);
            } else {
                FeedbackToast.show(getContext(), R.drawable.icon_failed,
                        getString(R.string.mv_member_open_failed));
            }
        }
    }

    @Override
    public final void refreshList() {
        if (listView != null) {
            listView.setRefreshing(true);
        }
        showEmptyHint(false, null);
    }

    @Override
    public final void updateMemberHint() {

        if (showMemberHint) {
            boolean hasMVMemberBuy = false;
            if (!CollectionUtils.isEmpty(dataList)) {
                Iterator<SmartCallBaseInfo> localIterator = dataList.iterator();
                while (localIterator.hasNext()) {
                    if (localIterator.next().isMVMemberBuy()) {
                        hasMVMemberBuy = true;
                        break;
                    }
                }
            }
            if (hasMVMemberBuy) {
                expiredHintLayout.setVisibility(View.VISIBLE);
                expiredHintText.setText(R.string.mv_member_out_of_service_hint);
                continueOrderButton.setText(R.string.order_now);
                return;
            }
        }
        expiredHintLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleOrderResult(resultCode, data, null);
    }

    @Override
    public void onClick(View view) {
        if (view != emptyText && view != emptyButton) {
            if (view == continueOrderButton) {
                // The order button starts the member order flow through the presenter.
                memberPresenter.startOrder("请输入你的手机号", "请输入你的手机号");
            } else if (view == closeHintView) {
                expiredHintLayout.setVisibility(View.GONE);
                showMemberHint = false;
                // Closing the hint saves the choice for this show type: "mine" through
                // MemberPrefs, "history" by writing false into the "ring_config" store, opened
                // before the put and committed after it.
                if ("mine".equals(showType)) {
                    MemberPrefs.setShowExpiredHintInMine(false);
                } else if ("history".equals(showType)) {
                    ConfigStore configStore = ConfigStore.getInstance();
                    configStore.open("ring_config");
                    configStore.put("key_is_show_expired_member_hint1", Boolean.valueOf(false));
                    ConfigStore.commit();
                }
            }
        } else {
            // A logged-in user with a bound number retries the load; anyone else is sent into the
            // login/bind flow.
            ConfigInfo info = UserManager2.getInstance().getConfigInfo();
            if (info.isLogin() && info.hasCaller()) {
                if (buyListLoader == null) {
                    buyListLoader = new BuyListLoader(this, getContext(),
                            new q_buylist());
                }
                buyListLoader.load();
            } else {
                startBindPhone();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (buyListLoader == null) {
            buyListLoader = new BuyListLoader(this, getContext(),
                    new q_buylist());
        }
        buyListLoader.load();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        boolean flag = false;
        if (buyListLoader != null) {
            BuyListLoader loader = buyListLoader;
            if (loader.listener != null) {
                loader.listener.refreshList();
                if (loader.result != null && loader.result.hasMore()) {
                    loader.params.px = ++loader.result.pindex;
                    loader.moreRequest = new KuyinGetRequest<>("",
                            loader, loader.params);
                    loader.moreRequest.startRequest(loader.context);
                    flag = true;
                }
            }
            // When there is no listener, no result or no further page, paging is switched off and
            // the end footer is shown.
            if (!flag) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listView.showNoMoreFooter();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundle1 = getArguments();
        if (bundle1 != null) {
            showType = bundle1.getString("show");
            mLoc = (new StringBuilder()).append(bundle1.getString("tag_loc")).append("|已购买").toString();
        }
        mLocName = "已购买";
        mLocId = "";
        mLocType = NewStat.LOCTYPE_MY_BUY_HISTORY;
        statExt = new V3Ext();
        statExt.d_scene = "已购买入口";
        statPageId = "2002";
        return;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View fragmentView = inflater.inflate(R.layout.user_setted_history_fragment, null);
        listView = (PullToRefreshListView) fragmentView
                .findViewById(R.id.listview);
        listView.setHeaderDefaultSize(DensityUtils.dpToPx(50F,
                getContext()));
        ((ListView) listView.getRefreshableView())
                .setFastScrollEnabled(false);
        listView.setOnRefreshListener(this);
        expiredHintLayout = fragmentView
                .findViewById(R.id.expired_member_hint_layout);
        expiredHintLayout.setVisibility(View.GONE);
        continueOrderButton = (TextView) fragmentView
                .findViewById(R.id.continue_order_tv);
        expiredHintText = (TextView) fragmentView.findViewById(R.id.expired_hint_tv);
        closeHintView = (ImageView) fragmentView.findViewById(R.id.close_hint_iv);
        closeHintView.setOnClickListener(this);
        continueOrderButton.setOnClickListener(this);
        continueOrderButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        emptyStub = (ViewStub) fragmentView.findViewById(R.id.view_stub);
        memberPresenter = new MemberOrderPresenter(
                getContext(), this, mLoc,
                mLocId, mLocName, mLocType, statExt, statPageId);
        presenter = new DetailPresenter();
        // The hint flag is read before any load so the first list result already respects it.
        if ("mine".equals(showType)) {
            showMemberHint = MemberPrefs.isShowExpiredHintInMine();
        } else if ("history".equals(showType)) {
            showMemberHint = MemberPrefs.isShowExpiredHintInHistory();
        }
        ConfigInfo loginResult = UserManager2.getInstance().getConfigInfo();
        if (!loginResult.isLogin()) {
            showEmptyHint(true, "请登录后查看");
        } else {
            if (!loginResult.hasCaller()) {
                showEmptyHint(true, "请绑定手机号后查看");
            } else {
                // A bound number without a matrix user still goes through the bind flow, whose
                // callback loads later; otherwise member status and the list are requested at
                // once.
                if (loginResult.matrixUser == null) {
                    startBindPhone();
                } else {
                    memberPresenter.queryMemberStatus(loginResult.getUserExtId(),
                            loginResult.getCaller());
                    buyListLoader = new BuyListLoader(this, getContext(),
                            new q_buylist());
                    buyListLoader.load();
                }
            }
        }

        // Registered on the context for login and member-state broadcasts; onDestroy unregisters
        // it when a context is still available.
        receiver = new MemberStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mv_member_state_changed");
        intentFilter.addAction("login.success");
        getContext().registerReceiver(receiver, intentFilter);
        return fragmentView;
    }

    @Override
    protected void requestOrLoadData() {
        super.requestOrLoadData();
        ConfigInfo loginResult = UserManager2.getInstance().getConfigInfo();
        if (!loginResult.isLogin()) {
            showEmptyHint(true, "请登录后查看");
        } else if (!loginResult.hasCaller()) {
            showEmptyHint(true, "请绑定手机号后查看");
        } else {
            showEmptyHint(false, null);
            if (CollectionUtils.isEmpty(dataList)) {
                buyListLoader = new BuyListLoader(this, getContext(),
                        new q_buylist());
                buyListLoader.load();
            }
        }
    }

    @Override
    public CharSequence getTitle() {
        return "已购买";
    }

    @Override
    public void onResume() {
        super.onResume();
        ConfigInfo loginResult = UserManager2.getInstance().getConfigInfo();
        if (!loginResult.isLogin()) {
            showEmptyHint(true, "请登录后查看");
        } else if (!loginResult.hasCaller()) {
            showEmptyHint(true, "请绑定手机号后查看");
        } else {
            if (CollectionUtils.isEmpty(dataList)) {
                showEmptyHint(false, null);
                buyListLoader = new BuyListLoader(this, getContext(),
                        new q_buylist());
                buyListLoader.load();
            }
        }
        if (memberPresenter != null) {
            memberPresenter.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (buyListLoader != null) {
            BuyListLoader loader = buyListLoader;
            if (loader.request != null) {
                loader.request.cancelReq();
                loader.request = null;
            }
            if (loader.moreRequest != null) {
                loader.moreRequest.cancelReq();
                loader.moreRequest = null;
            }
            loader.listener = null;
        }
        if (memberPresenter != null) {
            memberPresenter.destroy();
        }
        Context context = getContext();
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onEmptyAction() {
    }

    @Override
    public final void onOrderNow() {
        ConfigInfo info = UserManager2.getInstance().getConfigInfo();
        if (info != null) {
            memberPresenter.orderMember(info.getUserExtId(),
                    info.getNickName(), info.getCaller(),
                    MyApplication.getInstance().orderSource);
        }

        if (BizModel.getInstance().isMVMember()) {
            sendStat("", "27", statExt, statPageId, "FT10025", "706");
        } else {
            sendStat("", "27", statExt, statPageId, "FT10018", "701");
        }
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        if (presenter != null) {
            presenter.cancel();
        }
    }

    @Override
    public final void onSmartCallInfoLoaded(DiscountAct discountAct, SmartCallInfo info) {
        if (purchaseHelper == null) {
            purchaseHelper = new MemberPurchaseHelper(getContext());
        }
        purchaseHelper.showPurchase(discountAct, info, 0, this, false);
    }

    /**
     * On "login.success" with a non-empty matrix user id, it queries member status and reloads the
     * list; on "mv_member_state_changed" it redraws rows and reruns onMemberInfoLoaded with code
     * -1, which refreshes hints without a toast.
     */
    private final class MemberStateReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("login.success".equals(action)) {
                    ConfigInfo info = UserManager2
                            .getInstance().getConfigInfo();
                    if (StringUtils.isNotEmpty(info.matrixUser != null
                            ? info.matrixUser.userid
                            : null)) {
                        memberPresenter.queryMemberStatus(info.getUserExtId(),
                                info.getCaller());
                        if (buyListLoader == null) {
                            buyListLoader = new BuyListLoader(
                                    UserSettedFragment.this, context,
                                    new q_buylist());
                        }
                        buyListLoader.load();
                    }
                } else if ("mv_member_state_changed".equals(action)) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    BizModel model = BizModel.getInstance();
                    onMemberInfoLoaded(-1, model.memberInfo);
                }
            }
        }

        private MemberStateReceiver() {
        }

    }
}
