package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.lifecycle.u0_2;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.jallaren.boxbattlepro.R;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import sa.t0_2;

import v3.x_2;
import v3.y_2;

import va.f0_2;

import y2.h0_2;

import app.auth.ChangeCompanyHolder;
import auth.ChangeCompanyProvider;
import app.auth.ChangeCompanyState;
import hosts.HostState;
import hosts.HostTracker;
import hosts.HostUtils;
import login.AuthProvider;
import viewmodel.PushUrlTask;
import app.connectivity.VisibilityState;
import viewmodel.WebViewModel;
import webui.BackAction;
import webui.ErrorState;
import webui.LoadUrlEvent;
import webui.LogoutAction;
import webui.RefreshAction;
import webui.RetryAction;
import webui.WebError;

/**
 * One function-reference class serves several bound callbacks. caseIndex picks the body, and each
 * case casts the receiver in h to its own type.
 */
public final class WebActionInvoker extends ja.h_2 implements ia.l {
    // Selects which bound function this reference calls on the receiver in field h.
    public final int caseIndex;

    /**
     * caseIndex must match the receiver type given here. A mismatch shows up only later, as a
     * ClassCastException when i runs.
     */
    public WebActionInvoker(int arity, Object receiver, Class owner, String name, String signature, int flags, int mode, int caseIndex) {
        super(arity, receiver, owner, name, signature, flags, mode);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object i(Object p0) {
        // Every case returns the shared unit value except case 3, which returns a new HostState.
        // Indices above 13 fall to the default branch.
        switch (this.caseIndex) {
            case 0:
                {
                    int messageRes = ((Number) p0).intValue();
                    ((WebViewPresenter) h).showToast(messageRes);
                    return u9.m_2.a;
                }
            case 1:
                {
                    AuthProvider provider = (AuthProvider) p0;
                    ChangeCompanyHolder holder = (ChangeCompanyHolder) h;
                    ChangeCompanyState state = holder.state;
                    // When no state is held, the call does nothing and still returns unit.
                    if (state != null) {
                        int ordinal = provider.ordinal();
                        // Ordinal 0 goes to Google sign-in and ordinal 1 to Facebook login. Any
                        // other ordinal throws.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                throw new c2.c_2();
                            }
                            // Facebook login
                            j1.v_2 fragment = state.fragment;
                            y_2 loginManager = y_2.a();
                            Collection collection = v9.k.M(new String[]{"email", "public_profile"});
                            // The read request fails fast if y_2.b classes any requested
                            // permission as publish or manage.
                            for (String permission : (Collection<String>) collection) {
                                if (y_2.b(permission)) {
                                    String message = a0.f_2.j("Cannot pass a publish or manage permission (", permission,
                                            ") to a request for read authorization");
                                    throw new y2.m_2(message);
                                }
                            }
                            String nonce = UUID.randomUUID().toString();
                            // The nonce must be non-empty and contain no spaces.
                            if ((nonce.length() == 0 ? 0 : (ra.j_2.Y(nonce, ' ', 0, 6) >= 0 ? 1 : 0) ^ 1) == 0) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            HashSet permissions = new HashSet<>(collection);
                            // "openid" is always added to the two read permissions, so the request
                            // carries three.
                            permissions.add("openid");
                            Set readPermissions = Collections.unmodifiableSet(permissions);
                            // The request gets its own unmodifiable copy of the permission set.
                            Set requestPermissions = Collections.unmodifiableSet(new HashSet<>(readPermissions));
                            String applicationId = y2.s_2.c();
                            String authId = UUID.randomUUID().toString();
                            v3.p_2 request = new v3.p_2(applicationId, authId, nonce, requestPermissions);
                            Date date = y2.b_2.r;
                            request.l = u3.b_2.n();
                            request.p = null;
                            request.q = false;
                            request.s = false;
                            request.t = false;
                            v3.t_2 logger = x_2.a(fragment.i());
                            // Start-event logging is skipped when there is no logger. Throwables
                            // inside go to r3.a_2.a and are not rethrown, so logging cannot stop
                            // the login launch.
                            if (logger != null) {
                                // request.s is set to false above, so this always picks
                                // "fb_mobile_login_start".
                                String eventName = request.s ? "foa_mobile_login_start" : "fb_mobile_login_start";
                                if (!r3.a_2.b(logger)) {
                                    try {
                                        Bundle bundle = v3.t_2.b(request.k);
                                        try {
                                            JSONObject extrasJson = new JSONObject();
                                            extrasJson.put("login_behavior", "NATIVE_WITH_FALLBACK");
                                            extrasJson.put("request_code", k8.h_2.a(1));
                                            extrasJson.put("permissions", TextUtils.join(",", request.h));
                                            extrasJson.put("default_audience", k8.h_2.m(request.i));
                                            extrasJson.put("isReauthorize", request.l);
                                            String facebookVersion = logger.c;
                                            if (facebookVersion != null) {
                                                extrasJson.put("facebookVersion", facebookVersion);
                                            }
                                            int targetApp = request.r;
                                            if (targetApp != 0) {
                                                extrasJson.put("target_app", k8.h_2.e(targetApp));
                                            }
                                            // If building the JSON fails, the event is still
                                            // logged, just without the extras entry.
                                            bundle.putString("6_extras", extrasJson.toString());
                                        } catch (JSONException e) {
                                        }
                                        r4.i_2 eventsLogger = logger.a;
                                        HashSet loggingBehaviors = y2.s_2.a_3;
                                        if (h0_2.c()) {
                                            ((z2.m_2) eventsLogger.h).f(bundle, eventName);
                                        }
                                    } catch (Throwable e) {
                                        r3.a_2.a(e, logger);
                                    }
                                }
                            }
                            int requestCode = k8.h_2.a(1);
                            v3.w_2 callback = new v3.w_2(loginManager);
                            HashMap callbacks = m3.i_2.b;
                            // The callback is registered under both locks and only if the request
                            // code has none yet. An existing entry is kept, not replaced.
                            synchronized (m3.i_2.class) {
                                synchronized (m3.i_2.c) {
                                    HashMap staticCallbacks = m3.i_2.b;
                                    if (!staticCallbacks.containsKey(requestCode)) {
                                        staticCallbacks.put(requestCode, callback);
                                    }
                                }
                            }
                            Intent intent = new Intent();
                            intent.setClass(y2.s_2.b(), FacebookActivity.class);
                            intent.setAction(k8.h_2.n(request.g));
                            Bundle extras = new Bundle();
                            extras.putParcelable("request", request);
                            intent.putExtra("com.facebook.LoginFragment:Request", extras);
                            // The activity is started only if it resolves. If it does not, or
                            // starting it throws ActivityNotFoundException, the failure is
                            // reported through y_2.c and then thrown.
                            if (y2.s_2.b().getPackageManager().resolveActivity(intent, 0) != null) {
                                try {
                                    fragment.W(intent, k8.h_2.a(1));
                                    return u9.m_2.a;
                                } catch (ActivityNotFoundException e) {
                                }
                            }
                            y2.m_2 error = new y2.m_2("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
                            y_2.c(fragment.i(), 3, null, error, false, request);
                            throw error;
                        }
                        // Google sign-in
                        Context context = state.fragment.Q();
                        q4.a_2 client = ChangeCompanyProvider.getClient(context);
                        u4.a_2 options = client.d;
                        Context clientContext = client.a;
                        // implementation is 1-based. The value 3 gives the APPAUTH fallback intent
                        // and 4 the plain intent. Every other non-zero value gets the NO_IMPL
                        // action.
                        int implementation = client.d();
                        int implementationIndex = implementation - 1;
                        if (implementation == 0) {
                            // Zero is rejected here with a NullPointerException.
                            throw null;
                        }
                        Intent intent;
                        if (implementationIndex != 2) {
                            if (implementationIndex != 3) {
                                GoogleSignInOptions signInOptions = (GoogleSignInOptions) options;
                                r4.h_2.a.c("getNoImplementationSignInIntent()");
                                intent = r4.h_2.a(clientContext, signInOptions);
                                intent.setAction("com.google.android.gms.auth.NO_IMPL");
                            } else {
                                intent = r4.h_2.a(clientContext, (GoogleSignInOptions) options);
                            }
                        } else {
                            GoogleSignInOptions signInOptions = (GoogleSignInOptions) options;
                            r4.h_2.a.c("getFallbackSignInIntent()");
                            intent = r4.h_2.a(clientContext, signInOptions);
                            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                        }
                        j1.p_2 launcher = holder.launcher;
                        // With no launcher registered, the intent is built but never started.
                        if (launcher != null) {
                            launcher.a(intent);
                        }
                    }
                    return u9.m_2.a;
                }
            case 2:
                {
                    u9.m_2 unit = u9.m_2.a;
                    String url = (String) p0;
                    WebViewPresenter presenter = (WebViewPresenter) h;
                    AttachedState attachedState = presenter.attachedState;
                    // Nothing is opened while the presenter is detached.
                    if (attachedState != null) {
                        j1.v_2 fragment = attachedState.fragment;
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        Object result;
                        // Any Throwable from starting the activity is caught. Only
                        // ActivityNotFoundException shows a toast; other failures are dropped.
                        try {
                            fragment.V(intent);
                            result = unit;
                        } catch (Throwable e) {
                            result = jb.d_2.b(e);
                        }
                        Throwable error = u9.i_2.a(result);
                        if (error != null && error instanceof ActivityNotFoundException) {
                            presenter.showToast(R.string.web_error_generic);
                        }
                    }
                    return unit;
                }
            case 3:
                {
                    String url = (String) p0;
                    HostTracker tracker = (HostTracker) h;
                    String baseHost = tracker.baseHost;
                    Set allowedHosts = v9.j_2.p0(tracker.allowedHosts);
                    // A pending leave counts as away in the snapshot, as well as a completed one.
                    boolean away = tracker.away || tracker.leaving;
                    return new HostState(url, baseHost, allowedHosts, away);
                }
            case 4:
                {
                    String url = (String) p0;
                    WebViewPresenter presenter = (WebViewPresenter) h;
                    HostTracker tracker = presenter.hostTracker;
                    String host;
                    if (url != null) {
                        host = HostUtils.extractHost(url);
                    } else {
                        host = null;
                    }
                    // Moving to an external host marks the tracker away. fallbackHost is recorded
                    // only once: the current host, or else the base host.
                    if (HostUtils.isExternal(host)) {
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
                    WebViewModel viewModel = presenter.getViewModel();
                    if (viewModel != null) {
                        // A null URL falls back to the view model's current URL.
                        if (url == null) {
                            url = viewModel.getCurrentUrl();
                        }
                        // Offline shows the no-internet error with retry. If an error screen is
                        // already showing, no load event is sent, so the error stays visible.
                        if (!viewModel.isOnline()) {
                            viewModel.showError(url, R.string.web_error_no_internet, R.string.retry, RetryAction.INSTANCE);
                        } else if (!(viewModel.screen.state.g() instanceof ErrorState)) {
                            f0_2 loadEvents = viewModel.loadEvents;
                            LoadUrlEvent event = new LoadUrlEvent(url);
                            loadEvents.j(null, event);
                        }
                    }
                    if (presenter.attachedState != null) {
                        presenter.syncState();
                    }
                    return u9.m_2.a;
                }
            case 5:
                {
                    String url = (String) p0;
                    WebViewPresenter presenter = (WebViewPresenter) h;
                    // Cookies are flushed first, so they are persisted before any follow-up load.
                    CookieManager.getInstance().flush();
                    WebViewModel viewModel = presenter.getViewModel();
                    if (viewModel != null) {
                        AttachedState attachedState = presenter.attachedState;
                        boolean showHint;
                        if (attachedState != null) {
                            showHint = attachedState.showHint;
                        } else {
                            RetainedWebViewState retainedState = presenter.retainedState;
                            // Detached with no retained state means no hint.
                            showHint = retainedState != null ? retainedState.showHint : false;
                        }
                        String pageUrl;
                        if (url == null) {
                            pageUrl = viewModel.getCurrentUrl();
                        } else {
                            pageUrl = url;
                        }
                        if (!viewModel.isOnline()) {
                            viewModel.showError(pageUrl, R.string.web_error_no_internet, R.string.retry, RetryAction.INSTANCE);
                        } else if (pageUrl != null && !ra.j_2.b0(pageUrl)) {
                            // The push-menu path is checked before anything else. Notification
                            // URLs are held as pending until "notifications_handled" is true.
                            if (ra.j_2.T(pageUrl, "/players/android_push_menu/", false)) {
                                viewModel.openPushMenu();
                            } else if (!viewModel.repository.settings.store.preferences.getBoolean("notifications_handled", false)
                                    && WebViewModel.isNotificationUrl(pageUrl)) {
                                viewModel.setPendingUrl(pageUrl);
                            } else {
                                viewModel.loadUrl(pageUrl);
                                if (WebViewModel.isNotificationUrl(pageUrl)) {
                                    sa.v_2.i(u0_2.g(viewModel), null, new PushUrlTask(viewModel, null, 3), 3);
                                }
                            }
                            f0_2 visibilityState = viewModel.visibilityState;
                            // The hint becomes visible only from NOT_SHOWN. Any other visibility
                            // state is left as it is.
                            if (showHint && visibilityState.g() == VisibilityState.NOT_SHOWN) {
                                visibilityState.j(null, VisibilityState.VISIBLE);
                            }
                        }
                    }
                    HostTracker tracker = presenter.hostTracker;
                    if (url != null) {
                        String host = HostUtils.extractHost(url);
                        if (host != null) {
                            boolean external = HostUtils.isExternal(host);
                            String baseHost = tracker.baseHost;
                            String currentHost = tracker.currentHost;
                            boolean allowed = true;
                            // An external host is never treated as allowed, even if isAllowed
                            // accepts it.
                            if (!HostUtils.isAllowed(host, baseHost, currentHost == null ? baseHost : currentHost, tracker.allowedHosts) || external) {
                                allowed = false;
                            }
                            boolean away = tracker.away;
                            // An allowed host always becomes the current host. From leaving it
                            // clears only leaving. From away it also clears away and fallbackHost.
                            // A disallowed host leaves the tracker unchanged.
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
                    if (presenter.attachedState != null) {
                        presenter.syncState();
                    }
                    return u9.m_2.a;
                }
            case 6:
                {
                    WebError error = (WebError) p0;
                    WebViewPresenter presenter = (WebViewPresenter) h;
                    // Load-failure handling on the presenter runs only while it is attached. The
                    // error screen is decided separately below.
                    if (presenter.attachedState != null) {
                        presenter.onLoadFailed();
                    }
                    WebViewModel viewModel = presenter.getViewModel();
                    if (viewModel != null) {
                        String description = "";
                        String errorDescription = error.description;
                        // An ERR_NETWORK_CHANGED description is matched ignoring case and shows no
                        // error at all.
                        if (!ra.j_2.T(errorDescription == null ? "" : errorDescription, "ERR_NETWORK_CHANGED", true)) {
                            if (viewModel.isOnline()) {
                                if (errorDescription != null) {
                                    description = errorDescription;
                                }
                                // When offline, or when the code or description looks like a
                                // network failure, the shared network error is shown instead of a
                                // site error.
                                if (!v9.j_2.U(WebViewModel.NETWORK_ERROR_CODES, error.code)
                                        && !ra.j_2.T(description, "ERR_NETWORK_CHANGED", true)
                                        && !ra.j_2.T(description, "ERR_INTERNET_DISCONNECTED", true)
                                        && !ra.j_2.T(description, "ERR_NAME_NOT_RESOLVED", true)
                                        && !ra.j_2.T(description, "ERR_ADDRESS_UNREACHABLE", true)
                                        && !ra.j_2.T(description, "ERR_CONNECTION", true)
                                        && !ra.j_2.T(description, "ERR_TIMED_OUT", true)) {
                                    String failingUrl = error.url;
                                    String failingHost;
                                    if (failingUrl != null) {
                                        // A blank failing URL counts as having no host.
                                        if (ra.j_2.b0(failingUrl)) {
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
                                    String siteHost = null;
                                    String host = viewModel.getHost();
                                    if (host != null) {
                                        siteHost = host.toLowerCase(Locale.ROOT);
                                    }
                                    // An error on a foreign host offers "back"; one on the site itself offers "logout".
                                    if (failingHost != null && siteHost != null && !failingHost.equals(siteHost)
                                            && !ra.r_2.N(failingHost, ".".concat(siteHost), false)) {
                                        viewModel.showError(viewModel.getCurrentUrl(), R.string.web_error_generic, R.string.back, BackAction.INSTANCE);
                                    } else {
                                        viewModel.showError(viewModel.getCurrentUrl(), R.string.web_error_restricted, R.string.logout, LogoutAction.INSTANCE);
                                    }
                                } else {
                                    WebViewModel.showNetworkError(viewModel);
                                }
                            } else {
                                WebViewModel.showNetworkError(viewModel);
                            }
                        }
                    }
                    return u9.m_2.a;
                }
            case 7:
                {
                    int messageRes = ((Number) p0).intValue();
                    ((WebViewPresenter) h).showToast(messageRes);
                    return u9.m_2.a;
                }
            case 8:
                {
                    String url = (String) p0;
                    ((WebViewModel) h).actions.p(RefreshAction.INSTANCE);
                    return u9.m_2.a;
                }
            case 9:
                {
                    String url = (String) p0;
                    String target = null;
                    WebViewModel viewModel = ((WebViewPresenter) h).getViewModel();
                    // A null or blank URL is ignored.
                    if (viewModel != null && url != null) {
                        if (!ra.j_2.b0(url)) {
                            target = url;
                        }
                        if (target != null) {
                            Set errorCodes = WebViewModel.NETWORK_ERROR_CODES;
                            if (ra.j_2.T(target, "/players/android_push_menu/", false)) {
                                viewModel.openPushMenu();
                            } else if (!viewModel.repository.settings.store.preferences.getBoolean("notifications_handled", false)
                                    && WebViewModel.isNotificationUrl(target)) {
                                viewModel.setPendingUrl(target);
                            } else if (viewModel.screen.state.g() instanceof ErrorState) {
                                viewModel.setPendingUrl(target);
                            } else if (viewModel.isOnline()) {
                                viewModel.loadUrl(target);
                            }
                        }
                    }
                    return u9.m_2.a;
                }
            case 10:
                {
                    Throwable cause = (Throwable) p0;
                    ((t0_2) h).l(cause);
                    return u9.m_2.a;
                }
            case 11:
                {
                    String input = (String) p0;
                    ((g.c_2) h).a(input);
                    return u9.m_2.a;
                }
            case 12:
                {
                    String[] inputs = (String[]) p0;
                    ((g.c_2) h).a(inputs);
                    return u9.m_2.a;
                }
            case 13:
                {
                    Intent intent = (Intent) p0;
                    ((g.c_2) h).a(intent);
                    return u9.m_2.a;
                }
            default:
                {
                    String input = (String) p0;
                    ((g.c_2) h).a(input);
                    return u9.m_2.a;
                }
        }
    }
}
