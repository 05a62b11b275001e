/*
 * Receives a tap inside a mine tab row, with the row item, its index and the id of the tapped
 * view.
 */
package com.iflytek.ui.fragment.minetab;

/**
 * A tap in a mine tab row: the item, its position and the id of the view tapped.
 */
public interface MineTabListener {

    void onSectionItemClick(MineTabItem item, int index, int id);
}
