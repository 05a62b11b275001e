/*
 * Binds a timestamp header row. inflateUI finds the label in the header layout and refreshItem
 * sets its text, so inflateUI must run before refreshItem.
 */
package com.iflytek.phoneshow.activity.album;

import android.view.View;
import android.widget.TextView;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.adapter.SimpleCacheItem;

public class TimestampItem implements SimpleCacheItem {

    private TextView mLabel;

    @Override
    public void initObj(Object... args) {
    }

    @Override
    public int layoutId() {
        return R.layout.phoneshow_list_item_photos_title;
    }

    @Override
    public void inflateUI(View view) {
        mLabel = (TextView) view.findViewById(R.id.timestamp);
    }

    @Override
    public void refreshItem(Object obj, int position, int itemType) {
        // The cast is unchecked, so only PhotoTimestamp objects may be bound to this row type.
        PhotoTimestamp phototimestamp = (PhotoTimestamp) obj;
        mLabel.setText(phototimestamp.getTimestamp());
    }

}
