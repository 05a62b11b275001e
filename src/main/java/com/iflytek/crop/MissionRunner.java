package com.iflytek.crop;

/**
 * Runs one crop mission on the fragment's executor and reports it.
 */
public class MissionRunner implements Runnable {
    final CropImageFragment fragment;
    CropMission mission;

    public MissionRunner(CropImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        boolean success = mission.save();
        CropImageFragment.getCallback(fragment).onMissionDone(mission, success);
    }
}
