/*
 * A VerticalSlideLayout asks this callback before taking a touch, and can also report its slides
 * through default hooks. Only allowIntercept must be implemented. isForbided defaults to false and
 * isOperated to true, so the layout slides freely unless these are overridden. The open, close,
 * update and release hooks do nothing by default.
 */
package com.iflytek.control;

/**
 * Decides whether a {@link VerticalSlideLayout} may take a touch for itself; it may also follow
 * the layout's slides (all no-ops unless overridden).
 */
public interface AllowInterceptListener {

    /**
     * Return false to leave the touch to the child views.
     */
    boolean allowIntercept();

    /** The layout may not slide at all now. */
    default boolean isForbided() {
        return false;
    }

    /** A drag at touchY (screen) that moved deltaX sideways may slide the layout. */
    default boolean isOperated(float touchY, float deltaX) {
        return true;
    }

    default void onOpen(VerticalSlideLayout layout) {
    }

    default void onClose(VerticalSlideLayout layout) {
    }

    /** The content moved; topOffset is how far it is slid up. */
    default void onUpdate(VerticalSlideLayout layout, int leftOffset, int topOffset) {
    }

    /** The finger let go at these velocities. */
    default void onHandRelease(VerticalSlideLayout layout, float xvel, float yvel) {
    }
}
