package di;

import ui.DetailFragmentInjector;
import ui.MainFragmentInjector;
import ui.SplashFragmentInjector;

public final class FeatureComponent implements MainFragmentInjector, SplashFragmentInjector, DetailFragmentInjector, o9.b_2, r9.a_2 {
    public final AppComponent appComponent;
    public final s9.c_2 viewStateReducerProvider;
    public final s9.c_2 viewStateMapperProvider;
    public final s9.c_2 sourceLoaderProvider;
    public final s9.c_2 cachedFetcherProvider;
    public final s9.c_2 viewStateControllerProvider;
    public final s9.c_2 formatServiceProvider;
    public final s9.c_2 sessionStateProvider;
    public final s9.c_2 sessionManagerProvider;
    public final s9.c_2 mainPresenterProvider;

    /**
     * Each provider wraps a kind 0 SwitchingProvider that points back at this component. The index
     * selects its case there, so renumbering one side means renumbering the other.
     */
    public FeatureComponent(SingletonComponent singleton, ScopedComponent scopedComponent, AppComponent appComponent) {
        this.appComponent = appComponent;
        // Dependencies are assigned before their users, with the presenter last. A get() that ran
        // before a field was assigned would find that final field still null.
        viewStateReducerProvider = s9.a_2.a(new SwitchingProvider(singleton, this, 2, 0));
        viewStateMapperProvider = s9.a_2.a(new SwitchingProvider(singleton, this, 3, 0));
        sourceLoaderProvider = s9.a_2.a(new SwitchingProvider(singleton, this, 4, 0));
        cachedFetcherProvider = s9.a_2.a(new SwitchingProvider(singleton, this, 5, 0));
        viewStateControllerProvider = s9.a_2.a(new SwitchingProvider(singleton, this, 1, 0));
        formatServiceProvider = s9.a_2.a(new SwitchingProvider(singleton, this, 6, 0));
        sessionStateProvider = s9.a_2.a(new SwitchingProvider(singleton, this, 8, 0));
        sessionManagerProvider = s9.a_2.a(new SwitchingProvider(singleton, this, 7, 0));
        mainPresenterProvider = s9.a_2.a(new SwitchingProvider(singleton, this, 0, 0));
    }
}
