package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Stand-in for xUtils' ViewUtils (no registry serves xUtils): sets each field marked
 * {@link ViewInject} (in the handler's class and its superclasses) to the view of that id found
 * in the given view or activity.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(View view) {
        inject(view, view);
    }

    public static void inject(Activity activity) {
        inject(activity, activity);
    }

    public static void inject(Object handler, View view) {
        injectInto(handler, view, null);
    }

    public static void inject(Object handler, Activity activity) {
        injectInto(handler, null, activity);
    }

    /**
     * Only ViewInject fields are set in this stub, whereas xUtils' ViewUtils also wires
     * event-handler annotations such as OnClick and injects resources.
     */
    private static void injectInto(Object handler, View view, Activity activity) {
        for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View found;
                if (inject.parentId() != 0) {
                    View parent = view != null ? view.findViewById(inject.parentId())
                            : activity.findViewById(inject.parentId());
                    found = parent == null ? null : parent.findViewById(inject.value());
                } else {
                    found = view != null ? view.findViewById(inject.value()) : activity.findViewById(inject.value());
                }
                if (found == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, found);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
