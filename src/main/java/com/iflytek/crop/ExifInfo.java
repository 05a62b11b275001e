package com.iflytek.crop;

/**
 * How a camera picture has to be turned to stand upright: rotation in degrees, then a mirror.
 */
public class ExifInfo {
    final int rotation;
    final boolean flipped;

    public ExifInfo(int rotation, boolean flipped) {
        this.rotation = rotation;
        this.flipped = flipped;
    }
}
