/*
 * Binds a charge-ring detail layout to a presenter and a ring item. Setters record a dirty bit and
 * request a rebind, and executeBindings later reads and clears those bits to decide which views to
 * touch. The only bound data is the item's aWordDesc, shown in ringDescTv, and the charge button
 * gets a click listener that forwards to the presenter. Bit 1 marks the presenter, bit 2 the ring
 * item and bit 4 a full refresh, so changing only the presenter updates no view, because clicks
 * read the current presenter when they happen.
 */
package com.iflytek.kuyin.bizringbase.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.chargering.ChargeRingDetailPresenter;

public class BizRbChargeRingDetailFragmentBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views without binding expressions to their slots in the bindings array; slots 0
     * to 2 are filled from the layout's binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button chargeBtn;
    public final TextView chargeDescListTv;
    public final RelativeLayout chargeDescRl;
    public final TextView chargeDescTv;
    public final View chargeDescView;
    public final View devider;

    private ChargeRingDetailPresenter mPresenter;
    private RingResItem mRingItem;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows it to the refresh bit 4.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mboundView0;
    public final ImageView ringCdIv;
    public final TextView ringDescTv;
    public final TextView ringNameTv;
    public final TextView ringPriceTv;
    public final TextView singerNameTv;
    public final TextView tipsTv;
    /**
     * Created once in the constructor with source id 1 and routed back to
     * _internalCallbackOnClick, so the listener never needs replacing when the presenter changes.
     */
    private final View.OnClickListener mCallback6;

    public BizRbChargeRingDetailFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Thirteen slots, indexes 0 to 12, matching the highest index used below and in the static
        // table.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.chargeBtn = (Button) bindings[2];
        this.chargeBtn.setTag(null);
        this.chargeDescListTv = (TextView) bindings[12];
        this.chargeDescRl = (RelativeLayout) bindings[9];
        this.chargeDescTv = (TextView) bindings[11];
        this.chargeDescView = (View) bindings[10];
        this.devider = (View) bindings[8];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root, ringDescTv and chargeBtn carried the layout's binding tags; these are cleared
        // once the views are captured.
        this.mboundView0.setTag(null);
        this.ringCdIv = (ImageView) bindings[4];
        this.ringDescTv = (TextView) bindings[1];
        this.ringDescTv.setTag(null);
        this.ringNameTv = (TextView) bindings[5];
        this.ringPriceTv = (TextView) bindings[7];
        this.singerNameTv = (TextView) bindings[6];
        this.tipsTv = (TextView) bindings[3];
        // Stores this binding on the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        this.mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets the refresh bit, so the first executeBindings both attaches the click listener and
        // writes the text.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 4 alone already covers every view:
            // executeBindings tests 4 for the listener and 6 for the text.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the initial -1, until executeBindings clears
            // the word.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Ids 3 and 4 are the presenter and ringItem variables. Any other id returns false so
            // the caller knows the variable is not in this layout, and a value of the wrong type
            // fails the cast with ClassCastException.
            case 3:
                setPresenter((ChargeRingDetailPresenter) variable);
                return true;
            case 4:
                setRingItem((RingResItem) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(ChargeRingDetailPresenter Presenter) {
        this.mPresenter = Presenter;
        // Sets bit 1, which executeBindings ties to no view, so this rebind changes nothing on
        // screen; the new presenter takes effect on the next click.
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public ChargeRingDetailPresenter getPresenter() {
        return this.mPresenter;
    }

    public void setRingItem(RingResItem ringItem) {
        this.mRingItem = ringItem;
        // Sets bit 2, which falls inside mask 6, so the next executeBindings rewrites ringDescTv
        // but leaves the click listener alone.
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public RingResItem getRingItem() {
        return this.mRingItem;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing in one locked block means a setter that runs afterwards keeps its
        // bit for the next pass instead of losing it to this one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ChargeRingDetailPresenter presenter = this.mPresenter;
        RingResItem item = this.mRingItem;
        String ringItemAWordDesc = null;
        // Mask 6 covers bits 2 and 4. After setRingItem the flags are 2 and 6 & 2 = 2, so the text
        // is read; after only setPresenter they are 1 and 6 & 1 = 0, so it is skipped. A null item
        // leaves the text null.
        if (((6L & dirtyFlags) != 0L) &&
                (item != null)) {
            ringItemAWordDesc = item.aWordDesc;
        }
        // Only the full refresh bit attaches the listener, which happens after construction or
        // after invalidateAll.
        if ((dirtyFlags & 4L) != 0L) {
            this.chargeBtn.setOnClickListener(this.mCallback6);
        }
        if ((6L & dirtyFlags) != 0L) {
            // Also runs when the item is null, in which case null is passed as the text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ringDescTv, ringItemAWordDesc);
        }
    }

    /**
     * sourceId is not checked because the only callback here has id 1. The presenter is read at
     * click time, so a click before setPresenter, or after it is set to null, does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ChargeRingDetailPresenter presenter = this.mPresenter;

        boolean presenterJavaLangObjectNull = presenter != null;
        if (presenterJavaLangObjectNull) {
            presenter.clickCharge();
        }
    }

    /**
     * Overloads without a component use the default DataBindingComponent. Those given a parent go
     * through DataBindingUtil; the others inflate detached and then call bind.
     */
    public static BizRbChargeRingDetailFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static BizRbChargeRingDetailFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (BizRbChargeRingDetailFragmentBinding) android.databinding.DataBindingUtil.inflate(inflater, com.iflytek.ringres.R.layout.biz_rb_charge_ring_detail_fragment, root, attachToRoot, bindingComponent);
    }

    public static BizRbChargeRingDetailFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static BizRbChargeRingDetailFragmentBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.iflytek.ringres.R.layout.biz_rb_charge_ring_detail_fragment, null, false), bindingComponent);
    }

    public static BizRbChargeRingDetailFragmentBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static BizRbChargeRingDetailFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root carrying this layout's tag; any other view throws at once, with its
        // actual tag in the message.
        if (!"layout/biz_rb_charge_ring_detail_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BizRbChargeRingDetailFragmentBinding(bindingComponent, view);
    }

    /**
     * No observable fields are tracked, since the constructor passes 0 to super, so there is never
     * a field change to react to.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // Slots 3 to 12 hold views that have ids but no binding expression; each index must match
        // the cast in the constructor.
        sViewsWithIds.put(R.id.tips_tv, 3);
        sViewsWithIds.put(R.id.ring_cd_iv, 4);
        sViewsWithIds.put(com.iflytek.kuyin.bizmine.R.id.ring_name_tv, 5);
        sViewsWithIds.put(R.id.singer_name_tv, 6);
        sViewsWithIds.put(R.id.ring_price_tv, 7);
        sViewsWithIds.put(R.id.devider, 8);
        sViewsWithIds.put(R.id.charge_desc_rl, 9);
        sViewsWithIds.put(R.id.charge_desc_view, 10);
        sViewsWithIds.put(R.id.charge_desc_tv, 11);
        sViewsWithIds.put(R.id.charge_desc_list_tv, 12);
    }
}
