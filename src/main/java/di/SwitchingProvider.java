/*
 * Serves as one Provider that builds a different object per instance, chosen by two integers fixed
 * at construction. kind 0 selects the fragment-level web view bindings, and any other kind selects
 * the view models. index selects the binding inside that branch. get() resolves each dependency
 * through providers held on SingletonCImpl or on the component passed in, so the graph is
 * assembled one get() at a time and can re-enter this class through those providers. Every
 * successful get() here constructs a new top-level object, and nothing is cached in this class.
 */
package di;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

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
import app.push.PushDeepLinkStore;
import session.SessionManager;
import session.SessionState;
import session.SessionStore;
import web.filechooser.FileChooserIntents;
import web.filechooser.FileChooserSession;
import app.bridge.WebBridge;
import app.webclient.WebViewHandlers;
import app.webclient.PermissionRequestHandler;
import app.webclient.FullscreenVideoHandler;
import app.webclient.WebViewDependencies;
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
     * FragmentCImpl or ViewModelCImpl passed in.
     */
    public final int kind;
    /**
     * Holds the application-wide providers and the ApplicationContextModule, read by both
     * branches.
     */
    public final SingletonCImpl singletonC;
    /**
     * Cast to FragmentCImpl for every kind 0 call, but to ViewModelCImpl only for view model index
     * 1, so the other view model indexes ignore its type.
     */
    public final GeneratedComponent component;
    /**
     * Valid values are 0 to 8 when kind is 0 and 0 to 3 otherwise. Anything else fails with
     * AssertionError on get(), not when constructed.
     */
    public final int index;

    /**
     * Only stores the values without checking them, so a wrong kind, index or component type first
     * shows up on get().
     */
    public SwitchingProvider(SingletonCImpl singletonC, GeneratedComponent component, int index, int kind) {
        this.kind = kind;
        this.singletonC = singletonC;
        this.component = component;
        this.index = index;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                {
                    // Kind 0 needs the component to be a FragmentCImpl, otherwise this cast
                    // throws ClassCastException.
                    FragmentCImpl feature = (FragmentCImpl) component;
                    SingletonCImpl singleton = singletonC;
                    int bindingIndex = index;
                    Object instance;
                    switch (bindingIndex) {
                        // FragmentCImpl built the feature providers read here from this class
                        // with indexes 1, 5, 6 and 7. Their get() calls therefore come back into
                        // this switch.
                        case 0:
                            {
                                // Index 0 combines three singleton collaborators with four
                                // feature-component ones. Resolving this single binding can
                                // therefore fan out into several other bindings of this switch
                                // before the presenter is built. The SessionManager is passed in
                                // the parameter slot named externalAuthCoordinator.
                                WebViewDependencies webViewDependencies = (WebViewDependencies) singleton.webViewDependenciesProvider.get();
                                WebViewHandlers webViewHandlers = (WebViewHandlers) feature.webViewHandlersProvider.get();
                                LogoutCleaner logoutCleaner = (LogoutCleaner) singleton.logoutCleanerProvider.get();
                                NavigationRecorder navigationRecorder = (NavigationRecorder) feature.navigationRecorderProvider.get();
                                DownloadController downloadController = (DownloadController) feature.downloadControllerProvider.get();
                                SessionManager externalAuthCoordinator = (SessionManager) feature.externalAuthCoordinatorProvider.get();
                                ScriptInjector scriptInjector = (ScriptInjector) singleton.scriptInjectorProvider.get();
                                instance = new WebViewPresenter(webViewDependencies, webViewHandlers, logoutCleaner, navigationRecorder, downloadController, externalAuthCoordinator, scriptInjector);
                                break;
                            }
                        case 1:
                            {
                                // The three handlers come from the feature component, while the
                                // decider and scheme helper come from SingletonCImpl.
                                FullscreenVideoHandler fullscreenVideoHandler = (FullscreenVideoHandler) feature.fullscreenVideoHandlerProvider.get();
                                PermissionRequestHandler permissionRequestHandler = (PermissionRequestHandler) feature.permissionRequestHandlerProvider.get();
                                FileChooserSession fileChooserSession = (FileChooserSession) feature.fileChooserSessionProvider.get();
                                WebNavigationDecider navigationDecider = (WebNavigationDecider) singleton.navigationDeciderProvider.get();
                                SchemeHelper schemeHelper = (SchemeHelper) singleton.schemeHelperProvider.get();
                                // This is the same navigationRecorderProvider that index 0 reads, so
                                // both bindings draw from one provider.
                                NavigationRecorder navigationRecorder = (NavigationRecorder) feature.navigationRecorderProvider.get();
                                // Whether the presenter and these handlers end up sharing one
                                // recorder object depends on how navigationRecorderProvider is
                                // scoped in FragmentCImpl, not on this code.
                                instance = new WebViewHandlers(fullscreenVideoHandler, permissionRequestHandler, fileChooserSession, navigationDecider, schemeHelper, navigationRecorder);
                                break;
                            }
                        case 2:
                            // Indexes 2, 3 and 8 need no dependencies and give a fresh object on
                            // each call.
                            instance = new FullscreenVideoHandler();
                            break;
                        case 3:
                            instance = new PermissionRequestHandler();
                            break;
                        case 4:
                            {
                                FileChooserIntents fileChooserIntents = (FileChooserIntents) singleton.fileChooserIntentsProvider.get();
                                // The session wraps the singleton-provided FileChooserIntents.
                                instance = new FileChooserSession(fileChooserIntents);
                                break;
                            }
                        case 5:
                            {
                                NavigationPolicy navigationPolicy = (NavigationPolicy) singleton.navigationPolicyProvider.get();
                                // The recorder is built around the singleton navigation policy.
                                instance = new NavigationRecorder(navigationPolicy);
                                break;
                            }
                        case 6:
                            {
                                // Takes four singleton download pieces plus scriptInjector, the
                                // same provider index 0 reads.
                                WebDownloadFileFactory downloadFileFactory = (WebDownloadFileFactory) singleton.downloadFileFactoryProvider.get();
                                WebDownloadStarter downloadStarter = (WebDownloadStarter) singleton.downloadStarterProvider.get();
                                WebBlobDownloadFileFactory blobDownloadFileFactory = (WebBlobDownloadFileFactory) singleton.blobDownloadFileFactoryProvider.get();
                                WebBlobDownloadSaver blobDownloadSaver = (WebBlobDownloadSaver) singleton.blobDownloadSaverProvider.get();
                                ScriptInjector scriptInjector = (ScriptInjector) singleton.scriptInjectorProvider.get();
                                instance = new DownloadController(downloadFileFactory, downloadStarter, blobDownloadFileFactory, blobDownloadSaver, scriptInjector);
                                break;
                            }
                        case 7:
                            {
                                SessionStore sessionStore = (SessionStore) singleton.sessionStoreProvider.get();
                                SessionState sessionState = (SessionState) feature.sessionStateProvider.get();
                                ValnoNiaRepository repository = (ValnoNiaRepository) singleton.repositoryProvider.get();
                                // The WebBridge is created inline from the repository rather than
                                // fetched from a provider, so every SessionManager built here gets
                                // its own bridge. Its session state comes from the feature
                                // component.
                                WebBridge useCase = new WebBridge(repository);
                                instance = new SessionManager(sessionStore, sessionState, useCase);
                                break;
                            }
                        case 8:
                            instance = new SessionState();
                            break;
                        // A negative index or one above 8 means the numbering in FragmentCImpl
                        // is out of step. The bad index is carried in the AssertionError.
                        default:
                            throw new AssertionError(bindingIndex);
                    }
                    return instance;
                }
            // Every kind other than 0 lands here, not only 1, because the outer switch has just
            // case 0 and default.
            default:
                {
                    // appModule supplies the application Context for indexes 1 to 3 through
                    // ApplicationContextModule_ProvideContextFactory.provideContext.
                    SingletonCImpl singleton = singletonC;
                    ApplicationContextModule appModule = singleton.appModule;
                    int viewModelIndex = index;
                    ViewModel viewModel;
                    // ViewModelCImpl passes 0 to 3 through pushDeepLinkViewModelProvider,
                    // pdfPreviewViewModelProvider, startViewModelProvider and mainViewModelProvider, so
                    // those fields yield these four view models in that order.
                    if (viewModelIndex == 0) {
                        // Index 0 needs only the two singleton-provided link helpers, with no
                        // context or saved state.
                        PushDeepLinkStore pushDeepLinkStore = (PushDeepLinkStore) singleton.pushStoreProvider.get();
                        AppDeepLinkResolver appDeepLinkResolver = (AppDeepLinkResolver) singleton.deepLinkProvider.get();
                        viewModel = new PushDeepLinkViewModel(pushDeepLinkStore, appDeepLinkResolver);
                    } else if (viewModelIndex == 1) {
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appModule);
                        // Index 1 needs the component to be a ViewModelCImpl, otherwise this
                        // cast throws ClassCastException. The saved state handle belongs to that
                        // instance.
                        SavedStateHandle handle = ((ViewModelCImpl) component).handle;
                        // The PDF preview view model pairs the saved state handle with the
                        // singleton PdfDownloader.
                        PdfDownloader pdfDownloader = (PdfDownloader) singleton.pdfDownloaderProvider.get();
                        viewModel = new PdfPreviewViewModel(context, handle, pdfDownloader);
                    } else if (viewModelIndex == 2) {
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appModule);
                        // AppPreferences and Session are separate new wrappers. Each makes its own
                        // repositoryProvider.get() call, so whether they see one repository
                        // depends on that provider's scoping.
                        AppPreferences appPreferences = new AppPreferences((ValnoNiaRepository) singleton.repositoryProvider.get());
                        Session session = new Session((ValnoNiaRepository) singleton.repositoryProvider.get());
                        viewModel = new StartViewModel(context, appPreferences, session);
                    } else if (viewModelIndex == 3) {
                        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appModule);
                        // MainViewModel takes nine arguments in constructor order: the context,
                        // Session, WebBridge, WebBridge, Session, MessagingLogger, Session, the
                        // push link store and the resolver. Six wrappers are created fresh, each
                        // with its own repositoryProvider.get() call. Three arguments share the
                        // type Session and two share WebBridge, so swapping them still compiles.
                        // Only their position ties each one to its constructor parameter.
                        viewModel = new MainViewModel(context, new Session((ValnoNiaRepository) singleton.repositoryProvider.get()), new WebBridge((ValnoNiaRepository) singleton.repositoryProvider.get()), new WebBridge((ValnoNiaRepository) singleton.repositoryProvider.get()), new Session((ValnoNiaRepository) singleton.repositoryProvider.get()), new MessagingLogger((ValnoNiaRepository) singleton.repositoryProvider.get()), new Session((ValnoNiaRepository) singleton.repositoryProvider.get()), (PushDeepLinkStore) singleton.pushStoreProvider.get(), (AppDeepLinkResolver) singleton.deepLinkProvider.get());
                    } else {
                        // Any view model index outside 0 to 3 ends here, with the index carried in
                        // the AssertionError.
                        throw new AssertionError(viewModelIndex);
                    }
                    return viewModel;
                }
        }
    }
}
