/*
 * Binds an order-detail layout to a single ring item, writing its title into ringNameTv and its
 * singer into singerTv; the other views are only exposed as fields for outside code to fill.
 * setRingItem records bit 1 and invalidateAll sets bit 2. executeBindings reads and clears those
 * bits under the instance lock and rewrites both texts whenever either bit is set. No click
 * listeners or observable fields are involved.
 */
package com.iflytek.kuyin.bizringbase.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizringbase.R;

public class BizRbOrderDetailFragmentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final FrameLayout downloadFl;
    /**
     * Starts at -1, so a binding is pending from the start; the constructor's invalidateAll then
     * narrows it to bit 2.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    private RingResItem mRingItem;
    public final TextView orderDateTv;
    public final TextView orderIdTv;
    public final TextView orderPriceTv;
    public final ImageView ringCdIv;
    public final ProgressBar ringDownloadPb;
    public final TextView ringDownloadTv;
    public final TextView ringNameTv;
    public final TextView setLoclringTv;
    public final TextView singerTv;
    public final TextView successTv;

    public BizRbOrderDetailFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Twelve slots, indexes 0 to 11. Slots 0 to 2 come from the layout's binding tags, and 3
        // to 11 from the static id table.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.downloadFl = (FrameLayout) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root, ringNameTv and singerTv held binding tags; these are cleared once the views
        // are captured.
        this.mboundView0.setTag(null);
        this.orderDateTv = (TextView) bindings[11];
        this.orderIdTv = (TextView) bindings[10];
        this.orderPriceTv = (TextView) bindings[9];
        this.ringCdIv = (ImageView) bindings[8];
        this.ringDownloadPb = (ProgressBar) bindings[6];
        this.ringDownloadTv = (TextView) bindings[5];
        this.ringNameTv = (TextView) bindings[1];
        this.ringNameTv.setTag(null);
        this.setLoclringTv = (TextView) bindings[7];
        this.singerTv = (TextView) bindings[2];
        this.singerTv.setTag(null);
        this.successTv = (TextView) bindings[3];
        setRootTag(root);
        // Sets bit 2, so the first pass writes both texts even before any item is set, in which
        // case both become null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 instead of OR-ing, because that bit alone triggers every update
            // executeBindings makes.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 4 is ringItem. Other ids return false, and a value that is not a RingResItem
            // fails the cast.
            case 4:
                setRingItem((RingResItem) variable);
                return true;
        }
        return false;
    }

    public void setRingItem(RingResItem ringItem) {
        // Bit 1 lies inside mask 3, so the next pass rewrites title and singer from the new item.
        this.mRingItem = ringItem;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public RingResItem getRingItem() {
        return this.mRingItem;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Read and clear happen under one lock, so a setter running later keeps its bit for the
        // following pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        RingResItem item = this.mRingItem;
        String ringItemTitle = null;
        String ringItemSinger = null;
        // Mask 3 covers bit 1 from setRingItem and bit 2 from invalidateAll. After setRingItem the
        // flags are 1 and 3 & 1 = 1, so both fields are read together; with a null item both stay
        // null.
        if (((3L & dirtyFlags) != 0L) &&
                (item != null)) {
            ringItemTitle = item.title;
            ringItemSinger = item.singer;
        }
        if ((3L & dirtyFlags) != 0L) {
            // Title and singer are always written as a pair, so a new item never leaves one view
            // showing the previous item's value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ringNameTv, ringItemTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.singerTv, ringItemSinger);
        }
    }

    public static BizRbOrderDetailFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static BizRbOrderDetailFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Overloads given a parent go through DataBindingUtil; those without one inflate detached
        // and check the tag in bind.
        return (BizRbOrderDetailFragmentBinding) android.databinding.DataBindingUtil.inflate(inflater, com.iflytek.ringres.R.layout.biz_rb_order_detail_fragment, root, attachToRoot, bindingComponent);
    }

    public static BizRbOrderDetailFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static BizRbOrderDetailFragmentBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.iflytek.ringres.R.layout.biz_rb_order_detail_fragment, null, false), bindingComponent);
    }

    public static BizRbOrderDetailFragmentBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static BizRbOrderDetailFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged by this layout is accepted; any other view throws with its actual tag
        // in the message.
        if (!"layout/biz_rb_order_detail_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BizRbOrderDetailFragmentBinding(bindingComponent, view);
    }

    /**
     * Returns false because no observable fields are registered; super got 0 as the field count.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // Maps ids of views that have no binding expressions to slots 3 to 11; each index must
        // match the cast in the constructor.
        sViewsWithIds.put(R.id.success_tv, 3);
        sViewsWithIds.put(R.id.download_fl, 4);
        sViewsWithIds.put(R.id.ring_download_tv, 5);
        sViewsWithIds.put(com.iflytek.kuyin.bizmine.R.id.ring_download_pb, 6);
        sViewsWithIds.put(R.id.set_loclring_tv, 7);
        sViewsWithIds.put(R.id.ring_cd_iv, 8);
        sViewsWithIds.put(R.id.order_price_tv, 9);
        sViewsWithIds.put(R.id.order_id_tv, 10);
        sViewsWithIds.put(R.id.order_date_tv, 11);
    }
}
