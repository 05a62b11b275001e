/*
 * Moves mission results onto the UI thread through the fragment's handler. There it updates the
 * selection and keeps the mission queue moving. It closes the crop screen once the last mission is
 * done and a save is waiting.
 */
package com.iflytek.crop;

/**
 * On the UI thread: puts a saved mission's crop into the selection, starts the next waiting
 * mission, and leaves the crop screen when it was waiting for the last one.
 */
public class CropCallbackImpl implements CropCallback {
    final CropImageFragment fragment;

    public CropCallbackImpl(CropImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMissionDone(final CropMission mission, final boolean success) {
        // Posted to the fragment's handler so that the fragment's mission queues and the activity
        // are touched only on the handler's thread.
        fragment.mHandler.post(new Runnable() {
            @Override
            public void run() {
                finish(mission, success);
            }
        });
    }

    final void finish(CropMission mission, boolean success) {
        // Removed first, so the emptiness check below counts only the other missions.
        fragment.runningMissions.remove(mission);
        SelectPhotoActivity activity = (SelectPhotoActivity) fragment.mActivity;
        // While the activity is closing the rest is skipped, including the start of pending
        // missions.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (success) {
            SavePhotosTask.rememberReplaced(activity, mission.orgPath, mission.destPath);
            activity.replaceCropResult(mission.orgPath, mission.destPath, mission.suppMatrix, mission.rotation,
                    mission.baseMatrix, mission.config);
        } else {
            ToastUtil.show("裁剪失败，请重试");
        }
        // One pending mission starts for each one that ends, so the number running never grows.
        CropMission next = fragment.pendingMissions.poll();
        if (next != null) {
            fragment.runningMissions.add(next);
            MissionRunner runner = new MissionRunner(fragment);
            runner.mission = next;
            fragment.executor.execute(runner);
        } else if (fragment.runningMissions.isEmpty() && fragment.pendingSave) {
            CropImageFragment.clearPendingSave(fragment);
            fragment.exitCrop();
        }
    }
}
