/*
 * Checks two preview fragments with one local video. setUp writes a minimal MP4 into the cache
 * directory and puts a LocalVideo pointing at it into the extras. The wallpaper preview needs its
 * surface created by hand before it plays, and its progress is read from its seek bar. The DIY
 * preview's player is reached through reflection.
 */
package com.iflytek.kuyin.bizmvbase.wallpaper.local;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import com.iflytek.corebusiness.model.video.LocalVideo;
import com.iflytek.start.Start;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.videoplayer.mediaplayer.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.lang.reflect.Field;

/**
 * The wallpaper and the DIY previews play a local video (the host's media player stands in for the
 * device's decoder: it knows the file's length).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoPreviewFragmentTest {

    /**
     * Rebuilt before every test. Both fragments read the same extra.
     */
    private Intent mExtras;

    @Before
    public void setUp() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "local.mp4");
        // a 4 s video: its file type and its movie header, where a player reads its length
        ByteBuffer mp4 = ByteBuffer.allocate(52).putInt(16).put("ftypisom".getBytes()).putInt(0).putInt(36)
                .put("moov".getBytes()).putInt(28).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(4000);
        // Allocating 52 bytes matches exactly what is put: 4+8+4 bytes for the first box and
        // 4+4+4+4 plus five 4-byte ints for the second, so 16+36. One int more would throw
        // BufferOverflowException, and one fewer would leave trailing zeros. array() writes the
        // whole backing array.
        Files.write(file.toPath(), mp4.array());
        LocalVideo video = new LocalVideo();
        video.id = 7;
        video.path = file.getAbsolutePath();
        video.duration = 4000;
        mExtras = new Intent();
        mExtras.putExtra(LocalVideoPreviewFragment.EXTRA_LOCAL_VIDEO, video);
    }

    @Test
    public void wallpaperPreviewPlaysTheVideoAndMovesItsProgress() throws Exception {
        Activity activity = Start.startFragment(LocalVideoPreviewFragment.class, mExtras);
        SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surfaceview);
        // The fake surface holder does not call its callbacks by itself. Calling surfaceCreated on
        // each registered callback lets the fragment attach its player to the surface.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        final SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        // A progress above zero shows that playback advances, not only that it started.
        Start.waitUntil(() -> seekBar.getProgress() > 0);
        assertTrue(seekBar.getProgress() > 0);
    }

    @Test
    public void diyPreviewPlaysTheVideo() throws Exception {
        Activity activity = Start.startFragment(com.iflytek.kuyin.bizmvdiy.local.LocalVideoPreviewFragment.class, mExtras);
        final VideoPlayer player = player(activity);
        Start.waitUntil(player::isPlaying);
        assertTrue(player.isPlaying());
    }

    /**
     * Reads the private mVideoPlayer field of the first fragment in the support manager. Renaming
     * that field makes this throw NoSuchFieldException.
     */
    private static VideoPlayer player(Activity activity) throws Exception {
        Object fragment = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        Field field = fragment.getClass().getDeclaredField("mVideoPlayer");
        field.setAccessible(true);
        return (VideoPlayer) field.get(fragment);
    }
}
