/*
 * Updates a UserRingShowWorkViewEntity's works list from release broadcasts by editing its
 * mReleaseItem, mUserResult and mUserAdapter directly. A finished release that matches the pending
 * item takes the server's id and status 2. If the server sent no id, the first page is reloaded
 * instead. A cancel removes the list entry carrying the broadcast uuid, and a failure marks the
 * matching entry with status 1. The visible list is refreshed only when the entity's adapter
 * exists.
 */
package com.iflytek.ui.viewentity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.http.protocol.ringshow.response.S_RingShow_Result;
import com.iflytek.http.releaseringshow.ReleaseRingShowAction;
import com.iflytek.utility.StringUtils;

class ReleaseReceiver extends BroadcastReceiver {
    
    /**
     * The entity whose package-visible fields this receiver reads and edits; it is set once and
     * held for as long as the receiver is registered.
     */
    final UserRingShowWorkViewEntity owner;
    
    ReleaseReceiver(UserRingShowWorkViewEntity entity) {
        this.owner = entity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){
            return;
        }
        
        if(ReleaseRingShowAction.ACTION_RELEASE_FINISHED.equals(intent.getAction())){
            // The uuid extra defaults to 0 when absent and is turned into text, so it can be
            // compared with the string ids of list items.
            String uuid = String.valueOf(intent.getLongExtra(ReleaseRingShowAction.EXTRA_UUID, 0l));
            S_RingShow_Result s_result = (S_RingShow_Result)intent.getSerializableExtra(ReleaseRingShowAction.EXTRA_RESULT);
            if (StringUtils.isNotEmpty(uuid) && 
                    owner.mReleaseItem !=null && 
                    uuid.equals(owner.mReleaseItem.id)) {
                // Only a result carrying a non-empty id counts as a successful reply; any other
                // reply falls through to a first-page reload.
                if (s_result != null && //如果服务器返回有回复再去替换
                        StringUtils.isNotEmpty(s_result.id)) {
                    owner.mReleaseItem.id = s_result.id;
                    owner.mReleaseItem.mReleaseStatus = 2;
                    if (owner.mUserAdapter != null) {
                        owner.mUserAdapter.notifyDataSetChanged();
                    }
                }else{
                    owner.queryRingShowWorks(0,true);
                }
            }
            // Cleared after every finish broadcast, whether or not its uuid matched the pending
            // item.
            owner.mReleaseItem = null;
        } else if ("rm_ringshow_uuid".equals(intent.getAction())) {//取消创建
            // A cancel forgets the pending item before anything else; if removing the entry
            // empties the list, the first page is reloaded so the empty state can be shown.
            owner.mReleaseItem = null;
            String uuid = String.valueOf(intent.getLongExtra("rm_ringshow_uuid", 0l));
            if(!StringUtils.isNotEmpty(uuid)){
                return;
            }
            if (owner.mUserResult!= null && !owner.mUserResult.isEmpty()) {
                RingShowItem rsReleaseItem = null;
                for (RingShowItem rs : owner.mUserResult.mRingShowList) {
                    if (uuid.equals(rs.id)) {
                        rsReleaseItem = rs;
                        break;
                    }
                }
                if(rsReleaseItem != null){
                    owner.mUserResult.mRingShowList.remove(rsReleaseItem);
                    if (owner.mUserResult.isEmpty()) {
                        owner.queryRingShowWorks(0,true);
                    }else{
                        if (owner.mUserAdapter != null) {
                            owner.mUserAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }else if ((ReleaseRingShowAction.ACTION_RELEASE_FAILED).equals(intent.getAction())) {//创建失败 -更改相应的状态为失败
            String wid = String.valueOf(intent.getLongExtra(ReleaseRingShowAction.EXTRA_UUID, 0l));
            if(!StringUtils.isNotEmpty(wid)){
                return;
            }
            if (owner.mUserResult!= null && owner.mUserResult.size()>0) {
                RingShowItem rsReleaseItem = null;
                for (RingShowItem rs : owner.mUserResult.mRingShowList) {
                    if (wid.equals(rs.id)) {
                        rsReleaseItem = rs;
                        break;
                    }
                }
                if(rsReleaseItem != null){
                    if(owner.mReleaseItem != null){
                        // The pending item, if any, and the matched list entry both get status 1;
                        // onClickRingShowRetry later resets them to 0.
                        owner.mReleaseItem.mReleaseStatus = 1;
                    }
                    rsReleaseItem.mReleaseStatus = 1;
                    if (owner.mUserAdapter != null) {
                        owner.mUserAdapter.notifyDataSetChanged();
                    }
                }
            } 
        }
    }
}
