package com.iflytek.smartcall.model.display;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.iflytek.start.Host;
import com.iflytek.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts read for the contacts page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactQueryLoaderTest {

    @Test
    public void aQuickRefreshGivesOneList() throws Exception {
        Host.addContact("王小明", "13800000000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<List<Contacters>> lists = new ArrayList<List<Contacters>>();
        ContactQueryLoader.ContactQueryListener listener = new ContactQueryLoader.ContactQueryListener() {
            @Override
            public void onQueryContactStarted(ContactQueryLoader loader) {
            }

            @Override
            public void onQueryNetcardResult(ContactQueryLoader loader, boolean success, boolean byUser, List<Contacters> updateUsers) {
            }

            @Override
            public void onQueryContactFinish(ContactQueryLoader loader, List<Contacters> list) {
                lists.add(list);
            }
        };
        ContactQueryLoader loader = new ContactQueryLoader();
        loader.query(activity, false, listener);
        loader.query(activity, false, listener); // refreshed again while the first read runs
        Start.waitUntil(() -> !lists.isEmpty());
        final long end = System.currentTimeMillis() + 1000;
        Start.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(1, lists.size());
        assertEquals("王小明", lists.get(0).get(0).name);
    }
}
