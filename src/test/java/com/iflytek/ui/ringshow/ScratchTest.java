package com.iflytek.ui.ringshow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void app() {
        System.out.println("APP=" + RuntimeEnvironment.getApplication().getClass());
    }
}
