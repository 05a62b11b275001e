package com.iflytek.crop;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of several kinds: each registered layout comes with the holder class
 * that binds the items it accepts. The holder is kept as the row view's tag.
 */
public class MultiTypeAdapter extends BaseAdapter {

    /**
     * Binds one kind of item to the views of its layout; made by the adapter with its no-argument
     * constructor.
     */
    public interface Holder {
        boolean accepts(Object item);

        void init(View view, Object[] args);

        void bind(Object item, int position);
    }

    private final List<Object> items;
    private final List<Integer> layouts = new ArrayList<Integer>();
    private final List<Class<? extends Holder>> holders = new ArrayList<Class<? extends Holder>>();
    private final SparseArray<Object[]> holderArgs = new SparseArray<Object[]>();
    private final List<Holder> probes = new ArrayList<Holder>();

    public MultiTypeAdapter(List<Object> items) {
        this.items = items;
    }

    public void register(int layoutId, Class<? extends Holder> holderClass, Object... args) {
        holderArgs.put(layouts.size(), args);
        layouts.add(layoutId);
        holders.add(holderClass);
        probes.add(newHolder(holderClass));
    }

    private static Holder newHolder(Class<? extends Holder> holderClass) {
        try {
            return holderClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + holderClass, e);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, layouts.size());
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        for (int i = 0; i < probes.size(); i++) {
            if (probes.get(i).accepts(item)) {
                return i;
            }
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == IGNORE_ITEM_VIEW_TYPE) {
            return new View(parent.getContext());
        }
        Holder holder;
        if (convertView == null || !holders.get(type).isInstance(convertView.getTag())) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layouts.get(type), parent, false);
            holder = newHolder(holders.get(type));
            holder.init(convertView, holderArgs.get(type));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.bind(items.get(position), position);
        return convertView;
    }
}
