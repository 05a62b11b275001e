/*
 * Wires a pay-type selection dialog layout to a SelectPayTypeDialog. Three click listeners, built
 * once in the constructor, route clicks on the two pay-option rows and on the confirm button
 * through _internalCallbackOnClick to the dialog's methods. setDialog sets bit 1 and invalidateAll
 * sets bit 2, but executeBindings acts only on bit 2, where it attaches the listeners. A new
 * dialog needs no rebinding, because each click reads the current dialog, and the remaining views
 * are exposed as fields for the caller to fill.
 */
package com.iflytek.kuyin.bizringbase.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.chargering.SelectPayTypeDialog;

public class BizRbSelectPayTypeDialogBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView aliPayIv;
    public final RelativeLayout aliPayLayout;
    public final Button confirmPayBtn;
    private SelectPayTypeDialog mDialog;
    /**
     * Starts at -1, so a binding is pending until the first pass; the constructor's invalidateAll
     * narrows it to bit 2.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    /**
     * Source ids differ from field order: mCallback1 has id 1 for wxPayLayout, mCallback2 id 2 for
     * aliPayLayout and mCallback3 id 3 for confirmPayBtn.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback3;
    public final TextView priceTv;
    public final ImageView wxPayIv;
    public final RelativeLayout wxPayLayout;

    public BizRbSelectPayTypeDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots, indexes 0 to 6. Slots 0 to 3 come from the layout's binding tags, and 4 to
        // 6 from the static id table.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.aliPayIv = (ImageView) bindings[6];
        this.aliPayLayout = (RelativeLayout) bindings[2];
        this.aliPayLayout.setTag(null);
        this.confirmPayBtn = (Button) bindings[3];
        this.confirmPayBtn.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root, both pay rows and the confirm button held binding tags; these are cleared once
        // the views are captured.
        this.mboundView0.setTag(null);
        this.priceTv = (TextView) bindings[4];
        this.wxPayIv = (ImageView) bindings[5];
        this.wxPayLayout = (RelativeLayout) bindings[1];
        this.wxPayLayout.setTag(null);
        setRootTag(root);
        this.mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // The ids 1, 2 and 3 passed here are the sourceId values that _internalCallbackOnClick
        // switches on.
        this.mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Sets bit 2, the only bit executeBindings acts on, so the listeners are attached on the
        // first pass.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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
            // Id 1 is the dialog variable. Other ids return false, and a value of another type
            // fails the cast.
            case 1:
                setDialog((SelectPayTypeDialog) variable);
                return true;
        }
        return false;
    }

    public void setDialog(SelectPayTypeDialog Dialog) {
        // Sets bit 1, which executeBindings ignores, so the rebind touches no view; the new dialog
        // is used from the next click onward.
        this.mDialog = Dialog;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public SelectPayTypeDialog getDialog() {
        return this.mDialog;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Read and clear happen under one lock, so a setter running later keeps its bit for the
        // following pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SelectPayTypeDialog Dialog = this.mDialog;
        // Only bit 2 attaches listeners. After setDialog the flags are 1 and 1 & 2 = 0, so nothing
        // is redone; after invalidateAll they are 2, and the same three listeners are attached
        // again.
        if ((dirtyFlags & 2L) != 0L) {
            this.aliPayLayout.setOnClickListener(this.mCallback2);
            this.confirmPayBtn.setOnClickListener(this.mCallback3);
            this.wxPayLayout.setOnClickListener(this.mCallback1);
        }
    }

    /**
     * Dispatches on the source id fixed in the constructor. The dialog is read at click time, so a
     * click while it is null does nothing, and an id outside 1 to 3 matches no case.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean dialogJavaLangObjectNull;
        SelectPayTypeDialog dialog;
        switch (sourceId) {
            case 2:
                dialog = this.mDialog;
                dialogJavaLangObjectNull = dialog != null;
                if (dialogJavaLangObjectNull) {
                    dialog.onClickAliPay();
                }
                break;
            case 1:
                dialog = this.mDialog;
                dialogJavaLangObjectNull = dialog != null;
                if (dialogJavaLangObjectNull) {
                    dialog.onClickWxPay();
                }
                break;
            case 3:
                dialog = this.mDialog;
                dialogJavaLangObjectNull = dialog != null;
                if (dialogJavaLangObjectNull) {
                    dialog.onClickCharge();
                }
                break;
        }
    }

    /**
     * Overloads without a component use the default DataBindingComponent. Those given a parent go
     * through DataBindingUtil; the others inflate detached and then call bind.
     */
    public static BizRbSelectPayTypeDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static BizRbSelectPayTypeDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (BizRbSelectPayTypeDialogBinding) android.databinding.DataBindingUtil.inflate(inflater, com.iflytek.ringres.R.layout.biz_rb_select_pay_type_dialog, root, attachToRoot, bindingComponent);
    }

    public static BizRbSelectPayTypeDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static BizRbSelectPayTypeDialogBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.iflytek.ringres.R.layout.biz_rb_select_pay_type_dialog, null, false), bindingComponent);
    }

    public static BizRbSelectPayTypeDialogBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static BizRbSelectPayTypeDialogBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged by this layout is accepted; any other view throws at once with its
        // actual tag in the message.
        if (!"layout/biz_rb_select_pay_type_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BizRbSelectPayTypeDialogBinding(bindingComponent, view);
    }

    /**
     * Returns false because no observable fields are registered; super got 0 as the field count.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // Maps ids of views that have no binding expressions to slots 4 to 6; each index must
        // match the cast in the constructor.
        sViewsWithIds.put(R.id.price_tv, 4);
        sViewsWithIds.put(R.id.wx_pay_iv, 5);
        sViewsWithIds.put(R.id.ali_pay_iv, 6);
    }
}
