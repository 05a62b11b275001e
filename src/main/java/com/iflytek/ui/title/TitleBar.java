/*
 * Binds a title text view and a right button found under a root view. setTitle stores the text and
 * refresh draws it, so the stored title is shown again on every redraw.
 */
package com.iflytek.ui.title;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * The title bar of a tab page, when the page's layout has one (title_layout's views): the page's
 * title and the button on the right, whose taps go to the page. refresh() shows the title again
 * (after the page's title changed).
 */
public class TitleBar {

    private final Context context;
    private final TextView titleView;
    private final View rightButton;
    private CharSequence title;

    public TitleBar(Context context, View.OnClickListener listener, View root) {
        this.context = context;
        // With a null root, or a layout missing these ids, the fields stay null, and setTitle or
        // refresh then change nothing on screen.
        this.titleView = root != null ? (TextView) root.findViewById(R.id.mp_title) : null;
        this.rightButton = root != null ? root.findViewById(R.id.right_nav_btn) : null;
        if (rightButton != null) {
            rightButton.setOnClickListener(listener);
        }
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        refresh();
    }

    public View getRightButton() {
        return rightButton;
    }

    public void refresh() {
        if (titleView != null) {
            // A null title, including before any setTitle call, shows the app_name string instead.
            titleView.setText(title != null ? title : context.getString(R.string.app_name));
        }
    }
}
