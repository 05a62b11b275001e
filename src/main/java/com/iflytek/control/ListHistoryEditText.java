/*
 * A search box whose drop-down, inherited from its parent class, is shown, refreshed and dismissed
 * through the methods here. History and matching words share that one drop-down, so hiding either
 * simply dismisses it, and turning matching words off dismisses it at once.
 */
package com.iflytek.control;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search box of the ring search pages. Its drop-down shows either the search history (while
 * the box is being edited and empty) or the words matching the typed text ("associate" words);
 * when a list of the page was given (setAdapterView) the suggestions show there instead.
 */
public class ListHistoryEditText extends com.iflytek.phoneshow.player.view.ListHistoryEditText {

    /**
     * Matching words are on until setAssociateEnabled(false); here the flag is only stored and
     * read back.
     */
    private boolean associateEnabled = true;

    public ListHistoryEditText(Context context) {
        super(context);
    }

    public ListHistoryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListHistoryEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether the suggestions are showing. */
    public boolean isShowing() {
        return isPopupShowing();
    }

    /** The user is typing in the box (it has the focus). */
    public boolean isEditingMode() {
        return hasFocus();
    }

    /** Shows the history list (the adapter's items) under the box. */
    public void showHistoryList() {
        // The drop-down needs an adapter to draw from and a window token, which the box has only
        // while attached to a window; otherwise the call does nothing.
        if (getAdapter() != null && getWindowToken() != null) {
            showDropDown();
        }
    }

    public void hideHistoryList() {
        dismissDropDown();
    }

    /** The adapter's items changed: shows them again (history or matching words). */
    public void refreshDropDown() {
        // Notifying first makes the drop-down use the new items; it is then shown again only when
        // there is at least one item, so an empty list leaves it as it was.
        if (getAdapter() instanceof android.widget.BaseAdapter) {
            ((android.widget.BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
        if (getWindowToken() != null && getAdapter() != null && getAdapter().getCount() > 0) {
            showDropDown();
        }
    }

    public boolean isAssociateEnabled() {
        return associateEnabled;
    }

    /** Matching words are offered while typing (true by default). */
    public void setAssociateEnabled(boolean enabled) {
        associateEnabled = enabled;
        if (!enabled) {
            hideAssociate();
        }
    }

    public void hideAssociate() {
        dismissDropDown();
    }
}
