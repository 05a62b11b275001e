/*
 * Toggles whether the current user follows another user. clickStore flips the button at once and
 * sends a set-or-cancel request. It keeps the user, the view and the wanted state in fields until
 * the network reply comes back. The reply handler turns the reply into a success flag and a code.
 * It writes the new state onto the user only on success, then reports to the view's store or
 * unstore callback.
 */
package com.iflytek.corebusiness.store;

import android.app.Activity;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.User;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.setorcancelenjoyuser.SetOrCancelEnjoyUserRequest;
import com.iflytek.stat.StatInfo2;

/**
 * 关注或取消关注一个作者（接口 setorcancelenjoyuser）：按钮先变，结果不成时由页面变回。
 */
public class StoreUserPresenter implements VolleyResponseListener {

    private User mUser;

    private IStoreView mView;

    private boolean mStore;

    /**
     * Returns silently on a null user or view. A second click before the reply overwrites the
     * fields, so the reply is reported against the latest click.
     */
    public void clickStore(Activity activity, User user, IStoreView view) {
        if (user == null || view == null) {
            return;
        }
        mUser = user;
        mView = view;
        mStore = !user.isLiked;
        view.onChangeStoreStatus(mStore);
        RequestSender2.create(new SetOrCancelEnjoyUserRequest(UserMgr.getInstance().getUsId(), user.usid, mStore), this)
                .start();
    }

    @Override
    public void onVolleyResponse(BaseResult result, int requestTypeId, boolean isError, StatInfo2 statInfo) {
        boolean success = !isError && result != null && result.requestSuccess();
        // ret is 0 on success and -2 on a network error or a missing result. Otherwise it is the
        // server's return code parsed as an int, e.g. "30" gives 30.
        int ret = success ? 0 : isError || result == null ? -2 : toInt(result.getReturnCode());
        if (success) {
            // Only a confirmed success changes isLiked, so a failed click leaves the user as it
            // was while the view restores the button.
            mUser.isLiked = mStore;
        }
        if (mStore) {
            mView.onStoreResult(success, ret);
        } else {
            mView.onUnStoreResult(success, ret);
        }
    }

    /**
     * Falls back to RequestTask.ERROR_SERVER when the code is null or not a number.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return RequestTask.ERROR_SERVER;
        }
    }
}
