/*
 * Hosts a WebView in a fragment and connects it with a WebViewPresenter and MainViewModel.
 * onCreate registers five activity-result launchers and the Facebook login callback. onViewCreated
 * either reuses the WebView that presenter.retainedState holds or builds a configured one, then
 * wires the clients, JS bridge, bottom sheet, back handling, insets and three flow collectors, and
 * loads a start URL. Google and Facebook tokens both end in signIn. onDestroyView clears
 * presenter.controller and either parks the WebView in presenter.retainedState, when isDetaching
 * is set, or destroys it.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.function.Consumer;

import app.auth.ExternalAuthCoordinator;
import app.auth.ExternalAuthRequest;
import app.auth.SignInAction;
import app.binding.WebViewBinding;
import app.connectivity.MainViewModel;
import app.connectivity.VisibilityState;
import app.webdownload.BlobDownloadReadyHandler;
import app.state.NavigateBack;
import app.state.NavigateHome;
import app.state.OpenUrlEvent;
import app.state.RefreshEvent;
import app.state.ScreenLoadUrl;
import app.state.ShowNotificationsEvent;
import app.state.ShowToastEvent;
import app.state.WebScreenState;
import app.webview.ActivityLaunchers;
import app.webview.AttachedState;
import app.webview.BottomSheetClickListener;
import app.webview.CallbackAction;
import app.webview.ErrorMessageAction;
import app.webview.FallbackUrlFunction;
import app.webview.NotificationClickListener;
import app.webview.RetainedWebViewState;
import app.webview.WebActionInvoker;
import app.webview.WebDownloadListener;
import app.webview.WebViewFunctionReference;
import app.webview.WebViewPresenter;
import app.webclient.AppWebChromeClient;
import app.webclient.FullscreenChromeClient;
import app.webclient.Launchers;
import app.webclient.MainWebViewClient;
import app.webclient.PageCallbacks;
import app.webclient.WebViewConfig;
import app.webclient.WebViewHandlers;
import bridge.JsBridge;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.Flow;
import provider.AuthProvider;
import web.navigation.NavigationPolicy;
import web.navigation.NavigationRecorder;
import web.navigation.WebNavigationCallbacks;

/**
 * The web screen: hosts the tenant's site in a WebView and wires the web layer (WebViewPresenter,
 * the clients, the JS bridge, the sheets) to MainViewModel.
 */
public final class WebViewFragment extends HiltFragmentBase {

    /**
     * Not assigned in this class; it must be set before onViewCreated, whose first step
     * dereferences it.
     */
    public WebViewPresenter webViewController;
    /**
     * Resolves MainViewModel from this fragment's own ViewModelStore on the first getValue() and
     * returns that same instance afterwards.
     */
    public final ViewModelLazy viewModel;

    /**
     * Facebook login results reach this only through onActivityResult below, which forwards them.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Assigned in onCreate; onViewCreated wraps each one into a WebActionInvoker for the web
     * layer.
     */
    private ActivityResultLauncher<String> notificationsLauncher;
    private ActivityResultLauncher<String[]> mediaLauncher;
    private ActivityResultLauncher<Intent> chooserLauncher;
    private ActivityResultLauncher<String> cameraLauncher;
    private ActivityResultLauncher<Intent> googleSignInLauncher;

    public WebViewFragment() {
        super(2);
        viewModel = new ViewModelLazy(JvmClassMappingKt.getKotlinClass(MainViewModel.class),
                this::getViewModelStore, this::getDefaultViewModelProviderFactory);
    }

    public final WebViewPresenter getWebViewController() {
        return webViewController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration sits in onCreate because the Activity Result API throws if a fragment
        // registers after it has started. Indices 0 to 3 select the branch inside
        // WebViewResultCallback.
        notificationsLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new WebViewResultCallback(this, 0));
        mediaLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new WebViewResultCallback(this, 1));
        chooserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new WebViewResultCallback(this, 2));
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new WebViewResultCallback(this, 3));
        googleSignInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onGoogleSignInResult);
        // Cancel and error are ignored, so the page gets no sign-in call unless login succeeds.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                signIn(AuthProvider.FACEBOOK, result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebViewPresenter presenter = webViewController;
        MainViewModel vm = (MainViewModel) viewModel.getValue();
        WebViewBinding binding = new WebViewBinding(view);
        // Missing arguments and a missing key both yield false, which hides the change-company
        // button.
        boolean showChangeCompany = getArguments() != null && getArguments().getBoolean("showChangeCompanyButton");

        // A WebView kept while the PDF preview was shown comes back with its page; otherwise a new one.
        RetainedWebViewState retained = presenter.retainedState;
        WebView webView;
        if (retained != null) {
            webView = retained.webView;
            // The retained view may still have a parent, and addView below throws for a view that
            // already has one.
            WebViewPresenter.detachFromParent(webView);
            // Resetting these means the next onDestroyView destroys the view unless isDetaching is
            // set again.
            presenter.retainedState = null;
            presenter.isDetaching = false;
            presenter.pendingLoad = false;
        } else {
            // Only a new WebView needs these settings; a retained one keeps the settings it was
            // given.
            webView = new WebView(requireContext());
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setSupportMultipleWindows(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setUseWideViewPort(true);
            // Appends a fixed marker to the default agent, so the site can tell requests from the
            // app.
            settings.setUserAgentString(settings.getUserAgentString() + " Android App ValnoNiaPro");
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        binding.webViewContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The numbers 11 to 14 select the launch case inside WebActionInvoker. The constructor
        // order puts notifications, media, chooser and camera into the fields read later.
        ActivityLaunchers launchers = new ActivityLaunchers(launcher(notificationsLauncher, 11),
                launcher(mediaLauncher, 12), launcher(chooserLauncher, 13), launcher(cameraLauncher, 14));
        // onResume and onEvent reach the WebView and launchers through this; onDestroyView reads
        // it back and clears it.
        presenter.controller = new AttachedState(this, binding, webView, vm, showChangeCompany, launchers);
        NavigationRecorder tracker = presenter.internalFlowTracker;
        String baseUrl = vm.getBaseUrl();
        // A null base URL leaves baseHost null.
        tracker.baseHost = baseUrl != null ? NavigationPolicy.extractHost(NavigationPolicy.normalizeUrl(baseUrl)) : null;

        ExternalAuthCoordinator externalAuth = presenter.externalAuthCoordinator;
        // onDestroyView clears state again, so the coordinator stops holding this fragment between
        // views.
        externalAuth.launcher = googleSignInLauncher;
        externalAuth.state = new ExternalAuthRequest(this,
                new WebViewFunctionReference(0, presenter, WebViewPresenter.class, "reload", "reload()V", 0, 0, 1));

        WebViewHandlers handlers = presenter.handlers;
        // Its onNotificationsMenuRequested handler is also handed to the JS bridge below.
        WebNavigationCallbacks navigationCallbacks = new WebNavigationCallbacks(
                new FallbackUrlFunction(2, tracker, NavigationRecorder.class, "onInternalFlowNavigationRequested",
                        "onInternalFlowNavigationRequested(Ljava/lang/String;Ljava/lang/String;)V", 0, 0),
                new WebActionInvoker(1, externalAuth, ExternalAuthCoordinator.class, "onExternalAuthRequested",
                        "onExternalAuthRequested(Lprovider/AuthProvider;)V", 0, 0, 1),
                new WebViewFunctionReference(0, vm, MainViewModel.class, "openPushMenu", "openPushMenu()V", 0, 0, 4),
                invoker(presenter, "onOpenExternalLink", 2),
                new ErrorMessageAction(presenter, 0));
        // The numbers 4, 5 and 6 pick the presenter method inside WebActionInvoker, so each number
        // must agree with the name beside it.
        PageCallbacks pageCallbacks = new PageCallbacks(invoker(presenter, "onPageStarted", 4),
                invoker(presenter, "onPageFinished", 5), invoker(presenter, "onPageLoadError", 6));
        JsBridge jsBridge = new JsBridge(presenter, invoker(presenter, "onUrlChanged", 9),
                navigationCallbacks.onNotificationsMenuRequested, new BlobDownloadReadyHandler(presenter));
        // The chrome client gets the media, chooser and camera launchers, but not the
        // notifications one.
        AppWebChromeClient chromeClient = new AppWebChromeClient(
                new FullscreenChromeClient(handlers.fullscreenVideoHandler, requireActivity()), handlers,
                requireContext(), new Launchers(launchers.requestMediaPermissions, launchers.launchFileChooser,
                        launchers.requestCameraPermission), new ErrorMessageAction(presenter, 1), webView,
                navigationCallbacks);
        WebViewConfig config = new WebViewConfig(jsBridge, chromeClient,
                new WebActionInvoker(1, tracker, NavigationRecorder.class, "navigationState",
                        "navigationState(Ljava/lang/String;)Lweb/navigation/WebNavigationState;", 0, 0, 3),
                navigationCallbacks, pageCallbacks);
        webView.setWebViewClient(new MainWebViewClient(presenter.dependencies, config, CookieManager.getInstance()));
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(new WebDownloadListener(presenter, webView));
        // The page's script reaches jsBridge as the global object named Android.
        webView.addJavascriptInterface(jsBridge, "Android");
        // Fullscreen video is drawn into this container, outside the WebView.
        handlers.fullscreenVideoHandler.container = binding.fullscreenContainer;

        BottomSheetBehavior sheet = BottomSheetBehavior.from(binding.hintSheet);
        // The sheet starts hidden; after this, visibilityFlow and the buttons below decide its
        // state.
        sheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheet.addBottomSheetCallback(presenter.bottomSheetCallback);
        presenter.bottomSheet = sheet;
        binding.closeFlowButton.setOnClickListener(new BottomSheetClickListener(presenter, 1));
        binding.changeCompanyButton.setOnClickListener(new BottomSheetClickListener(presenter, 0));
        // Only the visibility depends on the argument; the listener is set either way.
        binding.changeCompanyButton.setVisibility(showChangeCompany ? View.VISIBLE : View.GONE);
        binding.closeSheetButton.setOnClickListener(new BottomSheetClickListener(presenter, 2));
        binding.actionView.setOnClickListener(new NotificationClickListener(vm, 0));
        // An answer to the prompt also puts the sheet away.
        NotificationClickListener allow = new NotificationClickListener(vm, 1);
        NotificationClickListener notNow = new NotificationClickListener(vm, 2);
        binding.buttons.primaryButton.setOnClickListener(v -> {
            allow.onClick(v);
            sheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        });
        binding.buttons.secondaryButton.setOnClickListener(v -> {
            notNow.onClick(v);
            sheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        });

        // The callback is tied to the view's lifecycle owner, so it is removed with the view.
        // Because it is created enabled, it takes every back press while the view lives and leaves
        // the decision to CallbackAction case 0.
        CallbackAction back = new CallbackAction(presenter, this, webView, 0);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        back.invoke(this);
                    }
                });
        // Only the IME bottom inset is passed alongside the system bars, and the third value stays
        // 0. The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, (v, insets) -> {
            Ref.ObjectRef systemBars = new Ref.ObjectRef();
            systemBars.element = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Ref.IntRef ime = new Ref.IntRef();
            ime.element = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            Ref.IntRef none = new Ref.IntRef();
            WebViewPresenter.applyInsetsPadding(systemBars, ime, none, binding.root, 0, 0, 0, 0);
            return insets;
        });

        LifecycleOwner owner = getViewLifecycleOwner();
        // These coroutines run in the view lifecycle's scope, so they stop when the view is
        // destroyed. They keep collecting while the view is merely stopped.
        collect(owner, vm.screenState, state -> {
            WebScreenState screenState = (WebScreenState) state;
            // The state is rendered before any load is decided.
            presenter.render(screenState);
            // The page's own navigations come back here as states; only a new URL is loaded.
            if (screenState instanceof ScreenLoadUrl && !screenState.getUrl().equals(webView.getUrl())) {
                webView.loadUrl(screenState.getUrl());
            }
        });
        // VISIBLE expands the sheet; any other value hides it.
        collect(owner, vm.visibilityFlow, visibility -> sheet.setState(visibility == VisibilityState.VISIBLE
                ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HIDDEN));
        collect(owner, vm.events, event -> onEvent(event, webView));

        // A retained WebView already shows its page, so only a new one gets a start URL.
        if (retained == null) {
            String pending = takePendingPushUrl(vm);
            String start = pending != null ? pending : baseUrl != null ? "https://" + baseUrl : null;
            if (start != null) {
                webView.loadUrl(start);
            }
        }
    }

    // A link that came with a new intent while this screen was showing (a tapped notification) opens here.
    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated runs first and takes the link, so onResume in the same start finds null
        // and does not load it twice.
        String pending = takePendingPushUrl((MainViewModel) viewModel.getValue());
        if (pending != null) {
            // controller is set in onViewCreated, which runs before the first onResume.
            webViewController.controller.webView.loadUrl(pending);
        }
    }

    // The checked pending push link (null for a blank or foreign one), removed from the store once taken.
    private static String takePendingPushUrl(MainViewModel vm) {
        // The value is read before the key is removed. The removal happens even when the link was
        // rejected, so a bad link is not tried again.
        String pending = vm.getPendingPushUrl();
        vm.pushLinkStore.preferences.edit().remove("pending_push_url").apply();
        return pending;
    }

    /**
     * Dispatches by event class; any other class is ignored.
     */
    private void onEvent(Object event, WebView webView) {
        WebViewPresenter presenter = webViewController;
        if (event instanceof ShowToastEvent) {
            Toast.makeText(requireContext(), ((ShowToastEvent) event).message, Toast.LENGTH_SHORT).show();
        } else if (event instanceof OpenUrlEvent) {
            webView.loadUrl(((OpenUrlEvent) event).url);
            ((MainViewModel) viewModel.getValue()).openUrl(((OpenUrlEvent) event).url);
        } else if (event instanceof NavigateBack) {
            // false means the page has nothing left to go back to, so the activity closes.
            if (!presenter.handleBack(webView)) {
                requireActivity().finish();
            }
        } else if (event instanceof NavigateHome) {
            presenter.logout();
        } else if (event instanceof RefreshEvent) {
            webView.reload();
        } else if (event instanceof ShowNotificationsEvent) {
            // From API 33 on, posting notifications needs the POST_NOTIFICATIONS runtime
            // permission. Older versions have no such permission, so the current enabled flag goes
            // into the same case 0 callback as if a permission result had arrived.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                presenter.controller.activityLaunchers.requestNotificationsPermission.invoke(
                        Manifest.permission.POST_NOTIFICATIONS);
            } else {
                new WebViewResultCallback(this, 0).onActivityResult(
                        NotificationManagerCompat.from(requireContext()).areNotificationsEnabled());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login delivers its result here; forwarding it is what fires the
        // FacebookCallback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void onGoogleSignInResult(ActivityResult result) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
        // A cancelled or failed sign-in sends nothing.
        if (task.isSuccessful() && task.getResult().getIdToken() != null) {
            // isSuccessful is checked first because getResult throws on a failed task.
            signIn(AuthProvider.GOOGLE, task.getResult().getIdToken());
        }
    }

    // The token goes to the site (/oauth2/google/ or /oauth2/facebook/); SignInAction then reloads.
    private void signIn(AuthProvider provider, String token) {
        // The base URL is read now, when the token arrives.
        SignInAction action = new SignInAction(webViewController.externalAuthCoordinator, provider,
                ((MainViewModel) viewModel.getValue()).getBaseUrl(), token);
        // This uses the fragment's scope rather than the view's, so sign-in continues if the view
        // is recreated and ends only when the fragment is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> action.invoke(continuation));
    }

    @Override
    public void onDestroyView() {
        WebViewPresenter presenter = webViewController;
        // Listeners, controller and auth state are cleared before the WebView is kept or
        // destroyed, so the presenter stops pointing at this view.
        presenter.releaseListeners();
        AttachedState attached = presenter.controller;
        presenter.controller = null;
        presenter.externalAuthCoordinator.state = null;
        // null when onViewCreated never reached its assignment.
        if (attached != null) {
            // Going to the PDF preview keeps the page for the way back.
            if (presenter.isDetaching) {
                WebViewPresenter.detachFromParent(attached.webView);
                // The next onViewCreated takes this back and skips the start load.
                presenter.retainedState = new RetainedWebViewState(attached.webView, attached.viewModel,
                        attached.canShowChangeCompanyButton);
            } else {
                WebViewPresenter.destroyWebView(attached.webView);
            }
        }
        // super runs last, after the WebView has been handled.
        super.onDestroyView();
    }

    /**
     * Wraps launcher.launch as a WebActionInvoker; caseIndex must match that launch case inside
     * WebActionInvoker.
     */
    private static WebActionInvoker launcher(ActivityResultLauncher<?> launcher, int caseIndex) {
        return new WebActionInvoker(1, launcher, ActivityResultLauncher.class, "launch", "launch(Ljava/lang/Object;)V",
                0, 0, caseIndex);
    }

    /**
     * The descriptor is built from the name with one Object parameter, so the named presenter
     * method must fit that shape.
     */
    private static WebActionInvoker invoker(WebViewPresenter presenter, String name, int caseIndex) {
        return new WebActionInvoker(1, presenter, WebViewPresenter.class, name,
                name + "(Ljava/lang/Object;)V", 0, 0, caseIndex);
    }

    /**
     * Launches one coroutine in the owner's lifecycle scope that passes each emitted value to
     * action. It ends when that scope is cancelled as the owner is destroyed.
     */
    private static void collect(LifecycleOwner owner, Flow<?> flow, Consumer<Object> action) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> flow.collect((value, c) -> {
                    action.accept(value);
                    return Unit.INSTANCE;
                }, continuation));
    }
}
