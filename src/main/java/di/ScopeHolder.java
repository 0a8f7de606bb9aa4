package di;

import push.PushServiceInjector;

public final class ScopeHolder implements PushServiceInjector, r9.a_2 {
    public final SingletonComponent singleton;

    /**
     * Only the singleton component is kept, and no providers of its own are created.
     */
    public ScopeHolder(SingletonComponent singleton) {
        this.singleton = singleton;
    }
}
