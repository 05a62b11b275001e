/*
 * Plain data for one mine tab row. The type decides which fields matter: the counts for the
 * header, the title and subtitle for the other rows.
 */
package com.iflytek.ui.fragment.minetab;

import android.content.Context;

/**
 * One row of the mine tab: 1 the header with the counts of the user's shows, made, loved and
 * downloaded rings; 2 the "current ring" label; 3 to 6 the current rings (colour, phone, alarm,
 * message); the others lead to their pages (8 weather alarm, 9 DIY, 14 settings).
 */
public class MineTabItem {

    public int type;
    public String title;
    public CharSequence subTitle;
    public int iconRes;
    public int showCount;
    public int makeCount;
    public int loveCount;
    public int downloadCount;
    public boolean showPlayButton;

    /** The header row. */
    public MineTabItem() {
        type = 1;
    }

    /** The label row. */
    public MineTabItem(String title, String subTitle) {
        type = 2;
        this.title = title;
        this.subTitle = subTitle;
    }

    /**
     * titleId and descriptionId are string resources, resolved once here.
     */
    public MineTabItem(Context context, int type, int titleId, int descriptionId) {
        this.type = type;
        this.title = context.getString(titleId);
        this.subTitle = context.getString(descriptionId);
        // Only types 3 to 6 get a play button.
        this.showPlayButton = type >= 3 && type <= 6;
    }
}
