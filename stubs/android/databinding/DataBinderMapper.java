package android.databinding;

import android.view.View;

import com.iflytek.kuyin.bizringbase.databinding.BizRbChargeRingDetailFragmentBinding;
import com.iflytek.kuyin.bizringbase.databinding.BizRbOrderDetailFragmentBinding;
import com.iflytek.kuyin.bizringbase.databinding.BizRbSelectPayTypeDialogBinding;

/**
 * Stand-in for the mapper that the data binding compiler generates from the app's binding
 * layouts (no compiler runs here): it names each such layout and its binding class.
 */
class DataBinderMapper {

    private DataBinderMapper() {
    }

    static ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, String layoutName) {
        if ("biz_rb_charge_ring_detail_fragment".equals(layoutName)) {
            return BizRbChargeRingDetailFragmentBinding.bind(view, bindingComponent);
        }
        if ("biz_rb_order_detail_fragment".equals(layoutName)) {
            return BizRbOrderDetailFragmentBinding.bind(view, bindingComponent);
        }
        if ("biz_rb_select_pay_type_dialog".equals(layoutName)) {
            return BizRbSelectPayTypeDialogBinding.bind(view, bindingComponent);
        }
        return null;
    }
}
