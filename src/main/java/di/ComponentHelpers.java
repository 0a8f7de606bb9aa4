package di;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/** Builds the singleton component's scoped providers: one SingletonSwitchingProvider case each, made once. */
public final class ComponentHelpers {
    private ComponentHelpers() {
    }

    public static Provider provider(SingletonCImpl component, int index) {
        return DoubleCheck.provider(new SingletonSwitchingProvider(component, index));
    }
}
