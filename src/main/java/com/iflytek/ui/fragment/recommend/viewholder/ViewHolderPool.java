/*
 * Creates recommend-list row holders from one shared row layout and keeps per-type holder lists in
 * a single shared pool. createViewHolder is static and needs no pool instance, while the lists
 * belong to the instance returned by getInstance(). Every holder made here starts with its view
 * tagged as taken.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;

import java.util.ArrayList;

/**
 * Row holders of the recommend list kept for reuse (a holder taken is marked with
 * R.id.tag_id_is_used), and the making of new ones by view type: 1 rings, 2 album row, 3 album
 * grid, 4 and 7 one picture, 5 musician.
 */
public class ViewHolderPool {

    /**
     * Made lazily by the synchronized getInstance, so every caller shares one set of lists.
     */
    private static ViewHolderPool instance;

    /**
     * The list references are final and never replaced; their contents are whatever callers put in
     * or take out.
     */
    public final ArrayList<RingChildItemHolder> ringHolders = new ArrayList<RingChildItemHolder>();
    public final ArrayList<AlbumRowItemHolder> albumRowHolders = new ArrayList<AlbumRowItemHolder>();
    public final ArrayList<AlbumGridItemHolder> albumGridHolders = new ArrayList<AlbumGridItemHolder>();
    public final ArrayList<MusicianItemHolder> musicianHolders = new ArrayList<MusicianItemHolder>();
    public final ArrayList<KuRingSubjectItemHolder> subjectHolders = new ArrayList<KuRingSubjectItemHolder>();

    public static synchronized ViewHolderPool getInstance() {
        if (instance == null) {
            instance = new ViewHolderPool();
        }
        return instance;
    }

    public static RecyclerView.ViewHolder createViewHolder(int viewType) {
        // Every type inflates the same layout with no parent, so the root's layout attributes from
        // the XML are not applied at this point.
        View view = LayoutInflater.from(MyApplication.getInstance().getApplicationContext())
                .inflate(R.layout.recommend_item_layout, null);
        RecyclerView.ViewHolder holder;
        switch (viewType) {
        case 1:
            holder = new RingChildItemHolder(view);
            break;
        case 2:
            holder = new AlbumRowItemHolder(view);
            break;
        case 3:
            holder = new AlbumGridItemHolder(view);
            break;
        case 5:
            holder = new MusicianItemHolder(view);
            break;
        // Any type other than 1, 2, 3 or 5, such as 4 or 7, gets the subject holder.
        default:
            holder = new KuRingSubjectItemHolder(view);
            break;
        }
        // Set after the holder is built, so a holder counts as taken from the moment it is made.
        view.setTag(R.id.tag_id_is_used, Boolean.TRUE);
        return holder;
    }
}
