/*
 * Every callback has an empty default, so an implementer overrides only the taps it handles.
 * Unhandled taps are dropped without notice.
 */
package com.iflytek.ui.fragment.adapter;

import com.iflytek.http.protocol.queryhomeres.SuitItem.SuitRing;

/**
 * Taps on a ring of the suit list (SuitListAdapter): the suit's index (group), the ring's index in
 * it (child) and the ring.
 */
public interface RingItemClickListener {

    default void onClickOpenMenu(int groupPosition, int childPosition, SuitRing suitRing) {
    }

    /**
     * isPlaying arrives with the tap; the interface keeps no playback state of its own.
     */
    default void onClickPlayBtn(int groupPosition, int childPosition, SuitRing suitRing, boolean isPlaying) {
    }

    /** Sets the ring as colour ring, phone ring, alarm and notification in one go. */
    default void onClickSetOneStep(int groupPosition, int childPosition, SuitRing suitRing) {
    }

    default void onClickSetCR(int groupPosition, int childPosition, SuitRing suitRing) {
    }

    default void onClickSetLocalRing(int groupPosition, int childPosition, SuitRing suitRing) {
    }

    default void onClickShareRing(int groupPosition, int childPosition, SuitRing suitRing) {
    }

    default void onClickShowMore(int groupPosition, int childPosition, SuitRing suitRing) {
    }

    /**
     * Pauses or resumes the ring's running download, going by the matching ring list callbacks.
     */
    default void onClickDownloadCtrl(int groupPosition, int childPosition, SuitRing suitRing) {
    }
}
