package di;

public final class ScopedComponent implements p9.a_2, p9.e_2, r9.a_2 {
    public final ScopedComponent self = this;
    public final SingletonComponent singleton;
    public final s9.c_2 factoryProvider;

    public ScopedComponent(SingletonComponent singleton) {
        this.singleton = singleton;
        // ProviderFactory builds a new object on every call. Each ScopedComponent wraps one
        // factory in this field.
        this.factoryProvider = s9.a_2.a(new ProviderFactory());
    }
}
