package di;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import push.PushServiceInjector;

public final class ScopeHolder implements PushServiceInjector, ServiceComponent, GeneratedComponent {
    public final SingletonComponent singleton;

    /**
     * Only the singleton component is kept, and no providers of its own are created.
     */
    public ScopeHolder(SingletonComponent singleton) {
        this.singleton = singleton;
    }
}
