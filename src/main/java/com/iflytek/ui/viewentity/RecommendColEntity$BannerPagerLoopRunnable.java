/*
 * Advances the recommend page's banner pager by one item, with animation, each time it runs; it
 * does not reschedule itself.
 */
package com.iflytek.ui.viewentity;

class RecommendColEntity$BannerPagerLoopRunnable implements Runnable {
    final RecommendColEntity entity;
    
    RecommendColEntity$BannerPagerLoopRunnable(RecommendColEntity entity) {
        super();
        this.entity = entity;
    }
    
    /**
     * Moves the banner pager one page on, but only when banners and an adapter exist. Example:
     * count 6 gives 4 real pages, and current item 4 goes to 4 % 4 + 1 = 1.
     */
    public void run() {
        if (this.entity.mColResResult != null && this.entity.mColResResult
            .mRecBanners != null && !this.entity.mColResResult
            .mRecBanners
            .isEmpty() && this.entity.mViewPager != null && this.entity.mViewPager
            .getAdapter() != null) {
            // the adapter holds two extra wrap-around pages
            int nextItem = this.entity.mViewPager
                .getCurrentItem() % (this.entity.mViewPager
                .getAdapter()
                .getCount() - 2) + 1;
            // For a non-negative current item the target is always from 1 to count minus 2, so
            // positions 0 and count minus 1 are never chosen; current item 0 also goes to 1.
            this.entity.mViewPager.setCurrentItem(nextItem, true);
        }
    }
}
