/*
 * Drives a WebView screen: it renders screen states into the bound layout, handles the back key,
 * steers in-page flows tracked by the navigation recorder, tries to close page overlays through
 * injected JavaScript, and signs the user out. Several members reach the views through
 * requireController, so they need an attached controller and throw IllegalStateException
 * otherwise. getViewModel, showToast and releaseListeners work without one. The recorder's away,
 * leaving and host fields are shared state: handleBack reads away and leaving to choose between
 * flow handling and plain history, handleFlow clears them once the target page is reached, and
 * showContent sets the close-flow button from away. destroyWebView and detachFromParent are static
 * helpers that need no presenter.
 */
package app.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jallaren.boxbattlepro.R;

import java.util.Date;

import androidx.core.graphics.Insets;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.auth.ExternalAuthCoordinator;
import app.auth.SignInClientFactory;
import app.binding.ButtonsBinding;
import app.binding.WebViewBinding;
import app.connectivity.MainViewModel;
import app.connectivity.VisibilityState;
import app.state.WebScreenState;
import app.state.ScreenLoadUrl;
import app.state.ScreenState;
import app.state.ScreenInitial;
import app.state.ScreenError;
import app.webdownload.DownloadController;
import scripts.ScriptInjector;
import app.webclient.WebViewDependencies;
import app.webclient.WebViewHandlers;
import web.navigation.NavigationRecorder;
import web.navigation.LoadReturnUrl;
import web.navigation.NavigationHide;
import web.navigation.NavigationPolicy;
import web.navigation.NavigationShow;

public final class WebViewPresenter {
    public final WebViewDependencies dependencies;
    public final WebViewHandlers handlers;
    public final LogoutCleaner logoutCleaner;
    public final NavigationRecorder internalFlowTracker;
    public final DownloadController downloadController;
    public final ExternalAuthCoordinator externalAuthCoordinator;
    public final ScriptInjector webInjectedScripts;
    /**
     * Holds the binding, WebView, fragment and view model of the attached screen. While it is
     * null, requireController throws.
     */
    public AttachedState controller;
    /**
     * Fallback source of the view model for getViewModel when no controller is attached.
     */
    public RetainedWebViewState retainedState;
    public ViewCallbackListener callbackListener;
    /**
     * releaseListeners removes bottomSheetCallback from this behavior and then clears the
     * reference.
     */
    public BottomSheetBehavior bottomSheet;
    public boolean pendingLoad;
    public final Rect visibleRect = new Rect();
    public final int[] locationOnScreen = new int[2];
    public boolean isDetaching = false;
    /**
     * Created once per presenter, so the same instance can later be passed to
     * removeBottomSheetCallback in releaseListeners.
     */
    public final PromptSheetCallback bottomSheetCallback = new PromptSheetCallback(this);

    public WebViewPresenter(WebViewDependencies dependencies, WebViewHandlers handlers, LogoutCleaner logoutCleaner, NavigationRecorder internalFlowTracker, DownloadController downloadController, ExternalAuthCoordinator externalAuthCoordinator, ScriptInjector webInjectedScripts) {
        this.dependencies = dependencies;
        this.handlers = handlers;
        this.logoutCleaner = logoutCleaner;
        this.internalFlowTracker = internalFlowTracker;
        this.downloadController = downloadController;
        this.externalAuthCoordinator = externalAuthCoordinator;
        this.webInjectedScripts = webInjectedScripts;
    }

    /**
     * Padding is the base padding plus the system bar insets on left, top and right. The holders
     * are read at call time, so later changes to their elements take effect on the next call.
     * Example: system bottom 48, imeBottom 300, extraBottom 0 and paddingBottom 16 give a bottom
     * padding of 300 + 16 = 316.
     */
    public static final void applyInsetsPadding(Ref.ObjectRef systemBarInsets, Ref.IntRef imeBottom, Ref.IntRef extraBottom, CoordinatorLayout coordinatorLayout, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Bottom padding uses the largest of the system bottom inset and the two extra insets
        int maxBottom = Math.max(((Insets) systemBarInsets.element).bottom, Math.max(imeBottom.element, extraBottom.element));
        Insets insets = (Insets) systemBarInsets.element;
        coordinatorLayout.setPadding(paddingLeft + insets.left, paddingTop + insets.top, paddingRight + insets.right, maxBottom + paddingBottom);
    }

    /**
     * Removes click listeners and the bottom sheet callback so the views stop calling into this
     * presenter. Each step checks for null, so it also runs with no controller attached. The
     * controller itself is left in place.
     */
    public final void releaseListeners() {
        BottomSheetBehavior bottomSheetBehavior = this.bottomSheet;
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback);
        }
        AttachedState attachedState = this.controller;
        WebViewBinding webViewBinding = attachedState != null ? attachedState.binding : null;
        ButtonsBinding buttonsBinding = webViewBinding != null ? webViewBinding.buttons : null;
        if (buttonsBinding != null) {
            buttonsBinding.primaryButton.setOnClickListener(null);
            buttonsBinding.secondaryButton.setOnClickListener(null);
        }
        AttachedState attachedState2 = this.controller;
        WebViewBinding webViewBinding2 = attachedState2 != null ? attachedState2.binding : null;
        View view = webViewBinding2 != null ? webViewBinding2.actionView : null;
        if (view != null) {
            view.setOnClickListener(null);
        }
        // With the reference gone, a second call skips the callback removal.
        this.bottomSheet = null;
    }

    /**
     * Calling a member that goes through here before attach, or after the controller is cleared,
     * ends in IllegalStateException.
     */
    public final AttachedState requireController() {
        AttachedState attachedState = this.controller;
        if (attachedState != null) {
            return attachedState;
        }
        throw new IllegalStateException("WebViewController is not attached.");
    }

    /**
     * The attached controller's view model wins. The retained state's view model is the fallback,
     * and null comes back when neither exists.
     */
    public final MainViewModel getViewModel() {
        AttachedState attachedState = this.controller;
        MainViewModel mainViewModel = attachedState != null ? attachedState.viewModel : null;
        if (mainViewModel != null) {
            return mainViewModel;
        }
        RetainedWebViewState retainedWebViewState = this.retainedState;
        if (retainedWebViewState != null) {
            return retainedWebViewState.viewModel;
        }
        return null;
    }

    // Tries to close an overlay in the page: Escape key, close controls, or history back on viewer pages
    public final void closeOverlay(WebView webView, Function0 callback) {
        // Shared by both ScriptCallback instances and by the failure path below, so all three see
        // one flag. The failure path only invokes callback if the flag is still false, and it sets
        // the flag first.
        final Ref.BooleanRef actionState = new Ref.BooleanRef();
        Object result;
        try {
            // The script fires Escape keydown events on document and window. It then clicks the
            // first visible control whose class, aria-label or title contains a close marker, then
            // the first visible control whose label or text contains a close text. Last, it goes
            // back in history on pdf, preview or viewer URLs when history exists. It yields true
            // when it acted and false otherwise, including when it throws.
            webView.evaluateJavascript("(function() {\n  try {\n    function isVisible(element) {\n      if (!element) return false;\n      var style = window.getComputedStyle(element);\n      if (!style || style.display === 'none' || style.visibility === 'hidden') return false;\n      var rect = element.getBoundingClientRect();\n      return rect.width > 0 && rect.height > 0;\n    }\n\n    function dispatchEscape(target) {\n      try {\n        target.dispatchEvent(new KeyboardEvent('keydown', {\n          key: 'Escape',\n          code: 'Escape',\n          keyCode: 27,\n          which: 27,\n          bubbles: true,\n          cancelable: true\n        }));\n      } catch (e) {}\n    }\n\n    function closeByAttributesOrText() {\n      var attributeControls = document.querySelectorAll(\n        'button, a, [role=\"button\"], [aria-label], [title], [class]'\n      );\n      var closeMarkers = [\n        'close',\n        'cancel',\n        'dismiss'\n      ];\n      var closeTexts = [\n        'close',\n        'back',\n        'cancel',\n        String.fromCharCode(0x00d7),\n        String.fromCharCode(0x2715),\n        String.fromCharCode(0x2716),\n        String.fromCharCode(0x0437, 0x0430, 0x043a, 0x0440, 0x044b, 0x0442, 0x044c),\n        String.fromCharCode(0x043d, 0x0430, 0x0437, 0x0430, 0x0434),\n        String.fromCharCode(0x043e, 0x0442, 0x043c, 0x0435, 0x043d, 0x0430)\n      ];\n\n      for (var i = 0; i < attributeControls.length; i++) {\n        var element = attributeControls[i];\n        if (!isVisible(element)) continue;\n\n        var attributeValue = [\n          element.getAttribute('class'),\n          element.getAttribute('aria-label'),\n          element.getAttribute('title')\n        ].join(' ').trim().toLowerCase();\n\n        for (var k = 0; k < closeMarkers.length; k++) {\n          if (attributeValue.indexOf(closeMarkers[k]) !== -1) {\n            element.click();\n            return true;\n          }\n        }\n      }\n\n      var textControls = document.querySelectorAll(\n        'button, a, [role=\"button\"], [aria-label], [title]'\n      );\n\n      for (var m = 0; m < textControls.length; m++) {\n        var textElement = textControls[m];\n        if (!isVisible(textElement)) continue;\n\n        var textValue = [\n          textElement.getAttribute('aria-label'),\n          textElement.getAttribute('title'),\n          textElement.innerText,\n          textElement.textContent\n        ].join(' ').trim().toLowerCase();\n\n        for (var j = 0; j < closeTexts.length; j++) {\n          if (textValue === closeTexts[j] || textValue.indexOf(closeTexts[j]) !== -1) {\n            textElement.click();\n            return true;\n          }\n        }\n      }\n\n      return false;\n    }\n\n    dispatchEscape(document);\n    dispatchEscape(window);\n\n    if (closeByAttributesOrText()) {\n      return true;\n    }\n\n    var normalizedUrl = String(window.location.href || '').toLowerCase();\n    if (\n      window.history &&\n      window.history.length > 1 &&\n      (\n        normalizedUrl.indexOf('pdf') !== -1 ||\n        normalizedUrl.indexOf('preview') !== -1 ||\n        normalizedUrl.indexOf('viewer') !== -1\n      )\n    ) {\n      window.history.back();\n      return true;\n    }\n\n    return false;\n  } catch (e) {\n    return false;\n  }\n})();", new ScriptCallback(actionState, callback));
            // A second callback with the same flag runs after 150 ms on the view's queue. On
            // success, result holds postDelayed's Boolean, so a false return is not treated as a
            // failure below.
            result = webView.postDelayed(new ScriptCallback(actionState, callback), 150L);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // Only a caught throw from either call reaches this branch. It runs callback directly, and
        // only when no other path has set the flag yet.
        if (result instanceof Result.Failure && !actionState.element) {
            actionState.element = true;
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    public final boolean handleBack(WebView webView) {
        String currentUrl = webView.getUrl();
        if (currentUrl == null) {
            // When the WebView has no URL yet, the screen URL stands in for the current address
            // when checking the path.
            currentUrl = requireController().viewModel.getScreenUrl();
        }
        // This runs on every call, so handleBack needs an attached controller even when the
        // WebView has a URL.
        String baseUrl = requireController().viewModel.getBaseUrl();
        // A null base URL leaves homeUrl null, so the home redirect below is skipped and the
        // method returns false.
        String homeUrl = baseUrl != null ? "https://" + baseUrl + "/game/home" : null;
        NavigationRecorder navigationRecorder = this.internalFlowTracker;
        // While the recorder marks a flow as away or leaving, back goes to handleFlow instead of
        // the page history.
        if (!navigationRecorder.away && !navigationRecorder.leaving) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            Uri uri = currentUrl != null ? Uri.parse(currentUrl) : null;
            String path = uri != null ? uri.getPath() : null;
            if (path == null) {
                path = "";
            }
            // Trailing slashes are trimmed so that /game/home/ compares equal to /game/home.
            String normalizedPath = StringsKt.trimEnd(path, new char[]{'/'});
            // Paths under /game/home/ also count as home, so no redirect happens from them.
            if (!"/game/home".equals(normalizedPath) && !StringsKt.startsWith(normalizedPath, "/game/home/", false) && homeUrl != null && !StringsKt.isBlank(homeUrl)) {
                webView.loadUrl(homeUrl);
                return true;
            }
            return false;
        }
        handleFlow(webView);
        return true;
    }

    public final void hideContent() {
        requireController().binding.closeFlowButton.setVisibility(View.GONE);
    }

    /**
     * Returns the app to a signed-out state. It clears the stored tenant domain and pending push
     * URL, resets the view model's URL, visibility and screen state, wipes web storage, cookies
     * and WebView data, signs out of Facebook and Google, and navigates to the tenant screen.
     */
    public final void logout() {
        MainViewModel mainViewModel = requireController().viewModel;
        SharedPreferences.Editor editorEdit = mainViewModel.session.repository.localStore.preferences.edit();
        editorEdit.remove("tenant_domain");
        // apply writes to disk asynchronously, but the removal shows in the in-memory preferences
        // at once.
        editorEdit.apply();
        SharedPreferences.Editor editorEdit2 = mainViewModel.pushLinkStore.preferences.edit();
        editorEdit2.remove("pending_push_url");
        editorEdit2.apply();
        mainViewModel.currentUrl = null;
        MutableStateFlow visibilityState = mainViewModel.visibilityFlow;
        visibilityState.setValue(VisibilityState.NOT_SHOWN);
        MutableStateFlow screenState = mainViewModel.mutableScreenState;
        // render treats ScreenInitial as the loading state: it shows the loading layout and plays
        // the animation.
        ScreenInitial loadingState = new ScreenInitial(null);
        screenState.setValue(loadingState);
        WebView webView = requireController().webView;
        // Each cleanup step has its own try, so a throw in one is dropped and the later steps
        // still run.
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        try {
            // Passing null skips the completion callback. flush then persists the cookie store.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } catch (Throwable th2) {
            ResultKt.createFailure(th2);
        }
        try {
            webView.stopLoading();
        } catch (Throwable th3) {
            ResultKt.createFailure(th3);
        }
        try {
            webView.clearHistory();
        } catch (Throwable th4) {
            ResultKt.createFailure(th4);
        }
        try {
            webView.clearCache(true);
        } catch (Throwable th5) {
            ResultKt.createFailure(th5);
        }
        try {
            webView.clearFormData();
        } catch (Throwable th6) {
            ResultKt.createFailure(th6);
        }
        Context context = requireController().fragment.requireContext();
        try {
            // Facebook logout runs only when a current access token exists. It also turns off
            // express login in that SDK's preferences.
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager loginManager = LoginManager.getInstance();
                loginManager.logOut();
                SharedPreferences.Editor editorEdit3 = context.getSharedPreferences("com.facebook.loginManager", Context.MODE_PRIVATE).edit();
                editorEdit3.putBoolean("express_login_allowed", false);
                editorEdit3.apply();
            }
        } catch (Throwable th7) {
            ResultKt.createFailure(th7);
        }
        try {
            GoogleSignInClient signInClient = SignInClientFactory.create(context);
            signInClient.signOut();
            // revokeAccess also removes the access granted to the app, beyond what signOut does.
            signInClient.revokeAccess();
        } catch (Throwable th8) {
            ResultKt.createFailure(th8);
        }
        // Popping up to webViewFragment inclusively removes this screen from the back stack, so
        // back from the tenant screen does not return here.
        NavHostFragment.findNavController(requireController().fragment).navigate(R.id.tenantFragment, null,
                new NavOptions.Builder().setPopUpTo(R.id.webViewFragment, true).build());
    }

    /**
     * Moves a tracked flow toward its end target. Example: fallbackHost is null, currentHost is
     * set and the WebView shows another page. The WebView then loads the normalized currentHost,
     * and the recorder stays unchanged until a later call finds the page already there.
     */
    public final void handleFlow(WebView webView) {
        String url = webView.getUrl();
        NavigationRecorder navigationRecorder = this.internalFlowTracker;
        String navigationEndUrl = navigationRecorder.fallbackHost;
        if (navigationEndUrl == null) {
            // Target priority is fallbackHost, then currentHost, then baseHost. A null or blank
            // result only hides the close button and loads nothing.
            navigationEndUrl = navigationRecorder.currentHost;
            if (navigationEndUrl == null) {
                navigationEndUrl = navigationRecorder.baseHost;
            }
        }
        NavigationHide navigationHide = NavigationHide.INSTANCE;
        NavigationShow navigationShow = NavigationShow.INSTANCE;
        Object navigationCommand;
        if (navigationEndUrl != null && !StringsKt.isBlank(navigationEndUrl)) {
            // Both URLs go through NavigationPolicy.normalizeUrl before the comparison, so they
            // are compared in the same form.
            String currentUrl = url != null ? NavigationPolicy.normalizeUrl(url) : null;
            String targetUrl = NavigationPolicy.normalizeUrl(navigationEndUrl);
            // When the current page already is the target, the flow is finished. Because
            // away is cleared first, the showContent call below then hides the close
            // button.
            if (currentUrl != null && !StringsKt.isBlank(currentUrl) && currentUrl.equals(targetUrl)) {
                // The flow reached its target, so it is finished
                navigationRecorder.leaving = false;
                navigationRecorder.away = false;
                navigationRecorder.fallbackHost = null;
                navigationCommand = navigationShow;
            } else {
                navigationCommand = new LoadReturnUrl(targetUrl);
            }
        } else {
            navigationCommand = navigationHide;
        }
        // The command is hide, show or load; any other value throws below.
        if (navigationCommand.equals(navigationHide)) {
            hideContent();
            return;
        }
        if (navigationCommand.equals(navigationShow)) {
            showContent();
            return;
        }
        if (!(navigationCommand instanceof LoadReturnUrl)) {
            throw new NoWhenBranchMatchedException();
        }
        webView.loadUrl(((LoadReturnUrl) navigationCommand).url);
    }

    /**
     * Maps each state type to one panel: ScreenInitial to loadingLayout, ScreenState to
     * errorLayout, ScreenError to progressLayout and ScreenLoadUrl to the WebView. The animation
     * is cancelled first, so it only plays again for ScreenInitial.
     */
    public final void render(WebScreenState screenState) {
        WebViewBinding webViewBinding = requireController().binding;
        WebView webView = requireController().webView;
        LottieAnimationView lottieAnimationView = webViewBinding.loadingAnimation;
        lottieAnimationView.cancelAnimation();
        webViewBinding.loadingLayout.setVisibility(screenState instanceof ScreenInitial ? View.VISIBLE : View.GONE);
        webViewBinding.errorLayout.setVisibility(screenState instanceof ScreenState ? View.VISIBLE : View.GONE);
        webViewBinding.progressLayout.setVisibility(screenState instanceof ScreenError ? View.VISIBLE : View.GONE);
        // INVISIBLE, not GONE, so the WebView keeps its layout size while another state
        // covers it.
        webView.setVisibility(!(screenState instanceof ScreenLoadUrl) ? View.INVISIBLE : View.VISIBLE);
        // Only ScreenLoadUrl runs showContent. ScreenError and ScreenState hide the close-flow
        // button, and ScreenInitial leaves it as it was.
        if (screenState instanceof ScreenInitial) {
            lottieAnimationView.playAnimation();
        } else if (screenState instanceof ScreenLoadUrl) {
            showContent();
        } else if (screenState instanceof ScreenError) {
            hideContent();
        } else {
            // A state of any other type throws here, after the visibility changes above have
            // already been applied.
            if (!(screenState instanceof ScreenState)) {
                throw new NoWhenBranchMatchedException();
            }
            TextView textView = webViewBinding.errorTitle;
            ScreenState errorState = (ScreenState) screenState;
            textView.setText(errorState.message);
            webViewBinding.errorMessage.setText(errorState.buttonText);
            hideContent();
        }
    }

    /**
     * Does nothing when no controller is attached, instead of throwing as requireController would.
     */
    public final void showToast(int messageRes) {
        AttachedState attachedState = this.controller;
        if (attachedState == null) {
            return;
        }
        String message = attachedState.fragment.getString(messageRes);
        // The controller is read again after the string lookup. Either missing read ends the call
        // without a toast.
        AttachedState attachedState2 = this.controller;
        if (attachedState2 == null) {
            return;
        }
        Toast.makeText(attachedState2.fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    public final void showContent() {
        // The close-flow button is visible only while a flow is visible, otherwise gone.
        requireController().binding.closeFlowButton.setVisibility(this.internalFlowTracker.away ? View.VISIBLE : View.GONE);
    }

    /**
     * The WebView is detached from its parent before it is stopped and destroyed. It must not be
     * used after destroy.
     */
    public static void destroyWebView(WebView webView) {
        detachFromParent(webView);
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Does nothing when the WebView has no parent or its parent is not a ViewGroup.
     */
    public static void detachFromParent(WebView webView) {
        ViewParent parent = webView.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            viewGroup.removeView(webView);
        }
    }
}
