/*
 * Builds every guide page in the constructor as a full-screen FrameLayout holding one centred
 * text, in PAGE_TEXTS order, and keeps the pages in views for a pager to show. Only the last page
 * gets the enter button, and its taps are passed on to listener at the moment of the tap.
 * selectPage and getSelectedPage only store and return an index the caller supplies.
 */
package com.iflytek.ui.guide;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the guide shown after an install or update; the last one has the enter button,
 * which goes to the listener.
 */
public class GuidePageFactory {

    /**
     * Four entries give four pages, so the enter button goes on index 3. Adding an entry moves the
     * button to the new last page.
     */
    private static final int[] PAGE_TEXTS = { R.string.guide_page_1, R.string.guide_page_2,
            R.string.guide_page_3, R.string.guide_page_4 };

    /**
     * Filled once in the constructor with one view per PAGE_TEXTS entry, in the same order.
     */
    public final List<View> views = new ArrayList<View>();

    /** Hears the enter button (View.OnClickListener) and the page changes. */
    public Object listener;

    private final Activity activity;
    /**
     * Starts at 0, and nothing here checks it against the page count.
     */
    private int selected;

    public GuidePageFactory(final Activity activity) {
        this.activity = activity;
        for (int i = 0; i < PAGE_TEXTS.length; i++) {
            FrameLayout page = new FrameLayout(activity);
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            TextView text = new TextView(activity);
            text.setText(PAGE_TEXTS[i]);
            text.setGravity(Gravity.CENTER);
            page.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (i == PAGE_TEXTS.length - 1) {
                TextView enter = new TextView(activity);
                enter.setId(R.id.guide_enter);
                enter.setText(R.string.guide_enter);
                enter.setGravity(Gravity.CENTER);
                enter.setBackgroundResource(R.color.shell_button);
                enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // listener is read when the tap happens, so it may be set after
                        // construction. A null listener, or one that is not a
                        // View.OnClickListener, makes the tap do nothing.
                        if (listener instanceof View.OnClickListener) {
                            ((View.OnClickListener) listener).onClick(v);
                        }
                    }
                });
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                // Layout margins are in pixels, so the gap below the button changes with screen
                // density.
                lp.bottomMargin = 120;
                page.addView(enter, lp);
            }
            views.add(page);
        }
    }

    public void selectPage(int position) {
        selected = position;
    }

    public int getSelectedPage() {
        return selected;
    }
}
