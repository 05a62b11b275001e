package com.lidroid.xutils.bitmap.callback;

/** Stand-in for xUtils' BitmapLoadFrom (no registry serves xUtils): where a picture came from. */
public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
