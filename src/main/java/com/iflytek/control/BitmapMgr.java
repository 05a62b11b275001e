/*
 * Decodes a bitmap in the requested pixel format, first from an asset stream and then from a
 * resource id derived from the same path. A failure at either step returns null rather than
 * throwing.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the big background pictures without keeping them in the resource cache: first from the
 * app's assets at the given path ("drawable/splash_bg.png"), else from the drawable resource of
 * the same name ("splash_bg"). Returns null when neither exists or memory runs out.
 */
public final class BitmapMgr {

    /** The pixel format to decode to. */
    public enum EBitmap {
        ARGB_8888(Bitmap.Config.ARGB_8888),
        RGB_565(Bitmap.Config.RGB_565),
        ARGB_4444(Bitmap.Config.ARGB_4444),
        ALPHA_8(Bitmap.Config.ALPHA_8);

        public final Bitmap.Config config;

        EBitmap(Bitmap.Config config) {
            this.config = config;
        }
    }

    private BitmapMgr() {
    }

    public static Bitmap loadBitmap(Context context, String path, EBitmap format) {
        if (context == null || path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A null format decodes as ARGB_8888.
        options.inPreferredConfig = (format == null ? EBitmap.ARGB_8888 : format).config;
        try {
            InputStream in = context.getAssets().open(path);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                // A stream that decodes to null falls through to the resource lookup, just as a
                // missing asset does.
                if (bitmap != null) {
                    return bitmap;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // not in assets: try the resource of that name
        } catch (OutOfMemoryError e) {
            // Running out of memory while decoding the asset returns here without trying the
            // resource.
            return null;
        }
        String name = path;
        int slash = name.lastIndexOf('/');
        // Example: "drawable/splash_bg.png" gives type "drawable" and name "splash_bg".
        // "splash_bg.png" and "/x.png" have no folder before the slash, so they use "drawable".
        String type = slash > 0 ? name.substring(0, slash) : "drawable";
        name = name.substring(slash + 1);
        int dot = name.lastIndexOf('.');
        // Requiring dot > 0 leaves a name that starts with a dot, such as ".png", whole.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        // A folder other than drawable gets a second try as a drawable of the same name.
        if (id == 0 && !"drawable".equals(type)) {
            id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        // getIdentifier returns 0 when nothing matches.
        if (id == 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeResource(context.getResources(), id, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
