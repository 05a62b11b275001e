package com.content.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the codec that the album comment parsers name com.content.codec.AlbumAdapter (no
 * registry serves it): comment text comes Base64-encoded UTF-8; decode gives it back, and throws
 * IllegalArgumentException for text that is not Base64 (the callers then keep it as it came).
 */
public class AlbumAdapter {

    private AlbumAdapter() {
    }

    public static String decode(String encoded) {
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
