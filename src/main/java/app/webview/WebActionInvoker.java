/*
 * Turns calls from the web screen into actions, one per caseIndex: toasts, Google or Facebook
 * sign-in, opening a link in another app, URL handling with connectivity checks, load-error
 * screens, a refresh event and activity-result launches. The URL cases share two pieces of state.
 * A NavigationRecorder's leaving and away flags, with currentHost and fallbackHost, track whether
 * browsing has left the allowed hosts. A MainViewModel's network check, screen state and pending
 * URL decide whether a page is opened, deferred or replaced by an error screen. The link, URL and
 * error cases touch the attached UI only when presenter.controller is non-null.
 */
package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.lifecycle.ViewModelKt;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.jallaren.boxbattlepro.R;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.Result;
import kotlin.ResultKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.text.StringsKt;

import app.auth.ExternalAuthCoordinator;
import app.auth.SignInClientFactory;
import app.auth.ExternalAuthRequest;
import web.navigation.WebNavigationState;
import web.navigation.NavigationRecorder;
import web.navigation.NavigationPolicy;
import provider.AuthProvider;
import app.connectivity.ConnectivityLoop;
import app.connectivity.VisibilityState;
import app.state.BackAction;
import app.state.ScreenState;
import app.state.ScreenLoadUrl;
import app.state.LogoutAction;
import app.state.RefreshEvent;
import app.state.RetryAction;
import errors.WebError;
import androidx.activity.result.ActivityResultLauncher;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import java.util.Arrays;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.connectivity.MainViewModel;

/**
 * One function-reference class serves several bound callbacks. caseIndex picks the body, and each
 * case casts the receiver in boundReceiver to its own type.
 */
public final class WebActionInvoker extends FunctionReferenceImpl implements Function1 {
    // Selects which bound function this reference calls on the receiver in field boundReceiver.
    public final int caseIndex;

    /**
     * caseIndex must match the receiver type given here. A mismatch shows up only later, as a
     * ClassCastException when invoke runs.
     */
    public final Object boundReceiver;

    public WebActionInvoker(int arity, Object receiver, Class owner, String name, String signature, int flags, int mode, int caseIndex) {
        super(arity, receiver, owner, name, signature, flags);
        // The receiver is kept here as well as passed to the superclass, because invoke reads it
        // directly and casts it to the type its case expects.
        this.boundReceiver = receiver;
        // Fixed for the life of the object, so one instance always runs the same case.
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object p0) {
        // Every case returns the shared unit value except case 3, which returns a new WebNavigationState.
        // Indices above 13 fall to the default branch.
        switch (this.caseIndex) {
            case 0:
                {
                    // Cases 0 and 7 do the same thing: the Number argument is narrowed to int and
                    // handed to the presenter's showToast.
                    int messageRes = ((Number) p0).intValue();
                    ((WebViewPresenter) boundReceiver).showToast(messageRes);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // The provider ordinal picks the flow: 0 runs Google sign-in, 1 runs Facebook
                    // login, and anything else throws NoWhenBranchMatchedException. With no
                    // request state on the coordinator the call does nothing.
                    AuthProvider provider = (AuthProvider) p0;
                    ExternalAuthCoordinator holder = (ExternalAuthCoordinator) boundReceiver;
                    ExternalAuthRequest state = holder.state;
                    if (state != null) {
                        int ordinal = provider.ordinal();
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                throw new NoWhenBranchMatchedException();
                            }
                            // Facebook login
                            androidx.fragment.app.Fragment fragment = state.fragment;
                            Collection<String> collection = Arrays.asList(new String[]{"email", "public_profile"});
                            // The read request fails fast if Facebook's login rules class any
                            // requested permission as publish or manage.
                            for (String permission : collection) {
                                if (permission.startsWith("publish") || permission.startsWith("manage")) {
                                    String message = String.join("", "Cannot pass a publish or manage permission (", permission,
                                            ") to a request for read authorization");
                                    throw new FacebookException(message);
                                }
                            }
                            String nonce = UUID.randomUUID().toString();
                            // The nonce must be non-empty and contain no spaces.
                            if ((nonce.length() == 0 ? 0 : (nonce.indexOf(' ') >= 0 ? 1 : 0) ^ 1) == 0) {
                                // Reached when the check yields 0: an empty nonce gives 0
                                // directly, and one containing a space gives 1 XOR 1, which is
                                // also 0.
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            // The activity is targeted by class and started for a result under
                            // LoginManager's request code, so the outcome is delivered back to
                            // this fragment.
                            int requestCode = LoginManager.REQUEST_CODE;
                            Intent intent = new Intent();
                            intent.setClass(fragment.requireContext(), FacebookActivity.class);
                            Bundle extras = new Bundle();
                            intent.putExtra("com.facebook.LoginFragment:Request", extras);
                            // The activity is started only if it resolves. If it does not, or
                            // starting it throws ActivityNotFoundException, the login fails
                            // with a FacebookException.
                            if (fragment.requireContext().getPackageManager().resolveActivity(intent, 0) != null) {
                                try {
                                    fragment.startActivityForResult(intent, requestCode);
                                    return Unit.INSTANCE;
                                } catch (ActivityNotFoundException e) {
                                }
                            }
                            FacebookException error = new FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
                            throw error;
                        }
                        // Google sign-in
                        Context context = state.fragment.requireContext();
                        // Google sign-in builds a client from the fragment's context and hands its
                        // sign-in intent to the coordinator's launcher; with no launcher the
                        // intent is created but never launched.
                        GoogleSignInClient client = SignInClientFactory.create(context);
                        Intent intent;
                        intent = client.getSignInIntent();
                        ActivityResultLauncher launcher = holder.launcher;
                        if (launcher != null) {
                            launcher.launch(intent);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    // Opens the URL in another app through an ACTION_VIEW intent. Any throwable
                    // from startActivity is captured as a Result failure instead of propagating.
                    // Only ActivityNotFoundException, meaning no app can handle the URL, shows the
                    // generic error toast.
                    Unit unit = Unit.INSTANCE;
                    String url = (String) p0;
                    WebViewPresenter presenter = (WebViewPresenter) boundReceiver;
                    AttachedState attachedState = presenter.controller;
                    // Without an attached controller there is no fragment to start from, so
                    // nothing is opened.
                    if (attachedState != null) {
                        androidx.fragment.app.Fragment fragment = attachedState.fragment;
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        Object result;
                        try {
                            fragment.startActivity(intent);
                            result = unit;
                        } catch (Throwable e) {
                            result = ResultKt.createFailure(e);
                        }
                        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                        if (error != null && error instanceof ActivityNotFoundException) {
                            presenter.showToast(R.string.web_error_generic);
                        }
                    }
                    return unit;
                }
            case 3:
                {
                    String url = (String) p0;
                    NavigationRecorder tracker = (NavigationRecorder) boundReceiver;
                    // Builds a snapshot for the caller: allowedHosts is copied into a set so later
                    // changes to the recorder do not alter it, the base host is normalized, and
                    // away is true while either flag is set.
                    String baseHost = tracker.baseHost;
                    Set allowedHosts = CollectionsKt.toSet(tracker.allowedHosts);
                    boolean away = tracker.away || tracker.leaving;
                    return new WebNavigationState(url, baseHost != null ? NavigationPolicy.normalizeUrl(baseHost) : null, allowedHosts, away);
                }
            case 4:
                {
                    // A host matching the external marker puts the recorder into the away state
                    // unless it is already away; any other host turns a leaving flag (as
                    // FallbackUrlFunction sets) into away. Either way an existing fallbackHost is
                    // kept; otherwise it is filled from currentHost, or from baseHost when that is
                    // null.
                    String url = (String) p0;
                    WebViewPresenter presenter = (WebViewPresenter) boundReceiver;
                    NavigationRecorder tracker = presenter.internalFlowTracker;
                    String host;
                    if (url != null) {
                        host = NavigationPolicy.extractHost(url);
                    } else {
                        host = null;
                    }
                    // Example: with leaving true, away false and a non-marker host, the fallback
                    // is kept or filled, leaving is cleared and away is set. A non-marker host
                    // with leaving false changes nothing.
                    if (NavigationPolicy.matchesExternalMarker(host)) {
                        if (!tracker.away) {
                            if (tracker.fallbackHost == null) {
                                String currentHost = tracker.currentHost;
                                tracker.fallbackHost = currentHost == null ? tracker.baseHost : currentHost;
                            }
                            tracker.leaving = false;
                            tracker.away = true;
                        }
                    } else if (tracker.leaving && !tracker.away) {
                        if (tracker.fallbackHost == null) {
                            String currentHost = tracker.currentHost;
                            tracker.fallbackHost = currentHost == null ? tracker.baseHost : currentHost;
                        }
                        tracker.leaving = false;
                        tracker.away = true;
                    }
                    // A null URL falls back to the screen URL. Offline, the no-internet error is
                    // shown with a retry action; online, a load event for the URL is posted only
                    // while the current screen state is not a ScreenState.
                    MainViewModel viewModel = presenter.getViewModel();
                    if (viewModel != null) {
                        if (url == null) {
                            url = viewModel.getScreenUrl();
                        }
                        if (!viewModel.isNetworkAvailable()) {
                            viewModel.showError(url, R.string.web_error_no_internet, R.string.retry, RetryAction.INSTANCE);
                        } else if (!(viewModel.screenState.getValue() instanceof ScreenState)) {
                            MutableStateFlow loadEvents = viewModel.mutableScreenState;
                            ScreenLoadUrl event = new ScreenLoadUrl(url);
                            loadEvents.setValue(event);
                        }
                    }
                    // The view model steps run even when detached; only showContent needs the
                    // attached controller.
                    if (presenter.controller != null) {
                        presenter.showContent();
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    String url = (String) p0;
                    WebViewPresenter presenter = (WebViewPresenter) boundReceiver;
                    // Cookies are flushed to persistent storage on every call, attached or not,
                    // before the view model is consulted.
                    CookieManager.getInstance().flush();
                    MainViewModel viewModel = presenter.getViewModel();
                    if (viewModel != null) {
                        AttachedState attachedState = presenter.controller;
                        // The hint flag comes from the attached controller, else from retained
                        // state, else false.
                        boolean showHint;
                        if (attachedState != null) {
                            showHint = attachedState.canShowChangeCompanyButton;
                        } else {
                            RetainedWebViewState retainedState = presenter.retainedState;
                            showHint = retainedState != null ? retainedState.canShowChangeCompanyButton : false;
                        }
                        String pageUrl;
                        if (url == null) {
                            pageUrl = viewModel.getScreenUrl();
                        } else {
                            pageUrl = url;
                        }
                        // A non-blank URL is routed. The push-menu path opens the push menu. A
                        // home URL seen before the notifications_handled preference is set is
                        // parked as the pending URL. Anything else is opened, and a home URL also
                        // starts a ConnectivityLoop coroutine in the view model's scope. Offline
                        // shows the no-internet error instead, and a blank or null URL does
                        // nothing here.
                        if (!viewModel.isNetworkAvailable()) {
                            viewModel.showError(pageUrl, R.string.web_error_no_internet, R.string.retry, RetryAction.INSTANCE);
                        } else if (pageUrl != null && !StringsKt.isBlank(pageUrl)) {
                            if (StringsKt.contains(pageUrl, "/players/android_push_menu/", false)) {
                                viewModel.openPushMenu();
                            } else if (!viewModel.session.repository.localStore.preferences.getBoolean("notifications_handled", false)
                                    && MainViewModel.isHomeUrl(pageUrl)) {
                                viewModel.setPendingUrl(pageUrl);
                            } else {
                                viewModel.openUrl(pageUrl);
                                if (MainViewModel.isHomeUrl(pageUrl)) {
                                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectivityLoop(3, viewModel));
                                }
                            }
                            // Visibility moves from NOT_SHOWN to VISIBLE only when the hint is
                            // allowed, and this runs for every routed URL whichever branch was
                            // taken; any other visibility value is left alone.
                            MutableStateFlow visibilityState = viewModel.visibilityFlow;
                            if (showHint && visibilityState.getValue() == VisibilityState.NOT_SHOWN) {
                                visibilityState.setValue(VisibilityState.VISIBLE);
                            }
                        }
                    }
                    // Host tracking uses the raw argument, not the screen-URL fallback, so a null
                    // URL leaves the recorder unchanged. A host counts as allowed only if
                    // isAllowedHost accepts it, checked against currentHost (or baseHost when that
                    // is null), and it does not match the external marker.
                    NavigationRecorder tracker = presenter.internalFlowTracker;
                    if (url != null) {
                        String host = NavigationPolicy.extractHost(url);
                        if (host != null) {
                            boolean external = NavigationPolicy.matchesExternalMarker(host);
                            String baseHost = tracker.baseHost;
                            String currentHost = tracker.currentHost;
                            boolean allowed = true;
                            if (!NavigationPolicy.isAllowedHost(host, baseHost, currentHost == null ? baseHost : currentHost, tracker.allowedHosts) || external) {
                                allowed = false;
                            }
                            boolean away = tracker.away;
                            // Only an allowed host changes the recorder. Normal browsing just
                            // records it, a leaving flag is cleared, and away ends with both flags
                            // and fallbackHost cleared. With leaving and away both true the second
                            // branch wins, so away stays set.
                            if (!away && !tracker.leaving && allowed) {
                                tracker.currentHost = host;
                                tracker.onHostChanged(host);
                            } else if (tracker.leaving && allowed) {
                                tracker.currentHost = host;
                                tracker.onHostChanged(host);
                                tracker.leaving = false;
                            } else if (away && allowed) {
                                tracker.currentHost = host;
                                tracker.onHostChanged(host);
                                tracker.leaving = false;
                                tracker.away = false;
                                tracker.fallbackHost = null;
                            }
                        }
                    }
                    if (presenter.controller != null) {
                        presenter.showContent();
                    }
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    // Content is hidden before the error is classified, even when no error screen
                    // follows.
                    WebError error = (WebError) p0;
                    WebViewPresenter presenter = (WebViewPresenter) boundReceiver;
                    if (presenter.controller != null) {
                        presenter.hideContent();
                    }
                    MainViewModel viewModel = presenter.getViewModel();
                    if (viewModel != null) {
                        String description = "";
                        String errorDescription = error.description;
                        // A description containing ERR_NETWORK_CHANGED, in any letter case, shows
                        // no error screen at all; a null description is treated as empty.
                        if (!StringsKt.contains(errorDescription == null ? "" : errorDescription, "ERR_NETWORK_CHANGED", true)) {
                            if (viewModel.isNetworkAvailable()) {
                                if (errorDescription != null) {
                                    description = errorDescription;
                                }
                                // Offline, an ignored code, or a description naming a connection
                                // failure all end in the no-internet screen; only the remaining
                                // errors are classed by host below. All description checks ignore
                                // case.
                                if (!CollectionsKt.contains(MainViewModel.ignoredErrorCodes, error.code)
                                        && !StringsKt.contains(description, "ERR_NETWORK_CHANGED", true)
                                        && !StringsKt.contains(description, "ERR_INTERNET_DISCONNECTED", true)
                                        && !StringsKt.contains(description, "ERR_NAME_NOT_RESOLVED", true)
                                        && !StringsKt.contains(description, "ERR_ADDRESS_UNREACHABLE", true)
                                        && !StringsKt.contains(description, "ERR_CONNECTION", true)
                                        && !StringsKt.contains(description, "ERR_TIMED_OUT", true)) {
                                    // The failing host is the lowercased host of a non-blank error
                                    // URL; a blank URL or one without a host gives null.
                                    String failingUrl = error.url;
                                    String failingHost;
                                    if (failingUrl != null) {
                                        if (StringsKt.isBlank(failingUrl)) {
                                            failingUrl = null;
                                        }
                                        if (failingUrl != null) {
                                            Uri uri = Uri.parse(failingUrl);
                                            if (uri != null) {
                                                String uriHost = uri.getHost();
                                                if (uriHost != null) {
                                                    failingHost = uriHost.toLowerCase(Locale.ROOT);
                                                } else {
                                                    failingHost = null;
                                                }
                                            } else {
                                                failingHost = null;
                                            }
                                        } else {
                                            failingHost = null;
                                        }
                                    } else {
                                        failingHost = null;
                                    }
                                    // Example: with getBaseUrl giving example.com, a failure on
                                    // api.example.com counts as the site and offers logout, while
                                    // one on other.com offers back. A null host on either side
                                    // also takes the logout branch.
                                    String siteHost = null;
                                    String host = viewModel.getBaseUrl();
                                    if (host != null) {
                                        siteHost = host.toLowerCase(Locale.ROOT);
                                    }
                                    // An error on a foreign host offers "back"; one on the site itself offers "logout".
                                    if (failingHost != null && siteHost != null && !failingHost.equals(siteHost)
                                            && !StringsKt.endsWith(failingHost, ".".concat(siteHost), false)) {
                                        viewModel.showError(viewModel.getScreenUrl(), R.string.web_error_generic, R.string.back, BackAction.INSTANCE);
                                    } else {
                                        viewModel.showError(viewModel.getScreenUrl(), R.string.web_error_restricted, R.string.logout, LogoutAction.INSTANCE);
                                    }
                                } else {
                                    MainViewModel.showNoInternet(viewModel);
                                }
                            } else {
                                MainViewModel.showNoInternet(viewModel);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    int messageRes = ((Number) p0).intValue();
                    ((WebViewPresenter) boundReceiver).showToast(messageRes);
                    return Unit.INSTANCE;
                }
            // Emits a refresh event through tryEmit, which returns at once instead of suspending.
            case 8:
                {
                    ((MainViewModel) boundReceiver).mutableEvents.tryEmit(RefreshEvent.INSTANCE);
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    // Routes like case 5, but without cookie flushing or host tracking. A URL is
                    // also parked as pending while the screen state is a ScreenState, and when
                    // offline it is dropped without an error screen.
                    String url = (String) p0;
                    String target = null;
                    MainViewModel viewModel = ((WebViewPresenter) boundReceiver).getViewModel();
                    if (viewModel != null && url != null) {
                        if (!StringsKt.isBlank(url)) {
                            target = url;
                        }
                        if (target != null) {
                            if (StringsKt.contains(target, "/players/android_push_menu/", false)) {
                                viewModel.openPushMenu();
                            } else if (!viewModel.session.repository.localStore.preferences.getBoolean("notifications_handled", false)
                                    && MainViewModel.isHomeUrl(target)) {
                                viewModel.setPendingUrl(target);
                            } else if (viewModel.screenState.getValue() instanceof ScreenState) {
                                viewModel.setPendingUrl(target);
                            } else if (viewModel.isNetworkAvailable()) {
                                viewModel.openUrl(target);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Cases 11, 12, 13 and the default hand the argument to an ActivityResultLauncher: a
            // String for 11 and the default, a String array for 12, an Intent for 13. Index 10 has
            // no case and so lands in the default branch.
            case 11:
                {
                    String input = (String) p0;
                    ((ActivityResultLauncher) boundReceiver).launch(input);
                    return Unit.INSTANCE;
                }
            case 12:
                {
                    String[] inputs = (String[]) p0;
                    ((ActivityResultLauncher) boundReceiver).launch(inputs);
                    return Unit.INSTANCE;
                }
            case 13:
                {
                    Intent intent = (Intent) p0;
                    ((ActivityResultLauncher) boundReceiver).launch(intent);
                    return Unit.INSTANCE;
                }
            default:
                {
                    String input = (String) p0;
                    ((ActivityResultLauncher) boundReceiver).launch(input);
                    return Unit.INSTANCE;
                }
        }
    }
}
