package di;

import androidx.lifecycle.SavedStateHandle;

public final class LifecycleComponent implements o9.d_2, r9.a_2 {
    public final SavedStateHandle handle;
    public final SwitchingProvider stateProvider;
    public final SwitchingProvider intentProvider;
    public final SwitchingProvider effectProvider;
    public final SwitchingProvider navigationProvider;

    public LifecycleComponent(SingletonComponent singleton, ScopedComponent scopedComponent, SavedStateHandle handle) {
        this.handle = handle;
        // Kind 1 with indexes 0 to 3 builds PushDeepLinkViewModel, DetailViewModel,
        // SplashViewModel and MainViewModel. These providers are not wrapped, so each get() builds
        // a new view model.
        stateProvider = new SwitchingProvider(singleton, this, 0, 1);
        intentProvider = new SwitchingProvider(singleton, this, 1, 1);
        effectProvider = new SwitchingProvider(singleton, this, 2, 1);
        navigationProvider = new SwitchingProvider(singleton, this, 3, 1);
    }
}
