/*
 * A plain holder for one discovery row's display state, filled in by whoever builds the list.
 */
package com.iflytek.ui.data;

/**
 * One row of the discovery tab: its type (1 weather alarm, 2 temperature hint, 3 umbrella hint,
 * 4 call report, 5 no-disturb, 6 ringtone face, 7 free VIP, 8 feedback, 9 notification ring),
 * icon, title and description, its on/off state and status text.
 */
public class DiscoveryItem {

    /**
     * type and iconRes are fixed at construction; every other field can change while the row is
     * shown.
     */
    public final int type;
    public final int iconRes;
    public String title;
    public String desc;
    public boolean showDesc;
    public boolean checked;
    public boolean showStatus;
    public String statusText;
    public boolean showStatusIcon;
    public boolean statusIconOn;
    public boolean showPlayButton;
    /** The weather alarm's time left, and whether it stands still. */
    public CharSequence countdownText;
    public boolean countdownPaused;

    public DiscoveryItem(int type, int iconRes, String title, String desc) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.desc = desc;
        // showDesc is set only here, from whether a description was given; changing desc later
        // does not update it.
        this.showDesc = desc != null;
    }
}
