package com.faceplusplus.api;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the Face++ SDK's FaceDetecter (not served; its detection engine and licence key
 * cannot be had here): it finds no face in any picture, so callers keep their whole-picture path.
 */
public class FaceDetecter {

    /** A face found, as fractions (0 to 1) of the picture's width and height. */
    public static class Face {
        public float left;
        public float top;
        public float right;
        public float bottom;
    }

    public boolean init(Context context, String apiKey) {
        return false;
    }

    public void release(Context context) {
    }

    public Face[] findFaces(Bitmap bitmap) {
        return new Face[0];
    }
}
