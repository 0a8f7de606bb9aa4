package di;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppComponent implements ActivityInjector, o9.a_2, p9.g_2, r9.a_2 {
    public final AppComponent self = this;
    public final SingletonComponent singleton;
    public final ScopedComponent scopeComponent;

    public AppComponent(SingletonComponent singleton, ScopedComponent scopeComponent) {
        this.singleton = singleton;
        this.scopeComponent = scopeComponent;
    }

    public final a2.e_2 a() {
        r2.d_2 mapBuilder = new r2.d_2(12);
        // Keys of the view models available to the view model component
        Map map = (LinkedHashMap) mapBuilder.h;
        map.put("k8.n", true);
        map.put("z8.a", true);
        map.put("z8.b", true);
        map.put("z8.i", true);
        // The map always holds the four keys above, so the empty branch is never taken here. The
        // read-only wrapper is a view over the builder's map, not a copy.
        return new a2.e_2(24, new s9.b_2(map.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(map)), new a2.e_2(20, this.singleton, this.scopeComponent));
    }
}
