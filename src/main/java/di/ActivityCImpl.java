/*
 * Activity-level component that gives Hilt its view model factory and builds fragment components.
 * The factory combines the application, the names of four view model classes and a
 * ViewModelCBuilder bound to the same singleton and retained components. Each fragment component
 * holds a reference back to this one, so its view model lookups end here.
 */
package di;

import com.jallaren.boxbattlepro.MainActivity_GeneratedInjector;

import androidx.fragment.app.Fragment;

import app.connectivity.MainViewModel;
import app.connectivity.PdfPreviewViewModel;
import app.connectivity.StartViewModel;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.MapBuilder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ActivityCImpl implements ActivityComponent, MainActivity_GeneratedInjector, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
    public final ActivityCImpl self = this;
    public final SingletonCImpl singleton;
    /**
     * The retained component this activity component was built from; passed on to view models and
     * fragments.
     */
    public final ActivityRetainedCImpl scopeComponent;

    public ActivityCImpl(SingletonCImpl singleton, ActivityRetainedCImpl scopeComponent) {
        this.singleton = singleton;
        this.scopeComponent = scopeComponent;
    }

    /**
     * Builds a new map and factory on each call. Only the key set reaches the factory; the true
     * values carry no information.
     */
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // A capacity of 4 matches the four entries put below.
        MapBuilder mapBuilder = MapBuilder.newMapBuilder(4);
        // Keys of the view models available to the view model component
        mapBuilder.put(PushDeepLinkViewModel.class.getName(), true);
        mapBuilder.put(PdfPreviewViewModel.class.getName(), true);
        mapBuilder.put(StartViewModel.class.getName(), true);
        mapBuilder.put(MainViewModel.class.getName(), true);
        // The map always holds the four keys above, so the empty branch is never taken here. The
        // read-only wrapper is a view over the builder's map, not a copy.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singleton.appModule), mapBuilder.build().keySet(), new ViewModelCBuilder(this.singleton, this.scopeComponent));
    }

    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentComponentBuilder() {
            @Override
            public FragmentComponentBuilder fragment(Fragment fragment) {
                return this;
            }

            @Override
            public FragmentComponent build() {
                return new FragmentCImpl(singleton, scopeComponent, ActivityCImpl.this);
            }
        };
    }
}
