package com.iflytek.start;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part that Robolectric leaves out, done before the Application of the manifest is
 * created, for the start and every test: Robolectric gives the app no native library folder
 * (ApplicationInfo.nativeLibraryDir), so the native loader of the image library is put in its
 * test mode, where it looks for no such folder.
 */
public class Host implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
