package di;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/** Builds the singleton component's scoped providers: one ModuleProvider case each, made once. */
public final class ComponentHelpers {
    private ComponentHelpers() {
    }

    public static Provider provider(SingletonComponent component, int index) {
        return DoubleCheck.provider(new ModuleProvider(component, index));
    }
}
