/*
 * Holds the entity and a target top, and when run calls layout directly on the entity's
 * checkboxLayout with its left edge at 0. The view must already have been measured, otherwise it
 * is laid out with zero size.
 */
package com.iflytek.ui.ringshow;

/**
 * Moves checkboxLayout to vertical offset top and keeps its current width and height.
 */
final class RingshowDetailEntity$CheckboxLayoutMover
        implements Runnable
{

    RingshowDetailEntity$CheckboxLayoutMover(RingshowDetailEntity ringshowdetailentity, int i)
    {
        super();
        entity = ringshowdetailentity;
        top = i;
    }

    @Override
    public final void run()
    {
        entity.checkboxLayout.layout(0, top, entity.checkboxLayout.getWidth(), top + entity.checkboxLayout.getHeight());
    }

    final RingshowDetailEntity entity;
    final int top;
}
