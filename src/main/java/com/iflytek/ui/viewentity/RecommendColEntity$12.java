package com.iflytek.ui.viewentity;

class RecommendColEntity$12 implements Runnable {
    final /* synthetic */ RecommendColEntity this$0;
    
    RecommendColEntity$12(RecommendColEntity entity) {
        super();
        this.this$0 = entity;
    }
    
    /**
     * Moves the banner pager one page on, but only when banners and an adapter exist. Example:
     * count 6 gives 4 real pages, and current item 4 goes to 4 % 4 + 1 = 1.
     */
    public void run() {
        if (this.this$0.mColResResult != null && this.this$0.mColResResult
            .mRecBanners != null && !this.this$0.mColResResult
            .mRecBanners
            .isEmpty() && this.this$0.mViewPager != null && this.this$0.mViewPager
            .getAdapter() != null) {
            // the adapter holds two extra wrap-around pages
            int nextItem = this.this$0.mViewPager
                .getCurrentItem() % (this.this$0.mViewPager
                .getAdapter()
                .getCount() - 2) + 1;
            this.this$0.mViewPager.setCurrentItem(nextItem, true);
        }
    }
}
