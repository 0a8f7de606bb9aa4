/*
 * Each get() returns whatever ActivityRetainedComponentManager_Lifecycle_Factory.newInstance()
 * builds, and the provider itself holds no state.
 */
package di;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;

import javax.inject.Provider;

public final class ProviderFactory implements Provider {
    @Override
    public final Object get() {
        return ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
    }
}
