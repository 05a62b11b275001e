/*
 * Shares its simple name with the dialog interface it implements, hence the fully qualified type
 * in the implements clause.
 */
package com.iflytek.ui.create;

/**
 * Leaving a page with unsaved work was confirmed: the page is cleared and the other page shown.
 */
public class ConfirmListener implements com.iflytek.control.dialog.ConfirmListener {
    final CreateWorkActivity activity;
    final CreateWorkBaseFragment fragment;
    final int to;

    public ConfirmListener(CreateWorkActivity activity, CreateWorkBaseFragment fragment, int to) {
        this.activity = activity;
        this.fragment = fragment;
        this.to = to;
    }

    @Override
    public void onClickOk() {
        // The current page is cleared first, then the activity switches to page index to, so the
        // page being left is reset before the target shows.
        fragment.resetData();
        activity.switchFragment(to);
    }
}
