package com.iflytek.ui.helper;

/**
 * The ring folder under the name the set-ring code uses (see StoragePathHelper).
 */
public class RingPathHelper extends AppStorageDir {
}
