/*
 * The application-wide component. The constructor keeps the application context module and assigns
 * one provider per binding through ComponentHelpers.provider, each tagged with the
 * SingletonSwitchingProvider case number that builds it. The providers are public fields, so
 * SingletonSwitchingProvider reads them directly when one binding needs another. The component
 * also serves Hilt's managers: it hands out builders for activity-retained and service components
 * that keep a reference back to it, and it supplies the fragment context-fix flag set.
 */
package di;

import com.jallaren.boxbattlepro.ValnoNiaProApp_GeneratedInjector;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

public final class SingletonCImpl implements ValnoNiaProApp_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
    public SingletonCImpl(ApplicationContextModule appModule) {
        // appModule is set before any provider is created. Cases 9, 11, 13, 22 and 25 read its
        // context.
        this.appModule = appModule;
        // Each number is the SingletonSwitchingProvider case that builds the field's type. Fields are assigned
        // with dependencies first, so 3, 4 and 5 come before 2, and 16 and 18 come before 17 and
        // then 15. A final field read before it is assigned would still be null.
        this.scriptInjectorProvider = ComponentHelpers.provider(this, 1);
        this.externalAuthLinkDeciderProvider = ComponentHelpers.provider(this, 3);
        this.navigationPolicyProvider = ComponentHelpers.provider(this, 4);
        this.schemeHelperProvider = ComponentHelpers.provider(this, 5);
        // Case 2 reads providers 3, 4 and 5, which are all assigned on the lines just above.
        this.navigationDeciderProvider = ComponentHelpers.provider(this, 2);
        // Case 0 reads providers 1, 2 and 5, so it is assigned after all three.
        this.webViewDependenciesProvider = ComponentHelpers.provider(this, 0);
        this.fileChooserIntentsProvider = ComponentHelpers.provider(this, 6);
        this.logoutCleanerProvider = ComponentHelpers.provider(this, 7);
        this.downloadFileFactoryProvider = ComponentHelpers.provider(this, 8);
        this.downloadStarterProvider = ComponentHelpers.provider(this, 9);
        this.blobDownloadFileFactoryProvider = ComponentHelpers.provider(this, 10);
        this.blobDownloadSaverProvider = ComponentHelpers.provider(this, 11);
        this.sessionStoreProvider = ComponentHelpers.provider(this, 12);
        this.gsonProvider = ComponentHelpers.provider(this, 16);
        this.cookieInterceptorProvider = ComponentHelpers.provider(this, 18);
        // Case 17 reads cookieInterceptorProvider (case 18), assigned on the line above.
        this.httpClientProvider = ComponentHelpers.provider(this, 17);
        // Case 15 reads gsonProvider and httpClientProvider, so it follows both.
        this.retrofitProvider = ComponentHelpers.provider(this, 15);
        this.tenantApiProvider = ComponentHelpers.provider(this, 14);
        this.playerApiProvider = ComponentHelpers.provider(this, 19);
        this.messagingProvider = ComponentHelpers.provider(this, 20);
        this.prefsFileProvider = ComponentHelpers.provider(this, 22);
        this.tenantDomainStoreProvider = ComponentHelpers.provider(this, 21);
        // Case 13 reads five providers (14, 19, 17, 20 and 21), and all of them are assigned above
        // this line.
        this.repositoryProvider = ComponentHelpers.provider(this, 13);
        this.pushStoreProvider = ComponentHelpers.provider(this, 23);
        this.deepLinkProvider = ComponentHelpers.provider(this, 24);
        // Case 25 reads httpClientProvider as well, so the PDF downloader and the repository get
        // the client from the same binding.
        this.pdfDownloaderProvider = ComponentHelpers.provider(this, 25);
    }

    public final ApplicationContextModule appModule;
    public final Provider tenantApiProvider;
    public final Provider navigationPolicyProvider;
    public final Provider cookieInterceptorProvider;
    public final Provider scriptInjectorProvider;
    public final Provider deepLinkProvider;
    public final Provider navigationDeciderProvider;
    public final Provider blobDownloadFileFactoryProvider;
    /**
     * Read by cases 13, 15 and 25, so the repository, Retrofit and the PDF downloader all take
     * their client from this one provider.
     */
    public final Provider httpClientProvider;
    public final Provider gsonProvider;
    public final Provider tenantDomainStoreProvider;
    public final Provider blobDownloadSaverProvider;
    public final Provider externalAuthLinkDeciderProvider;
    public final Provider messagingProvider;
    public final Provider downloadFileFactoryProvider;
    public final Provider prefsFileProvider;
    public final Provider playerApiProvider;
    public final Provider pushStoreProvider;
    public final Provider pdfDownloaderProvider;
    public final Provider repositoryProvider;
    public final Provider downloadStarterProvider;
    public final Provider retrofitProvider;
    public final SingletonCImpl self = this;
    public final Provider sessionStoreProvider;
    public final Provider fileChooserIntentsProvider;
    public final Provider schemeHelperProvider;
    public final Provider logoutCleanerProvider;
    public final Provider webViewDependenciesProvider;

    /**
     * An empty set means that no value was supplied for this flag.
     */
    @Override
    public final Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }

    @Override
    public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Each build creates a new ActivityRetainedCImpl that holds this singleton. Nothing is
        // cached here.
        return () -> new ActivityRetainedCImpl(this);
    }

    @Override
    public final ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilder() {
            @Override
            public ServiceComponentBuilder service(Service service) {
                return this;
            }

            @Override
            public ServiceComponent build() {
                // SingletonCImpl.this reaches the enclosing component from inside the anonymous
                // class. Each build call returns a new ServiceCImpl.
                return new ServiceCImpl(SingletonCImpl.this);
            }
        };
    }
}
