/*
 * Adapts lists of RingResItem for SelectMusicAdapter by wrapping them in a read-only view that
 * yields title-only models. updateItems and setItems both rewrap the new list and hand the view to
 * replaceInfo.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.widget.ListView;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ui.viewentity.SelectMusicAdapter;

import java.util.AbstractList;
import java.util.List;

/**
 * SelectMusicAdapter over server rings (search results, the user's and recommended rings when a
 * ring is chosen for a contact or a ring show). The rows read the live list, so rings appended to
 * it show after notifyDataSetChanged.
 */
public class RingListAdapter3 extends SelectMusicAdapter {
    /** Kept as the callers pass it; they all pass false. */
    final boolean multiSelect;

    public RingListAdapter3(Context context, List<RingResItem> items, OnPlayItemListener listener, int resType,
            int setType, ListView listView, boolean multiSelect) {
        super(context, asModels(items), listener, resType, setType, listView);
        this.multiSelect = multiSelect;
    }

    public void updateItems(List<RingResItem> items) {
        replaceInfo(asModels(items));
    }

    public void setItems(List<RingResItem> items) {
        updateItems(items);
    }

    static List<SelectAudioDataModel> asModels(final List<RingResItem> items) {
        // Nothing is copied: size and titles are read from items at each call, and each get builds
        // a new model.
        return new AbstractList<SelectAudioDataModel>() {
            @Override
            public SelectAudioDataModel get(final int index) {
                return new SelectAudioDataModel() {
                    @Override
                    public String getTitle() {
                        // The list is read when getTitle runs, not when the model is created.
                        return items.get(index).getTitle();
                    }
                };
            }

            @Override
            public int size() {
                // A null list shows as empty.
                return items == null ? 0 : items.size();
            }
        };
    }
}
