package di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.connectivity.MainViewModel;
import app.connectivity.PdfPreviewViewModel;
import app.connectivity.StartViewModel;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.MapBuilder;

import java.util.Map;

import javax.inject.Provider;

public final class LifecycleComponent implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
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

    @Override
    public final Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(4)
                .put(PushDeepLinkViewModel.class.getName(), stateProvider)
                .put(PdfPreviewViewModel.class.getName(), intentProvider)
                .put(StartViewModel.class.getName(), effectProvider)
                .put(MainViewModel.class.getName(), navigationProvider)
                .build();
    }
}
