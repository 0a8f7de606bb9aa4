/*
 * Lazily creates a view binding for a fragment. The first read binds the fragment's current view
 * and caches the result. Later reads return the cached binding until the view lifecycle reaches
 * ON_DESTROY, which clears it.
 */
package binding;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

/**
 * Fragment view-binding property: binds the fragment's current view on first read and drops the
 * binding when the view is destroyed.
 */
public final class ViewBindingDelegate {
    public final Fragment fragment;
    public final Function1 binder;
    private Object binding;

    public ViewBindingDelegate(Fragment fragment, Function1 binder) {
        this.fragment = fragment;
        this.binder = binder;
    }

    public final Object getValue(Fragment thisRef, KProperty property) {
        // The cached binding is returned only while it is non-null, so a read after the view is
        // destroyed binds the new view.
        if (binding != null) {
            return binding;
        }
        View view = thisRef.requireView();
        binding = binder.invoke(view);
        // Each new binding adds its own observer to that view's lifecycle.
        thisRef.getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                binding = null;
            }
        });
        return binding;
    }
}
