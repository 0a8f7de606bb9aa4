/*
 * Holds one provider per view model and publishes them in a map keyed by each view-model class's
 * fully qualified name, which HiltViewModelFactory looks up when asked for a view model. The
 * saved-state handle from ViewModelCBuilder is kept on this component, and each provider is given
 * this component together with the singleton.
 */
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

public final class ViewModelCImpl implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    /**
     * This is null if the builder's savedStateHandle was never called.
     */
    public final SavedStateHandle handle;
    public final SwitchingProvider pushDeepLinkViewModelProvider;
    public final SwitchingProvider pdfPreviewViewModelProvider;
    public final SwitchingProvider startViewModelProvider;
    public final SwitchingProvider mainViewModelProvider;

    /**
     * scopedComponent is not stored. Only the singleton and this component are passed to the
     * providers.
     */
    public ViewModelCImpl(SingletonCImpl singleton, ActivityRetainedCImpl scopedComponent, SavedStateHandle handle) {
        this.handle = handle;
        // Kind 1 with indexes 0 to 3 builds PushDeepLinkViewModel, PdfPreviewViewModel,
        // StartViewModel and MainViewModel. These providers are not wrapped, so each get() builds
        // a new view model.
        pushDeepLinkViewModelProvider = new SwitchingProvider(singleton, this, 0, 1);
        pdfPreviewViewModelProvider = new SwitchingProvider(singleton, this, 1, 1);
        startViewModelProvider = new SwitchingProvider(singleton, this, 2, 1);
        mainViewModelProvider = new SwitchingProvider(singleton, this, 3, 1);
    }

    @Override
    public final Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // newMapBuilder(4) sizes the map for the four entries. Each call builds a new map around
        // the same four provider objects, so repeated lookups share them.
        return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(4)
                .put(PushDeepLinkViewModel.class.getName(), pushDeepLinkViewModelProvider)
                .put(PdfPreviewViewModel.class.getName(), pdfPreviewViewModelProvider)
                .put(StartViewModel.class.getName(), startViewModelProvider)
                .put(MainViewModel.class.getName(), mainViewModelProvider)
                .build();
    }
}
