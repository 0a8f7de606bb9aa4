/*
 * Holds the web screen's state and the device's internet status. The screen is one state flow:
 * openUrl sets a page to load, setPendingUrl notes a page without loading it, and the two
 * showError methods set an error sheet with a button or a plain error. currentUrl keeps the last
 * page, so retry can reload it and also send a RefreshEvent on the events flow. Connectivity
 * arrives through connectivityTrigger: the constructor emits a first reading and registers
 * NetworkStateCallback on the default network, which reports until onCleared unregisters it. A
 * separate three-state flag tracks the notifications prompt and is also exposed as a Boolean state
 * flow.
 */
package app.connectivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.valnonia.repository.ValnoNiaRepository;
import app.bridge.WebBridge;
import app.coroutines.CoroutineLauncher;
import app.coroutines.LaunchedCoroutine;
import app.deeplink.AppDeepLinkResolver;
import app.messaging.MessagingLogger;
import app.push.PushDeepLinkStore;
import kotlin.ResultKt;
import app.session.Session;
import app.state.RefreshEvent;
import app.state.ScreenError;
import app.state.ScreenInitial;
import app.state.ScreenLoadUrl;
import app.state.ScreenState;
import app.state.ErrorSheetAction;
import app.state.RetryAction;
import app.state.WebScreenState;
import app.util.ConnectivityManagerLookup;
import app.util.TaggedPair;

import com.jallaren.boxbattlepro.R;

import java.util.Locale;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlinx.coroutines.flow.SharedFlow;

import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.jvm.functions.Function2;

public final class MainViewModel extends ViewModel {
    public static final Set ignoredErrorCodes = SetsKt.setOf(new Integer[]{-2, -6, -8, -7});

    public final Context context;
    public final Session session;
    public final WebBridge primaryBridge;
    public final WebBridge secondaryBridge;
    public final Session notificationsSession;

    public final MessagingLogger messagingLogger;
    public final Session appSettings;

    public final PushDeepLinkStore pushLinkStore;
    public final AppDeepLinkResolver appLinkResolver;

    /**
     * Last page opened or made pending, which retry reloads; it stays set while error sheets are
     * shown, since neither showError method touches it.
     */
    public String currentUrl;
    /**
     * Replaced whole by openUrl, setPendingUrl and both showError methods; screenState is its
     * read-only view.
     */
    public final MutableStateFlow mutableScreenState;
    public final StateFlow screenState;
    public final MutableSharedFlow<Object> mutableEvents;
    public final SharedFlow events;

    /**
     * Visibility of the notifications prompt: openPushMenu sets VISIBLE, showError moves VISIBLE
     * to HIDDEN, and nothing here sets it back to NOT_SHOWN.
     */
    public final MutableStateFlow visibilityFlow;
    public final StateFlow<Boolean> visibilityState;

    /**
     * Fed by the constructor's first reading and by NetworkStateCallback; with no replay, a
     * collector only sees values emitted after it subscribes.
     */
    public final MutableSharedFlow<Boolean> connectivityTrigger;

    public final Lazy connectivityManager;
    public final NetworkStateCallback networkCallback;

    public MainViewModel(android.content.Context context,
                         Session session,
                         WebBridge primaryBridge,
                         WebBridge secondaryBridge,
                         Session notificationsSession,

                         MessagingLogger messagingLogger,
                         Session appSettings,
                         PushDeepLinkStore pushDeepLinkStore,
                         AppDeepLinkResolver appDeepLinkResolver) {
        super();
        this.context = context;
        this.session = session;

        this.primaryBridge = primaryBridge;
        this.secondaryBridge = secondaryBridge;
        this.notificationsSession = notificationsSession;

        this.messagingLogger = messagingLogger;
        this.appSettings = appSettings;
        this.pushLinkStore = pushDeepLinkStore;
        this.appLinkResolver = appDeepLinkResolver;
        // The screen starts in the initial state with no URL.
        ScreenInitial initialScreen = new ScreenInitial(null);
        this.mutableScreenState = StateFlowKt.MutableStateFlow(initialScreen);

        this.screenState = FlowKt.asStateFlow(this.mutableScreenState);

        // No replay and a 64-slot extra buffer: tryEmit only fails when a subscriber is 64 events
        // behind, and an event sent with no subscriber is lost rather than queued.
        this.mutableEvents = SharedFlowKt.MutableSharedFlow(0, 64, BufferOverflow.SUSPEND);
        this.events = FlowKt.asSharedFlow(this.mutableEvents);

        this.visibilityFlow = StateFlowKt.MutableStateFlow(VisibilityState.NOT_SHOWN);

        // VISIBLE maps to true; NOT_SHOWN and HIDDEN both map to false.
        Flow visibleFlow = FlowKt.map(this.visibilityFlow, (visibility, continuation) -> visibility == VisibilityState.VISIBLE);

        // Shares the mapped visibility flow as a Boolean state flow, started eagerly in the view model scope.
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        Boolean initialVisible = Boolean.FALSE;
        final TaggedPair config = new TaggedPair(
                19,
                visibleFlow,
                EmptyCoroutineContext.INSTANCE
        );
        // Holds the shared Boolean, false until the mapped flow first emits; visibilityState is
        // the read-only view of it.
        MutableStateFlow<Boolean> visibleState = StateFlowKt.MutableStateFlow(initialVisible);
        CoroutineContext sharingContext = (CoroutineContext) config.second;
        Flow upstream = (Flow) config.first;
        SharingStarted started = SharingStarted.Companion.getEagerly();
        CoroutineStart start;
        if (started.equals(started)) {
            start = CoroutineStart.DEFAULT;
        } else {
            start = CoroutineStart.UNDISPATCHED;
        }
        // The sharing coroutine collects the mapped flow straight into visibleState, so each
        // visibility change overwrites it and equal repeats cause no new emission.
        Function2<Object, Continuation<? super Unit>, Object> sharingBlock = (sharingScope, continuation) -> upstream.collect(visibleState, continuation);
        // Merges the view model scope's context with the sharing context; Dispatchers.Default is
        // added only if the result has no continuation interceptor.
        CoroutineContext coroutineContext = CoroutineLauncher.foldCopies(scope.getCoroutineContext(), sharingContext, true);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        if (coroutineContext != defaultDispatcher && coroutineContext.get(ContinuationInterceptor.Key) == null) {
            coroutineContext = coroutineContext.plus(defaultDispatcher);
        }
        AbstractCoroutine coroutine;
        if (start == CoroutineStart.LAZY) {
            coroutine = new LaunchedCoroutine(coroutineContext, sharingBlock);
        } else {
            coroutine = new LaunchedCoroutine(coroutineContext, true);
        }
        // Collection starts now and runs until viewModelScope is cancelled when the view model is
        // cleared.
        coroutine.start(start, coroutine, sharingBlock);

        this.visibilityState = FlowKt.asStateFlow(visibleState);
        this.connectivityTrigger = SharedFlowKt.MutableSharedFlow(0, 64, BufferOverflow.SUSPEND);
        // The system service is looked up once, on first getValue, and reused by
        // isNetworkAvailable, onCleared and NetworkStateCallback.
        this.connectivityManager = LazyKt.lazy(new ConnectivityManagerLookup(6, this));
        // The callback keeps this view model reachable until onCleared unregisters it.
        this.networkCallback = new NetworkStateCallback(this);
        // Both coroutines live in viewModelScope and are cancelled with it; they are launched
        // before the first reading below is emitted.
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, new ConnectivityLoop(this, null, 1), 3);
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, new ConnectivityLoop(this, null, 0), 3);

        // Emits a reading taken now from the active network, without blocking the constructor;
        // registration follows, and from then on the callback drives the flow.
        this.connectivityTrigger.tryEmit(Boolean.valueOf(isNetworkAvailable()));
        ((ConnectivityManager) this.connectivityManager.getValue()).registerDefaultNetworkCallback(this.networkCallback);
    }

    /**
     * Only the path counts, not host or query: trailing slashes are trimmed, so "/game/home/" and
     * "/game/home/news" match, "/game/homepage" does not, and a URL with no path never matches.
     */
    public static boolean isHomeUrl(String url) {
        String path = Uri.parse(url).getPath();
        String trimmedPath = StringsKt.trimEnd(path != null ? path : "", '/');
        return Intrinsics.areEqual(trimmedPath, "/game/home") || StringsKt.startsWith(trimmedPath, "/game/home/", false);
    }

    public static boolean hasInternet(NetworkCapabilities capabilities) {
        // Both are required, so a network that is connected but not validated counts as offline.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * Uses the current screen URL, which may be null, so the sheet keeps the page it replaces.
     */
    public static void showNoInternet(MainViewModel viewModel) {
        String url = viewModel.getScreenUrl();
        int messageRes = R.string.web_error_no_internet;

        ErrorSheetAction action = RetryAction.INSTANCE;
        // The sheet's button retries.
        viewModel.showError(url, messageRes, R.string.retry, action);
    }

    /** The no-internet sheet, for Kotlin callers. */
    public final void showNoInternet() {
        showNoInternet(this);
    }

    /** The default network's internet state as NetworkStateCallback reports it. */
    public final MutableSharedFlow<Boolean> getConnectivityState() {
        return this.connectivityTrigger;
    }

    @Override
    public final void onCleared() {
        // Any exception from unregistering is wrapped in a Result failure and dropped, so clearing
        // does not fail here.
        try {
            ((ConnectivityManager) this.connectivityManager.getValue()).unregisterNetworkCallback((ConnectivityManager.NetworkCallback) this.networkCallback);
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
    }

    /**
     * Assumes every value in mutableScreenState is a WebScreenState; any other value would throw
     * ClassCastException.
     */
    public final String getScreenUrl() {
        WebScreenState value = (WebScreenState) this.screenState.getValue();
        return value.getUrl();
    }

    /**
     * No active network, or no capabilities for it, gives false; otherwise both the internet and
     * the validated capability are needed.
     */
    public final boolean isNetworkAvailable() {
        Lazy lazyManager = this.connectivityManager;

        ConnectivityManager manager = (ConnectivityManager) lazyManager.getValue();

        Object capabilities = null;
        Network activeNetwork = manager.getActiveNetwork();

        if (activeNetwork != null) {
            Object service = lazyManager.getValue();

            capabilities = ((ConnectivityManager) service).getNetworkCapabilities(activeNetwork);
        }

        return capabilities != null && hasInternet((NetworkCapabilities) capabilities);
    }

    public final void onNotificationPermissionResult(boolean granted) {
        // Launched in viewModelScope without waiting for it, so the page below reopens whether or
        // not this job has finished.
        SendPushTokenJob pushStateJob = new SendPushTokenJob(this, granted, null);
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, pushStateJob, 3);

        String url = getScreenUrl();
        // With a null screen URL the screen is left as it is; otherwise the page loads when
        // online, and when offline the no-internet sheet appears instead.
        if (url != null) {
            if (isNetworkAvailable()) {
                openUrl(url);
            } else {
                showNoInternet(this);
            }
        }
    }

    // Accepts a relative path, an https link on the base host or its subdomains, or the sign-up link on a known app host.
    public final String getPendingPushUrl() {
        // The stored link is read but not cleared here; trimming and the blank check turn an empty
        // or whitespace-only value into null.
        SharedPreferences preferences = pushLinkStore.preferences;
        String result = null;
        String stored = preferences.getString("pending_push_url", null);
        String pushUrl;
        if (stored == null || (pushUrl = StringsKt.trim(stored).toString()) == null || StringsKt.isBlank(pushUrl)) {
            pushUrl = null;
        }

        if (pushUrl != null) {
            // Without a base URL every candidate ends as null: relative paths need the base host,
            // and the https checks below require it too.
            String baseUrl = getBaseUrl();
            String candidate = StringsKt.trim(pushUrl).toString();
            if (candidate.length() != 0) {
                Object parsed;
                try {
                    // A parse failure becomes a Result failure and then a null Uri, so the link is
                    // rejected instead of throwing.
                    parsed = Uri.parse(candidate);
                } catch (Throwable error) {
                    parsed = ResultKt.createFailure(error);
                }
                Uri uri = (Uri) (parsed instanceof Result.Failure ? null : parsed);
                if (uri != null) {
                    String scheme = uri.getScheme();
                    String schemeOrEmpty = scheme == null ? "" : scheme;
                    Locale locale = Locale.ROOT;
                    String lowerScheme = schemeOrEmpty.toLowerCase(locale);
                    String baseHost;
                    if (baseUrl != null) {
                        String trimmedBase = StringsKt.trim(baseUrl).toString();
                        if (trimmedBase != null) {
                            String host = StringsKt.trimEnd(StringsKt.removePrefix(StringsKt.removePrefix(trimmedBase, "https://"), "http://"), '/');
                            if (host != null) {
                                if (host.length() <= 0) {
                                    host = null;
                                }
                                if (host != null) {
                                    baseHost = host.toLowerCase(locale);
                                } else {
                                    baseHost = null;
                                }
                            } else {
                                baseHost = null;
                            }
                        } else {
                            baseHost = null;
                        }
                    } else {
                        baseHost = null;
                    }

                    if (StringsKt.isBlank(lowerScheme)) {
                        if (baseHost != null) {
                            result = "https://" + baseHost + (!StringsKt.startsWith(candidate, "/", false) ? "/".concat(candidate) : candidate);
                        }
                    } else {
                        accepted: {
                            // An https link whose host equals the base host or ends with a dot
                            // plus it is accepted unchanged, e.g. "shop.abc" for "abc"; "xabc"
                            // fails because the dot is required.
                            if (lowerScheme.equals("https") && baseHost != null && !StringsKt.isBlank(baseHost)) {
                                String host = uri.getHost();
                                String lowerHost = (host == null ? "" : host).toLowerCase(locale);
                                if (lowerHost.equals(baseHost) || StringsKt.endsWith(lowerHost, ".".concat(baseHost), false)) {
                                    break accepted;
                                }
                            }
                            // Any other scheme, http included, is rejected, and so is https
                            // without a base host.
                            if (!lowerScheme.equals("https") || baseHost == null) {
                                return result;
                            }
                            String path = uri.getPath();
                            String trimmedPath = StringsKt.trimEnd(path == null ? "" : path, '/');
                            String host = uri.getHost();
                            String lowerHost = (host != null ? host : "").toLowerCase(locale);
                            // Last chance: an app link on one of APP_HOSTS whose path, ignoring
                            // trailing slashes, is exactly "/game/sign-up".
                            if (!AppDeepLinkResolver.isAppLink(uri) || !AppDeepLinkResolver.APP_HOSTS.contains(lowerHost) || !Intrinsics.areEqual(trimmedPath, "/game/sign-up")) {
                                return result;
                            }
                        }
                        // Accepted links keep their original form, only trimmed.
                        result = candidate;
                    }
                }
            }
        }

        return result;
    }

    public final String getBaseUrl() {
        // The stored tenant domain, trimmed; null when missing or blank. It may still carry a
        // scheme, which getPendingPushUrl strips.
        String stored = ((ValnoNiaRepository) this.session.repository).localStore.getTenantDomain();

        if (stored != null) {
            String trimmed = StringsKt.trim(stored).toString();
            if (trimmed != null && trimmed.length() > 0) {
                return trimmed;
            }
        }

        return null;
    }

    public final void openUrl(String url) {
        // Sets currentUrl first, so retry can reload this page after a later error replaces the
        // screen.
        this.currentUrl = url;
        ScreenLoadUrl loadState = new ScreenLoadUrl(url);
        mutableScreenState.setValue(loadState);
    }

    public final void showError(String url, int messageRes, int buttonTextRes, ErrorSheetAction action) {
        MutableStateFlow visibility = this.visibilityFlow;
        // Only a visible prompt is hidden; NOT_SHOWN stays as it is, keeping the never-shown
        // status.
        if (visibility.getValue() == VisibilityState.VISIBLE) {
            visibility.setValue(VisibilityState.HIDDEN);
        }

        Context context = this.context;
        // Resource IDs are resolved here, so the sheet state carries finished strings.
        String message = context.getString(messageRes);
        String buttonText = context.getString(buttonTextRes);
        ScreenState sheetState = new ScreenState(url, message, buttonText, action);
        mutableScreenState.setValue(sheetState);
    }

    public final void showError(String message) {
        // A plain error leaves currentUrl and the prompt's visibility untouched.
        ScreenError errorState = new ScreenError(message);
        mutableScreenState.setValue(errorState);
    }

    /**
     * The page asked for the push menu: shows the notifications prompt.
     */
    public final void openPushMenu() {
        this.visibilityFlow.setValue(VisibilityState.VISIBLE);
    }

    /**
     * Makes url the page of the screen without loading it, e.g. while the notifications prompt
     * waits for an answer. An error sheet stays, and its retry then opens url.
     */
    public final void setPendingUrl(String url) {
        this.currentUrl = url;
        Object value = this.mutableScreenState.getValue();
        if (value instanceof ScreenState) {
            ScreenState sheet = (ScreenState) value;
            this.mutableScreenState.setValue(new ScreenState(url, sheet.message, sheet.buttonText, sheet.action));
        } else {
            this.mutableScreenState.setValue(new ScreenInitial(url));
        }
    }

    public final void retry() {
        // With no current URL nothing reloads, but the RefreshEvent is still emitted; with no
        // subscriber it is dropped.
        String url = this.currentUrl;
        if (url != null) {
            openUrl(url);
        }

        this.mutableEvents.tryEmit(RefreshEvent.INSTANCE);
    }
}
