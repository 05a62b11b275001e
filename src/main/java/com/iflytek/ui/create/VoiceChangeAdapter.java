/*
 * Declares the contract that voice-change list entries implement for VoicerChangeAdapter, and a
 * serializable pair of id and index.
 */
package com.iflytek.ui.create;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Holds no members of its own, only its nested types.
 */
public class VoiceChangeAdapter {

    public static interface VoiceChangeDataInterface {
        /**
         * The picture type picks the loading path in VoicerChangeAdapter: 0 resolves getPicName
         * into a URI, 1 uses it directly as a path.
         */
        public static final int PIC_TYPE_RESOURCE = 0;
        public static final int PIC_TYPE_HTTP = 1;

        public String getTitle();

        public int getPicType();

        public String getPicName();

        public Bitmap getBitmap();

        public void setBitmap(Bitmap mBitmap);

        public int getId();
    }

    public static class VoicerNameIndex implements Serializable {
        private static final long serialVersionUID = 1L;
        public int id = 0;
        public int index = 0;

        public VoicerNameIndex(int id, int index) {
            this.id = id;
            this.index = index;
        }
    }
}
