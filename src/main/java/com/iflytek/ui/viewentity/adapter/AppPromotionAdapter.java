/*
 * Feeds promoted apps to SimpleRowAdapter. The constructor copies both raw lists into the
 * adapter's items, and each row tap goes to one of two listener methods depending on its link.
 * release empties the rows and drops the cached result.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;

import com.iflytek.http.protocol.queryapppromotion.AppPromotion;
import com.iflytek.http.protocol.queryapppromotion.QueryAppPromotionResult;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The promoted apps: the list promotions, then the grid promotions. A promotion with a link
 * opens it as a web page; others open the app.
 */
public class AppPromotionAdapter extends SimpleRowAdapter<AppPromotion> {
    private final OnAppPromotionClickListener listener;
    /**
     * Set by the constructor and cleared by release; nothing else here reads it.
     */
    private QueryAppPromotionResult cacheResult;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public AppPromotionAdapter(Context context, List listPromotions, List gridPromotions,
            QueryAppPromotionResult cacheResult, OnAppPromotionClickListener listener) {
        super(context, new ArrayList<AppPromotion>());
        // A null list adds nothing. For example, 2 list promotions and 3 grid promotions give 5
        // rows, with the grid ones at positions 2 to 4.
        if (listPromotions != null) {
            items.addAll(listPromotions);
        }
        if (gridPromotions != null) {
            items.addAll(gridPromotions);
        }
        this.cacheResult = cacheResult;
        this.listener = listener;
    }

    /**
     * Drops the rows and the cached result the adapter holds.
     */
    public void release() {
        items.clear();
        cacheResult = null;
        // Redraws so the list shows no rows.
        notifyDataSetChanged();
    }

    @Override
    protected String picOf(AppPromotion item) {
        return item.simg;
    }

    @Override
    protected CharSequence titleOf(AppPromotion item) {
        return item.name;
    }

    @Override
    protected CharSequence descOf(AppPromotion item) {
        return item.desc;
    }

    @Override
    protected void onRowClick(int position, AppPromotion item) {
        if (listener == null) {
            return;
        }
        // When isNotEmpty is false for linkurl, the tap goes to onClickAppItem.
        if (StringUtils.isNotEmpty(item.linkurl)) {
            listener.onClickWebItem(position, item);
        } else {
            listener.onClickAppItem(position, item);
        }
    }
}
