package android.databinding;

import android.view.View;

import java.lang.reflect.InvocationTargetException;

/**
 * Stand-in for the mapper that the data binding compiler generates from the app's binding
 * layouts (no compiler runs here): it names each such layout's binding class, and makes the
 * binding with that class's bind(View, DataBindingComponent).
 */
class DataBinderMapper {

    private DataBinderMapper() {
    }

    static String bindingClassOf(String layoutName) {
        if ("biz_rb_charge_ring_detail_fragment".equals(layoutName)) {
            return "com.iflytek.kuyin.bizringbase.databinding.BizRbChargeRingDetailFragmentBinding";
        }
        if ("biz_rb_order_detail_fragment".equals(layoutName)) {
            return "com.iflytek.kuyin.bizringbase.databinding.BizRbOrderDetailFragmentBinding";
        }
        if ("biz_rb_select_pay_type_dialog".equals(layoutName)) {
            return "com.iflytek.kuyin.bizringbase.databinding.BizRbSelectPayTypeDialogBinding";
        }
        return null;
    }

    /**
     * Keyed by the layout's resource name, whereas the generated mapper switches on the layout id.
     * An unlisted layout gives null in both.
     */
    static ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, String layoutName) {
        String className = bindingClassOf(layoutName);
        if (className == null) {
            return null;
        }
        try {
            return (ViewDataBinding) Class.forName(className)
                    .getMethod("bind", View.class, DataBindingComponent.class)
                    .invoke(null, view, bindingComponent);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no binding class for layout " + layoutName, e);
        }
    }
}
