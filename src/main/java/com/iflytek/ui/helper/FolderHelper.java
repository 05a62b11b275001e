package com.iflytek.ui.helper;

/**
 * The app's folders under the name the ring detail uses (see StoragePathHelper).
 */
public class FolderHelper extends StoragePathHelper {
}
