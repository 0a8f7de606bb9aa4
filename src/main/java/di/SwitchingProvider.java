package di;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import content.ContentRepository;
import crypto.CryptoHelper;
import data.Repository;
import deeplink.AppDeepLinkResolver;
import fetch.CachedFetcher;
import fetch.FetchCache;
import fetch.FetchStorage;
import fetch.Fetcher;
import format.FormatService;
import format.LocaleResolver;
import format.Parser;
import format.ResourceReader;
import format.TextFormatter;
import presenter.InputValidator;
import push.PushDeepLinkStore;
import session.SessionManager;
import session.SessionState;
import session.SessionStore;
import source.DataSource;
import source.SourceLoader;
import usecase.RepositoryUseCase;
import viewstate.ViewStateController;
import viewstate.ViewStateMapper;
import viewstate.ViewStateReducer;
import viewstate.ViewStateStore;
import app.connectivity.PdfPreviewViewModel;
import app.connectivity.MainViewModel;
import app.connectivity.StartViewModel;

import app.messaging.MessagingLogger;
import app.session.Session;
import app.settings.AppPreferences;
import app.webview.WebViewPresenter;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Provider;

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
                                ViewStateStore viewStateStore = (ViewStateStore) singleton.viewStateProvider.get();
                                ViewStateController viewStateController = (ViewStateController) feature.viewStateControllerProvider.get();
                                InputValidator inputValidator = (InputValidator) singleton.validatorProvider.get();
                                CachedFetcher cachedFetcher = (CachedFetcher) feature.cachedFetcherProvider.get();
                                FormatService formatService = (FormatService) feature.formatServiceProvider.get();
                                SessionManager sessionManager = (SessionManager) feature.sessionManagerProvider.get();
                                CryptoHelper cryptoHelper = (CryptoHelper) singleton.cryptoProvider.get();
                                instance = new WebViewPresenter(viewStateStore, viewStateController, inputValidator, cachedFetcher, formatService, sessionManager, cryptoHelper);
                                break;
                            }
                        case 1:
                            {
                                ViewStateReducer viewStateReducer = (ViewStateReducer) feature.viewStateReducerProvider.get();
                                ViewStateMapper viewStateMapper = (ViewStateMapper) feature.viewStateMapperProvider.get();
                                SourceLoader sourceLoader = (SourceLoader) feature.sourceLoaderProvider.get();
                                Fetcher fetcher = (Fetcher) singleton.fetcherProvider.get();
                                FetchStorage fetchStorage = (FetchStorage) singleton.storageProvider.get();
                                // This is the same cachedFetcherProvider that index 0 reads, so
                                // both bindings draw from one provider.
                                CachedFetcher cachedFetcher = (CachedFetcher) feature.cachedFetcherProvider.get();
                                instance = new ViewStateController(viewStateReducer, viewStateMapper, sourceLoader, fetcher, fetchStorage, cachedFetcher);
                                break;
                            }
                        // Indexes 2, 3 and 8 need no dependencies and build a new object on each
                        // call to this get().
                        case 2:
                            instance = new ViewStateReducer();
                            break;
                        case 3:
                            instance = new ViewStateMapper();
                            break;
                        case 4:
                            {
                                DataSource dataSource = (DataSource) singleton.sourceProvider.get();
                                instance = new SourceLoader(dataSource);
                                break;
                            }
                        case 5:
                            {
                                FetchCache fetchCache = (FetchCache) singleton.cacheProvider.get();
                                instance = new CachedFetcher(fetchCache);
                                break;
                            }
                        case 6:
                            {
                                Parser parser = (Parser) singleton.parserProvider.get();
                                ResourceReader resourceReader = (ResourceReader) singleton.resourceProvider.get();
                                TextFormatter textFormatter = (TextFormatter) singleton.formatterProvider.get();
                                LocaleResolver localeResolver = (LocaleResolver) singleton.localeProvider.get();
                                CryptoHelper cryptoHelper = (CryptoHelper) singleton.cryptoProvider.get();
                                instance = new FormatService(parser, resourceReader, textFormatter, localeResolver, cryptoHelper);
                                break;
                            }
                        case 7:
                            {
                                SessionStore sessionStore = (SessionStore) singleton.sessionStoreProvider.get();
                                SessionState sessionState = (SessionState) feature.sessionStateProvider.get();
                                Repository repository = (Repository) singleton.repositoryProvider.get();
                                // The use case is built here on every call rather than taken from
                                // a provider. Each SessionManager gets its own wrapper around
                                // whatever repositoryProvider returns.
                                RepositoryUseCase useCase = new RepositoryUseCase(repository);
                                instance = new SessionManager(sessionStore, sessionState, useCase);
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
                        ContentRepository contentRepository = (ContentRepository) singleton.remoteDataProvider.get();
                        viewModel = new PdfPreviewViewModel(context, handle, contentRepository);
                    } else if (viewModelIndex == 2) {
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appModule);
                        // The two use cases each call repositoryProvider.get() separately.
                        AppPreferences firstUseCase = new AppPreferences((Repository) singleton.repositoryProvider.get());
                        Session secondUseCase = new Session((Repository) singleton.repositoryProvider.get());
                        viewModel = new StartViewModel(context, firstUseCase, secondUseCase);
                    } else if (viewModelIndex == 3) {
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appModule);
                        // repositoryProvider.get() is called six times, once for each use case.
                        // pushStoreProvider and deepLinkProvider are the same providers that index
                        // 0 uses.
                        viewModel = new MainViewModel(context, new Session((Repository) singleton.repositoryProvider.get()), new RepositoryUseCase((Repository) singleton.repositoryProvider.get()), new RepositoryUseCase((Repository) singleton.repositoryProvider.get()), new Session((Repository) singleton.repositoryProvider.get()), new MessagingLogger((Repository) singleton.repositoryProvider.get()), new Session((Repository) singleton.repositoryProvider.get()), (PushDeepLinkStore) singleton.pushStoreProvider.get(), (AppDeepLinkResolver) singleton.deepLinkProvider.get());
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
