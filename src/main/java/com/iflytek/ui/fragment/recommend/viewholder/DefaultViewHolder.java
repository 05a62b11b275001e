/*
 * Keeps only the inherited title and base layout views; buildItems adds no children.
 */
package com.iflytek.ui.fragment.recommend.viewholder;

import android.view.View;

public class DefaultViewHolder extends ColItemViewHolder {

    public DefaultViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected final void buildItems() {
        // Do nothing.
    }
}
