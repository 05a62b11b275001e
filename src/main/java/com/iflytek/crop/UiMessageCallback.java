package com.iflytek.crop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * The photo screen's UI messages: 4099 the selection changed, 4100 a crop ended, 4101 the albums
 * are loaded, 4103 show progress, 4104 hide it.
 */
public class UiMessageCallback implements Handler.Callback {
    final SelectPhotoActivity activity;

    public UiMessageCallback(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return true;
        }
        switch (msg.what) {
            case 4099:
                activity.photoAdapter.notifyDataSetChanged();
                SelectPhotoActivity.refreshCompleteButton(activity);
                break;
            case 4100: {
                Bundle bundle = (Bundle) msg.obj;
                if (!bundle.getBoolean("resultCode")) {
                    ToastUtil.show("图片处理失败，请重新选择");
                    // A waiting selection gives up, so that complete can be tapped again.
                    if (activity.processing) {
                        SelectPhotoActivity.clearProcessing(activity);
                        activity.dismissWaitDialog();
                    }
                }
                // A selection that waited for its crops is returned once the last one is in.
                if (activity.processing && activity.allPathsReady()) {
                    SelectPhotoActivity.clearProcessing(activity);
                    activity.dismissWaitDialog();
                    activity.saveAndReturnResult();
                }
                break;
            }
            case 4101:
                showAlbums();
                break;
            case 4103:
                SelectPhotoActivity.showWaitDialog(activity);
                break;
            case 4104:
                activity.dismissWaitDialog();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * The album list is the bottom screen; a camera folder, when there is one, opens above it.
     */
    private void showAlbums() {
        if (activity.albumFragment == null) {
            activity.albumFragment = new AlbumFragment();
        }
        activity.switchFragment(AlbumFragment.class.getSimpleName());
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.sub_frame, activity.albumFragment);
        transaction.commitAllowingStateLoss();
        if (!activity.filteredAlbums.isEmpty()) {
            activity.showPhotosFragment(activity.filteredAlbums.get(0).bucketId);
        }
    }
}
