/*
 * Three tests drive the search screens against a backend started once for the class. The first
 * checks that a blank keyword starts nothing and that a real keyword starts the result page with a
 * SearchKey, which then shows a matching ring. The second opens the result page used for setting a
 * ring, types twice to fill its suggestions and picks one. The third taps a view on a voice-search
 * result page and looks for the stats record kept on disk. hasTitle matches any text in a view
 * tree by prefix.
 */
package com.iflytek.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.querysearchmatchword.SearchKey;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.stat.SearchStat;
import com.iflytek.ui.helper.AnalyseEventManager;
import com.iflytek.start.Start;
import com.iflytek.ringdiyclient.ringbooks.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

/**
 * Search: the text search page refuses an empty keyword and hands a keyword on to the result page,
 * which shows the rings that the backend finds for it and searches a suggestion picked under its
 * box.
 */
@RunWith(RobolectricTestRunner.class)
public class TextSearchTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void emptyKeywordIsRefusedAndKeywordFindsRings() throws Exception {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // key_psrc travels inside the bundle, which is passed as a single extra under
        // SETRINGTONE_SEARCHKEY.
        bundle.putString("key_psrc", "1");
        intent.putExtra(TextSearchActivity.SETRINGTONE_SEARCHKEY, bundle);
        TextSearchActivity activity = Robolectric.buildActivity(TextSearchActivity.class, intent).setup().get();
        // Idling the main looper runs whatever the activity posted during setup before the box is
        // used.
        ShadowLooper.idleMainLooper();

        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        // Three spaces, so the refusal is checked for whitespace-only input.
        edit.setText("   ");
        activity.findViewById(R.id.search_btn).performClick();
        // No started activity means the blank keyword was refused.
        assertNull(shadowOf(activity).getNextStartedActivity());

        edit.setText("彩虹");
        activity.findViewById(R.id.search_btn).performClick();
        // getNextStartedActivity consumes the intent it returns, so this is the one from this
        // click.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        SearchKey key = (SearchKey) started.getSerializableExtra(SearchResultActivity.KEY_SEATCHKEY);
        assertEquals("彩虹", key.keyword);
        assertTrue(activity.findViewById(R.id.history_list) != null);

        // The captured intent is passed straight to a new SearchResultActivity, so the page
        // receives exactly what the search page sent.
        Activity results = Robolectric.buildActivity(SearchResultActivity.class, started).setup().get();
        final View root = results.getWindow().getDecorView();
        // a found ring's title ends with the icon of its kind (an image span)
        Start.waitUntil(() -> hasTitle(root, "雨后彩虹"));
        // The wait's return value is not checked, so the same test is repeated as an assertion.
        assertTrue(hasTitle(root, "雨后彩虹"));
    }

    @Test
    public void aSuggestionPickedOnTheResultPageIsSearched() throws Exception {
        Bundle bundle = new Bundle();
        // The SearchKey and the setting type are packed into a bundle that goes under
        // SEATCH_RESULT_FOR_SETTING_BUNDLE.
        bundle.putSerializable("search_result_key_searchkey", new SearchKey("海边的风"));
        bundle.putInt("search_result_key_settingtype", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultForSettingActivity.class);
        intent.putExtra(SearchResultForSettingActivity.SEATCH_RESULT_FOR_SETTING_BUNDLE, bundle);
        Activity results = Start.start(intent);
        final View list = results.findViewById(R.id.search_list_view);
        // The page searches its starting keyword as it opens, so a ring with that title shows
        // before anything is typed.
        assertTrue(Start.waitUntil(() -> hasTitle(list, "海边的风")));

        // the first answer to the typed text opens the suggestions, the next one fills them
        Start user = new Start();
        user.type("search_edit", "小");
        final ListView words = (ListView) results.findViewById(R.id.history_text_listview);
        Start.waitUntil(() -> words.getVisibility() == View.VISIBLE);
        // The same letter is typed again so that the next answer fills the list that is now
        // visible.
        user.type("search_edit", "小");
        assertTrue(Start.waitUntil(() -> Start.texts(words).contains("起床号")));
        // The click goes by text, picking the suggestion row that shows 起床号.
        Start.click(words, "起床号");
        // the picked word's ring, not the rings that the typed "小" finds
        assertTrue(Start.waitUntil(() -> hasTitle(list, "起床号")));
        // This title would show if the typed "小" were searched instead of the picked word.
        assertFalse(hasTitle(list, "小猫来电"));
    }

    @Test
    public void aTapOnShareOfAVoiceSearchIsCounted() throws Exception {
        SearchRingResult found = new SearchRingResult();
        found.mKeyWord = "彩虹";
        found.mSearchSid = "sid-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        // KEY_IS_VOICE and the ready SearchRingResult put the page in voice-search mode with
        // keyword 彩虹 and sid "sid-1".
        intent.putExtra(SearchResultActivity.KEY_VOICE_SEARCH_RESULT, found);
        intent.putExtra(SearchResultActivity.KEY_IS_VOICE, true);
        intent.putExtra(SearchResultActivity.KEY_PSRC, "4");
        Activity results = Start.start(intent);

        // The view tapped here has the id diy; the record the test expects from the tap has opt
        // "30".
        results.findViewById(R.id.diy).performClick();
        // the record reaches the stats kept on disk within the flush delay
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        SearchStat share = null;
        List<AnalyseEventManager.BaseEvtData> kept = CacheForEverHelper.getEvtDataList();
        // A null list counts as no records, and when several records match, the last one is kept.
        for (int i = 0; kept != null && i < kept.size(); i++) {
            // Only SearchStat records whose opt is "30" are taken; every other kind of record is
            // skipped.
            if (kept.get(i) instanceof SearchStat && "30".equals(((SearchStat) kept.get(i)).opt)) {
                share = (SearchStat) kept.get(i);
            }
        }
        assertNotNull("no share record: " + kept, share);
        // The record must carry the sid and the psrc that came in with the intent.
        assertEquals("sid-1", share.ssid);
        assertEquals("4", share.psrc);
    }

    /**
     * Compares by prefix, not equality, because a title may carry more after its words; returns
     * false when no text in the tree starts with title.
     */
    private static boolean hasTitle(View root, String title) {
        for (String text : Start.texts(root)) {
            if (text.startsWith(title)) {
                return true;
            }
        }
        return false;
    }
}
