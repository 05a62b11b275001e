/*
 * Immutable width and height pairs with three predefined sizes; equals is not overridden, so sizes
 * with equal values are distinct unless the same constant is used.
 */
package com.iflytek.voiceads;

/** Ad sizes the SDK knows (width x height in dp; 0 means fill). */
public class IFLYAdSize {

    public static final IFLYAdSize BANNER = new IFLYAdSize(320, 50);
    public static final IFLYAdSize INTERSTITIAL = new IFLYAdSize(300, 250);
    public static final IFLYAdSize FULLSCREEN = new IFLYAdSize(0, 0);

    private final int width;
    private final int height;

    public IFLYAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
