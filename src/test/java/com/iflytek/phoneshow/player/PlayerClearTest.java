package com.iflytek.phoneshow.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.phoneshow.player.queryringreslist.RingResItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The module's play lists after clear(): empty, and ready for the next items.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerClearTest {

    @Test
    public void aClearedLocalListIsEmpty() {
        List<AudioInfo> list = new ArrayList<AudioInfo>();
        list.add(new AudioInfo());
        PlayerLocalAudioController controller = new PlayerLocalAudioController(list, null);
        controller.clear();
        assertTrue(controller.isEmpty());
    }

    @Test
    public void aClearedRingListTakesNewItems() {
        ArrayList<RingResItem> list = new ArrayList<RingResItem>();
        list.add(new RingResItem());
        PlayerController controller = new PlayerController(list, null, null, null);
        controller.clear();
        controller.addMusicItem(new RingResItem());
        assertFalse(controller.isEmpty());
    }
}
