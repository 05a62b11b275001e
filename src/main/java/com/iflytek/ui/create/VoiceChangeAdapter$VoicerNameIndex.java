package com.iflytek.ui.create;

import java.io.Serializable;

/**
 * Serializable pair of an id and an index; the version is fixed at 1 so stored forms stay
 * readable.
 */
public class VoiceChangeAdapter$VoicerNameIndex implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id = 0;
    public int index = 0;

    public VoiceChangeAdapter$VoicerNameIndex(int id, int index) {
        this.id = id;
        this.index = index;
    }
}
