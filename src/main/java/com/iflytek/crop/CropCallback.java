/*
 * Called on the worker thread when a crop mission ends, with whether its file was written.
 */
package com.iflytek.crop;

/**
 * Told, on the worker thread, when a crop mission ends.
 */
public interface CropCallback {
    void onMissionDone(CropMission mission, boolean success);
}
