/*
 * Serializable holder for a list of audio entries; hasData is true only when the list is set and
 * holds at least one element.
 */
package com.iflytek.utility;

import java.io.Serializable;
import java.util.List;

public class AudioInfoData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<AudioInfo> mAudioList;

    public void setList(List<AudioInfo> list) {
        mAudioList = list;
    }

    public List<AudioInfo> getList() {
        return mAudioList;
    }

    public boolean hasData() {
        return mAudioList != null && mAudioList.size() > 0;
    }

}
