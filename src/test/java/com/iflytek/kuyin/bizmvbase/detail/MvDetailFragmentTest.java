package com.iflytek.kuyin.bizmvbase.detail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.start.Start;
import com.iflytek.kuyin.videoplayer.KYMediaManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * The detail of a video MV downloads its video and plays it (the host's media player stands in for
 * the device's decoder).
 */
@RunWith(RobolectricTestRunner.class)
public class MvDetailFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Test
    public void aVideoMvIsDownloadedAndPlayed() throws Exception {
        Intent extras = new Intent().putExtra(MvDetailFragment.BUNDLE_ARG_MV_ID, "mv001");
        Activity activity = Start.startFragment(MvDetailFragment.class, extras);
        final View root = activity.getWindow().getDecorView();
        Start.waitUntil(() -> texture(root) != null);
        TextureView texture = texture(root);
        assertNotNull("the video is not set up after its download", texture);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        Start.waitUntil(KYMediaManager.instance()::isPlaying);
        assertTrue(KYMediaManager.instance().isPlaying());
    }

    private static TextureView texture(View view) {
        if (view instanceof TextureView) {
            return (TextureView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextureView found = texture(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
