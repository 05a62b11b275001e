/*
 * Holds a reply row's text view and two divider views for reuse.
 */
package com.iflytek.ui.viewentity;

import android.view.View;
import android.widget.TextView;

class ChildHolder
{
    public TextView mReCommentTv;
    public View mLine1;
    public View mLine2;
}
