/*
 * Adjusts the standard ringtone setter: it rewrites the path, deletes any media store row already
 * holding that path, then lets the parent do the setting.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;

public class RingtoneManagerForAliYun  extends RingtoneManagerStanderd{

    @Override
    protected boolean setRing(Context context,String[] setTypes,
                              String[] setTypeValues,String ringValueIndexes[],String[] setTypeColumnNames,String sdcardDir,
                              String uri, boolean isAdd) {

        // A leading /sdcard becomes the real external storage root, e.g. /sdcard/ring.mp3 becomes
        // that root plus /ring.mp3; other paths pass unchanged.
        String aliyunUri = sdcardDir.replaceFirst("^/sdcard",Environment.getExternalStorageDirectory().getAbsolutePath());

        context.getContentResolver().delete(ContentUri, MediaStore.MediaColumns.DATA+"=?", new String[]{aliyunUri});
        return super.setRing(context, setTypes, setTypeValues, ringValueIndexes, setTypeColumnNames, aliyunUri, uri, isAdd);
    }
}
