/*
 * Component that lives above the activity components. It owns one lifecycle object, made on
 * demand, and builds ActivityCImpl instances that share it. The singleton component is passed down
 * unchanged.
 */
package di;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ActivityRetainedCImpl implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    public final ActivityRetainedCImpl self = this;
    public final SingletonCImpl singleton;
    public final Provider factoryProvider;

    public ActivityRetainedCImpl(SingletonCImpl singleton) {
        this.singleton = singleton;
        // ProviderFactory builds a new object on every call. Each ActivityRetainedCImpl wraps one
        // factory in this field.
        this.factoryProvider = DoubleCheck.provider(new ProviderFactory());
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        // activity() ignores its argument; each build() makes a new ActivityCImpl tied to this
        // retained component.
        return new ActivityComponentBuilder() {
            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                return this;
            }

            @Override
            public ActivityComponent build() {
                return new ActivityCImpl(singleton, ActivityRetainedCImpl.this);
            }
        };
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // DoubleCheck keeps the first object made, so every activity built from this component
        // sees the same lifecycle object.
        return (ActivityRetainedLifecycle) factoryProvider.get();
    }
}
