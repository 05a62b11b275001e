package com.iflytek.crop;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * Shows a date heading of the photo grid.
 */
public class TitleHolder implements MultiTypeAdapter.Holder {
    TextView title;

    @Override
    public boolean accepts(Object item) {
        return item instanceof PhotoTitle;
    }

    @Override
    public void init(View view, Object[] args) {
        title = (TextView) view.findViewById(R.id.photos_title);
    }

    @Override
    public void bind(Object item, int position) {
        title.setText(((PhotoTitle) item).date);
    }
}
