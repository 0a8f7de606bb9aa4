package di;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Provider;

import app.valnonia.repository.PdfDownloader;
import scripts.ScriptInjector;
import app.valnonia.repository.ValnoNiaRepository;
import app.deeplink.AppDeepLinkResolver;
import web.navigation.NavigationRecorder;
import web.navigation.NavigationPolicy;
import web.navigation.SchemeHelper;
import web.navigation.WebNavigationDecider;
import app.webdownload.DownloadController;
import app.webdownload.WebBlobDownloadSaver;
import app.webdownload.WebDownloadFileFactory;
import app.webdownload.WebDownloadStarter;
import app.webdownload.WebBlobDownloadFileFactory;
import app.webview.LogoutCleaner;
import app.webview.WebViewPresenter;
import app.push.PushDeepLinkStore;
import app.auth.ChangeCompanyHolder;
import session.SessionState;
import session.SessionStore;
import app.session.Session;
import app.settings.AppPreferences;
import web.filechooser.FileChooserIntents;
import web.filechooser.FileChooserSession;
import app.bridge.WebBridge;
import app.webview2.WebViewHandlers;
import app.webview2.PermissionRequestHandler;
import app.webview2.FullscreenVideoHandler;
import app.webview2.WebViewDependencies;
import app.connectivity.PdfPreviewViewModel;
import app.connectivity.MainViewModel;
import app.connectivity.StartViewModel;

/** Creates the fragment-scoped bindings (kind 0) and the view models (kind 1). */
public final class SwitchingProvider implements Provider {
    /**
     * kind picks the branch and index picks the binding inside it. The pair must match what
     * FeatureComponent or LifecycleComponent passed in.
     */
    public final int kind;
    public final SingletonComponent singletonC;
    public final GeneratedComponent component;
    public final int index;

    public SwitchingProvider(SingletonComponent singletonC, GeneratedComponent component, int index, int kind) {
        this.kind = kind;
        this.singletonC = singletonC;
        this.component = component;
        this.index = index;
    }

    @Override
    public final Object get() {
        // Only kind 0 is the fragment branch. Every other kind value builds a view model, not just
        // 1.
        switch (kind) {
            case 0:
                {
                    // Kind 0 needs the component to be a FeatureComponent, otherwise this cast
                    // throws ClassCastException.
                    FeatureComponent feature = (FeatureComponent) component;
                    SingletonComponent singleton = singletonC;
                    int bindingIndex = index;
                    Object instance;
                    switch (bindingIndex) {
                        // FeatureComponent built the feature providers read here from this class
                        // with indexes 1, 5, 6 and 7. Their get() calls therefore come back into
                        // this switch.
                        case 0:
                            {
                                WebViewDependencies viewStateStore = (WebViewDependencies) singleton.viewStateProvider.get();
                                WebViewHandlers viewStateController = (WebViewHandlers) feature.viewStateControllerProvider.get();
                                LogoutCleaner inputValidator = (LogoutCleaner) singleton.validatorProvider.get();
                                NavigationRecorder cachedFetcher = (NavigationRecorder) feature.cachedFetcherProvider.get();
                                DownloadController formatService = (DownloadController) feature.formatServiceProvider.get();
                                ChangeCompanyHolder sessionManager = (ChangeCompanyHolder) feature.sessionManagerProvider.get();
                                ScriptInjector cryptoHelper = (ScriptInjector) singleton.cryptoProvider.get();
                                instance = new WebViewPresenter(viewStateStore, viewStateController, inputValidator, cachedFetcher, formatService, sessionManager, cryptoHelper);
                                break;
                            }
                        case 1:
                            {
                                FullscreenVideoHandler viewStateReducer = (FullscreenVideoHandler) feature.viewStateReducerProvider.get();
                                PermissionRequestHandler viewStateMapper = (PermissionRequestHandler) feature.viewStateMapperProvider.get();
                                FileChooserSession sourceLoader = (FileChooserSession) feature.sourceLoaderProvider.get();
                                WebNavigationDecider fetcher = (WebNavigationDecider) singleton.fetcherProvider.get();
                                SchemeHelper fetchStorage = (SchemeHelper) singleton.storageProvider.get();
                                // This is the same cachedFetcherProvider that index 0 reads, so
                                // both bindings draw from one provider.
                                NavigationRecorder cachedFetcher = (NavigationRecorder) feature.cachedFetcherProvider.get();
                                instance = new WebViewHandlers(viewStateReducer, viewStateMapper, sourceLoader, fetcher, fetchStorage, cachedFetcher);
                                break;
                            }
                        // Indexes 2, 3 and 8 need no dependencies and build a new object on each
                        // call to this get().
                        case 2:
                            instance = new FullscreenVideoHandler();
                            break;
                        case 3:
                            instance = new PermissionRequestHandler();
                            break;
                        case 4:
                            {
                                FileChooserIntents dataSource = (FileChooserIntents) singleton.sourceProvider.get();
                                instance = new FileChooserSession(dataSource);
                                break;
                            }
                        case 5:
                            {
                                NavigationPolicy fetchCache = (NavigationPolicy) singleton.cacheProvider.get();
                                instance = new NavigationRecorder(fetchCache);
                                break;
                            }
                        case 6:
                            {
                                WebDownloadFileFactory parser = (WebDownloadFileFactory) singleton.parserProvider.get();
                                WebDownloadStarter resourceReader = (WebDownloadStarter) singleton.resourceProvider.get();
                                WebBlobDownloadFileFactory textFormatter = (WebBlobDownloadFileFactory) singleton.formatterProvider.get();
                                WebBlobDownloadSaver localeResolver = (WebBlobDownloadSaver) singleton.localeProvider.get();
                                ScriptInjector cryptoHelper = (ScriptInjector) singleton.cryptoProvider.get();
                                instance = new DownloadController(parser, resourceReader, textFormatter, localeResolver, cryptoHelper);
                                break;
                            }
                        case 7:
                            {
                                SessionStore sessionStore = (SessionStore) singleton.sessionStoreProvider.get();
                                SessionState sessionState = (SessionState) feature.sessionStateProvider.get();
                                ValnoNiaRepository repository = (ValnoNiaRepository) singleton.repositoryProvider.get();
                                // The use case is built here on every call rather than taken from
                                // a provider. Each SessionManager gets its own wrapper around
                                // whatever repositoryProvider returns.
                                WebBridge useCase = new WebBridge(repository);
                                instance = new ChangeCompanyHolder(useCase);
                                break;
                            }
                        case 8:
                            instance = new SessionState();
                            break;
                        // A negative index or one above 8 means the numbering in FeatureComponent
                        // is out of step. The bad index is carried in the AssertionError.
                        default:
                            throw new AssertionError(bindingIndex);
                    }
                    return instance;
                }
            default:
                {
                    // In this branch only index 1 uses the component. Indexes 0, 2 and 3 draw only
                    // on the singleton component and its appModule.
                    SingletonComponent singleton = singletonC;
                    ApplicationContextModule appModule = singleton.appModule;
                    int viewModelIndex = index;
                    ViewModel viewModel;
                    // LifecycleComponent passes 0 to 3 through stateProvider, intentProvider,
                    // effectProvider and navigationProvider, so those fields yield these four view
                    // models in that order.
                    if (viewModelIndex == 0) {
                        PushDeepLinkStore pushDeepLinkStore = (PushDeepLinkStore) singleton.pushStoreProvider.get();
                        AppDeepLinkResolver appDeepLinkResolver = (AppDeepLinkResolver) singleton.deepLinkProvider.get();
                        viewModel = new PushDeepLinkViewModel(pushDeepLinkStore, appDeepLinkResolver);
                    } else if (viewModelIndex == 1) {
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appModule);
                        // Index 1 needs the component to be a LifecycleComponent, otherwise this
                        // cast throws ClassCastException. The saved state handle belongs to that
                        // instance.
                        SavedStateHandle handle = ((LifecycleComponent) component).handle;
                        PdfDownloader contentRepository = (PdfDownloader) singleton.remoteDataProvider.get();
                        viewModel = new PdfPreviewViewModel(context, handle, contentRepository);
                    } else if (viewModelIndex == 2) {
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appModule);
                        // The two use cases each call repositoryProvider.get() separately.
                        AppPreferences firstUseCase = new AppPreferences((ValnoNiaRepository) singleton.repositoryProvider.get());
                        Session secondUseCase = new Session((ValnoNiaRepository) singleton.repositoryProvider.get());
                        viewModel = new StartViewModel(context, firstUseCase, secondUseCase);
                    } else if (viewModelIndex == 3) {
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appModule);
                        // repositoryProvider.get() is called six times, once for each use case.
                        // pushStoreProvider and deepLinkProvider are the same providers that index
                        // 0 uses.
                        viewModel = new MainViewModel(context, new Session((ValnoNiaRepository) singleton.repositoryProvider.get()), new WebBridge((ValnoNiaRepository) singleton.repositoryProvider.get()), new WebBridge((ValnoNiaRepository) singleton.repositoryProvider.get()), new Session((ValnoNiaRepository) singleton.repositoryProvider.get()), new Session((ValnoNiaRepository) singleton.repositoryProvider.get()), new Session((ValnoNiaRepository) singleton.repositoryProvider.get()), (PushDeepLinkStore) singleton.pushStoreProvider.get(), (AppDeepLinkResolver) singleton.deepLinkProvider.get());
                    } else {
                        // Any index outside 0 to 3 means the caller's numbering is out of step.
                        // The index is carried in the error.
                        throw new AssertionError(viewModelIndex);
                    }
                    return viewModel;
                }
        }
    }
}
