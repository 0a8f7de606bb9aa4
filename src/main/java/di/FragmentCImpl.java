/*
 * Fragment-level component that implements the three fragment injector interfaces and the fragment
 * view-model entry point. Nine providers each wrap a kind 0 SwitchingProvider in DoubleCheck,
 * which creates its object at most once per component. Everything injected from one FragmentCImpl
 * therefore shares those objects. View model factories come from the activity component this one
 * was built under.
 */
package di;

import com.jallaren.boxbattlepro.presentation.fragments.PdfPreviewFragment_GeneratedInjector;
import com.jallaren.boxbattlepro.presentation.fragments.WebViewFragment_GeneratedInjector;
import com.jallaren.boxbattlepro.presentation.fragments.TenantFragment_GeneratedInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public class FragmentCImpl implements WebViewFragment_GeneratedInjector, TenantFragment_GeneratedInjector, PdfPreviewFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
    /**
     * The activity component this fragment component was built by; only the view model factory is
     * read from it.
     */
    public final ActivityCImpl appComponent;
    /**
     * Each field is assigned once in the constructor and read by the SwitchingProvider cases that
     * need a dependency.
     */
    public final Provider fullscreenVideoHandlerProvider;
    public final Provider permissionRequestHandlerProvider;
    public final Provider fileChooserSessionProvider;
    public final Provider navigationRecorderProvider;
    public final Provider webViewHandlersProvider;
    public final Provider downloadControllerProvider;
    public final Provider sessionStateProvider;
    public final Provider externalAuthCoordinatorProvider;
    public final Provider webViewPresenterProvider;

    /**
     * Each provider wraps a kind 0 SwitchingProvider that points back at this component. The index
     * selects its case there, so renumbering one side means renumbering the other.
     */
    public FragmentCImpl(SingletonCImpl singleton, ActivityRetainedCImpl scopedComponent, ActivityCImpl appComponent) {
        this.appComponent = appComponent;
        // Dependencies are assigned before their users, with the presenter last. A get() that ran
        // before a field was assigned would find that final field still null.
        fullscreenVideoHandlerProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 2, 0));
        permissionRequestHandlerProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 3, 0));
        fileChooserSessionProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 4, 0));
        navigationRecorderProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 5, 0));
        // Handlers use index 1 but are assigned after indices 2 to 5, which they may need.
        webViewHandlersProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 1, 0));
        downloadControllerProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 6, 0));
        sessionStateProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 8, 0));
        externalAuthCoordinatorProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 7, 0));
        // The presenter depends on the providers above, so it is assigned last.
        webViewPresenterProvider = DoubleCheck.provider(new SwitchingProvider(singleton, this, 0, 0));
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Fragments get the same factory setup as their activity; a new factory is built on each
        // call.
        return appComponent.getHiltInternalFactoryFactory();
    }
}
