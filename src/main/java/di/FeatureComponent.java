package di;

import ui.DetailFragmentInjector;
import ui.MainFragmentInjector;
import ui.SplashFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public class FeatureComponent implements MainFragmentInjector, SplashFragmentInjector, DetailFragmentInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
    public final AppComponent appComponent;
    public final Provider viewStateReducerProvider;
    public final Provider viewStateMapperProvider;
    public final Provider sourceLoaderProvider;
    public final Provider cachedFetcherProvider;
    public final Provider viewStateControllerProvider;
    public final Provider formatServiceProvider;
    public final Provider sessionStateProvider;
    public final Provider sessionManagerProvider;
    public final Provider webViewPresenterProvider;

    /**
     * Each provider wraps a kind 0 SwitchingProvider that points back at this component. The index
     * selects its case there, so renumbering one side means renumbering the other.
     */
    public FeatureComponent(SingletonComponent singleton, ScopedComponent scopedComponent, AppComponent appComponent) {
        this.appComponent = appComponent;
        // Dependencies are assigned before their users, with the presenter last. A get() that ran
        // before a field was assigned would find that final field still null.
        viewStateReducerProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 2, 0));
        viewStateMapperProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 3, 0));
        sourceLoaderProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 4, 0));
        cachedFetcherProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 5, 0));
        viewStateControllerProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 1, 0));
        formatServiceProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 6, 0));
        sessionStateProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 8, 0));
        sessionManagerProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 7, 0));
        webViewPresenterProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 0, 0));
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return appComponent.getHiltInternalFactoryFactory();
    }
}
