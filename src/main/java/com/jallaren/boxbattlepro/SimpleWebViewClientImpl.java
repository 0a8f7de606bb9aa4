/*
 * Intercepts navigation and resource events of an app WebView to drive native UI and session
 * handling around the web pages. Each page start shows a loader dialog, and a finished page
 * dismisses it. Both finished and allowed navigations show or hide the native action bar depending
 * on whether the URL is on the stored tenant domain. Google and Facebook auth paths are diverted
 * to native sign-in, and non-HTTP schemes are blocked or handed to an external app. Requests seen
 * in shouldInterceptRequest trigger cookie capture, the options dialog, or a logout sequence that
 * calls the server, then clears preferences, signs out of both providers, destroys the WebView and
 * finishes the activity.
 */
package com.jallaren.boxbattlepro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.jallaren.boxbattlepro.ui.error.ErrorDialogFragment;
import com.jallaren.boxbattlepro.ui.loader.LoaderDialogFragment;
import com.jallaren.boxbattlepro.ui.options.OptionsDialogFragment;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONObject;

public class SimpleWebViewClientImpl extends WebViewClient {
    /**
     * Host activity; most dialog-showing paths cast it to FragmentActivity directly, and only
     * onPageStarted checks the type first.
     */
    private Activity activity = null;
    private OptionsDialogFragment optionsDialogFragment = new OptionsDialogFragment();
    private ErrorDialogFragment errorDialogFragment;
    /**
     * Last cookie string read by updateCookie; it becomes null when CookieManager holds nothing
     * for the URL.
     */
    private String cookies = "";
    /**
     * Request code for the Google sign-in intent, so the activity's result handler can tell that
     * reply apart.
     */
    private int RC_SIGN_IN = 777;
    /**
     * A new instance replaces this on every page start and logout request, so onPageFinished and
     * the logout failure handlers dismiss whichever loader was shown last.
     */
    private LoaderDialogFragment loaderDialogFragment;

    public SimpleWebViewClientImpl(Activity activity) {
        this.activity = activity;
        errorDialogFragment = new ErrorDialogFragment();
        loaderDialogFragment = new LoaderDialogFragment();
    }

    /**
     * Cookies are stored on the App and in shared preferences under "cookie" only if they contain
     * "user_id"; a null or anonymous cookie string leaves the saved value untouched.
     */
    public void updateCookie(String href) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookies = cookieManager.getCookie(href);
        if (cookies != null && cookies.contains("user_id")) {
            ((App) activity.getApplication()).setCookie(cookies);
            WebActivityHelper.writeSharedPreferencesTenant(activity, "cookie", cookies);
        }
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        App.Log("onPageStarted... " + url);
        App.Log("cookie onPageStarted " + CookieManager.getInstance().getCookie(url));

        // Проверяем состояние Activity
        if (!App.appIsStopAndInstanceState && activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;

            // Закрываем уже показанный загрузчик перед показом нового
            dismissExistingLoader(fragmentActivity);

            // Проверяем, что Activity не завершается и не уничтожается
            if (!fragmentActivity.isFinishing() && !fragmentActivity.isDestroyed()) {
                loaderDialogFragment = new LoaderDialogFragment();
                // show can still throw after state is saved; the failure is logged and the page
                // loads with no loader.
                try {
                    loaderDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "WebViewLoader");
                } catch (IllegalStateException e) {
                    App.Log("Cannot show new dialog: " + e.getMessage());
                }
            }
        }

        super.onPageStarted(view, url, favicon);
        App.Log("onPageStarted... success");
    }

    /**
     * Looks the loader up by tag rather than by the field, so it also finds one left by an earlier
     * start; dismissAllowingStateLoss avoids an exception when state is already saved.
     */
    private void dismissExistingLoader(FragmentActivity activity) {
        if (activity == null) return;

        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("WebViewLoader");
        if (fragment instanceof DialogFragment) {
            DialogFragment dialog = (DialogFragment) fragment;
            if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        App.Log("onPageFinished... " + url);
        App.Log("cookie onPageFinished " + CookieManager.getInstance().getCookie(url));

        // While the app is stopped, both the action-bar update and the loader dismissal are
        // skipped; such a loader is removed by tag on the next page start.
        if (!App.appIsStopAndInstanceState) {
            showInCurrentWebview(url);

            // Проверяем состояние loaderDialogFragment
            if (loaderDialogFragment != null &&
                    loaderDialogFragment.isAdded() &&
                    loaderDialogFragment.getDialog() != null &&
                    loaderDialogFragment.getDialog().isShowing()) {
                loaderDialogFragment.dismiss();
            }
        }

        super.onPageFinished(view, url);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        App.Log("onRenderProcessGone...");
        return super.onRenderProcessGone(view, detail);
    }

    /**
     * Plain substring match on the service-auth path, so it matches under any subdomain and
     * anywhere in the URL; isFbAuthUrl works the same way.
     */
    public boolean isGoogleAuthUrl(String url) {
        return url.contains(".valnonia.ru/service-auth/google/");
    }

    public boolean isFbAuthUrl(String url) {
        return url.contains(".valnonia.ru/service-auth/facebook/");
    }

    public boolean showInCurrentWebview(String url) {
        boolean value = (url.contains(WebActivityHelper.readSharedPreferencesTenant(activity, "domain")) && !url.contains("upload") && !url.contains("adfs/oauth2/authorize")) || url.contains(App.demoPageStub);
        if (value) {
            activity.findViewById(R.id.layoutActionBar).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.layoutActionBar).setVisibility(View.VISIBLE);
        }
        return value;
    }

    /**
     * Requests an ID token for the server client id plus email; the result comes back to the
     * activity's onActivityResult under RC_SIGN_IN.
     */
    public void openGoogleAuthActivity() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.server_client_id))
                .requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Builds the same options as sign-in so the client refers to the same configuration; signOut
     * and revokeAccess are started back to back without waiting for either.
     */
    public void signOutGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.server_client_id))
                .requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        mGoogleSignInClient.signOut();
        mGoogleSignInClient.revokeAccess();
    }

    /**
     * Without a cached access token, the Facebook logout is skipped.
     */
    public void logOutFacebook() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) return;
        LoginManager.getInstance().logOut();
    }

    public void openFbAuthActivity() {
        LoginManager.getInstance().logIn(activity, Arrays.asList("email", "public_profile"));
    }

    /**
     * Runs on the UI thread because WebView methods must be called there; the view is cleared,
     * pointed at the demo stub and destroyed, and then the activity finishes, so the view must not
     * be used after this.
     */
    public void destroyWebView(WebView view) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.removeAllViews();
                view.clearHistory();
                view.clearCache(true);
                view.loadUrl(App.demoPageStub);
                view.removeAllViews();
                view.destroyDrawingCache();
                view.destroy();
                activity.finish();
            }
        });

    }

    public boolean isValidUrlProtocol(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }


    /**
     * Order matters: the auth URLs are checked before the protocol, so they never load in the
     * WebView; returning true cancels a navigation, while false lets the WebView load it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
        App.Log("shouldOverrideUrlLoading...");
        String url = request.getUrl().toString();
        if (isGoogleAuthUrl(url)) {
            openGoogleAuthActivity();
            return true;
        }
        if (isFbAuthUrl(url)) {
            openFbAuthActivity();
            return true;
        }
        // Any non-HTTP(S) scheme other than mtslink is cancelled silently by the final return
        // true.
        if (!isValidUrlProtocol(url)) {
            App.Log("shouldOverrideUrlLoadingSkip...");
            if (url.startsWith("mtslink://")) {
                App.Log("mtslink...");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Проверяем, есть ли приложение, которое может обработать Intent
                    if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                        view.getContext().startActivity(intent);
                    } else {
                        // Если нет приложения, показываем сообщение
                        Toast.makeText(view.getContext(), "Приложение не установлено", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } catch (Exception ex) {
                    App.Log("mtslink: " + ex.getMessage());
                    return false;
                }
            }
            return true;
        }

        showInCurrentWebview(url);
        return false;
    }

    /**
     * Preferences are cleared before the tenant screen is launched; the WebView is then torn down
     * asynchronously on the UI thread, and cookies are wiped right after that is queued.
     */
    public void logoutCallback(WebView view) {
        App.Log("LogOut");
        WebActivityHelper.clearSharedPreferencesTenant(activity);
        WebActivityHelper.launcherTenantActivity(activity);
        signOutGoogle();
        logOutFacebook();
        destroyWebView(view);
        WebActivityHelper.clearCookies(activity);
        App.Log("LogOut success");
    }

    /**
     * Shows a loader and sends a GET to the logout URL. Only a JSON-object success runs the full
     * local logout; either failure just dismisses the loader and leaves the session in place. This
     * loader uses the tag "WebView", so dismissExistingLoader does not find it, and the field
     * reference is used instead.
     */
    public void logoutRequest(String href, WebView view) {
        loaderDialogFragment = new LoaderDialogFragment();
        loaderDialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "WebView");
        MyAsyncHttpClient client = new MyAsyncHttpClient(activity.getApplicationContext());
        client.get(href, new RequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                App.Log("logoutRequest onSuccess...");
                logoutCallback(view);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable);
                App.Log("logoutRequest onFailure...");
                loaderDialogFragment.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                App.Log("logoutRequest onFailure...");
                loaderDialogFragment.dismiss();
            }
        });
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // When offline, the error dialog is shown once and the rest is skipped; checkVisibility
        // keeps the many resource loads from stacking error dialogs.
        if (!DetectConnection.checkInternetConnection(view.getContext()) && !errorDialogFragment.checkVisibility()) {
            errorDialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "ErrorDialog");
            return;
        }
        if (url.contains("/api/logout/")) {
            App.Log("onLoadResource logout...");
        }
    }

    public InputStream fakeInputStream() {
        InputStream fakeStream = null;
        try {
            fakeStream = new ByteArrayInputStream("".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            App.Log("fakeInputStream " + ex.getMessage());
        }
        return fakeStream;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
        try {
            String url = request.getUrl().toString();
            if (url.contains("/api/logout/")) {
                // stopLoading and the loader dialog must run on the main thread, hence the post.
                new Handler(Looper.getMainLooper()).post(() -> {
                    view.stopLoading();
                    logoutRequest(url, view);
                });
            } else if (url.contains("/api/get_user_data/")) {
                App.Log("get_user_data loading...");
                // The session cookie is captured when the user-data API is requested.
                updateCookie(url);
            } else if (url.contains("/players/android_push_menu/")) {
                // A new fragment is created each time because one DialogFragment instance cannot
                // be shown twice; it receives the cookie the App last stored.
                optionsDialogFragment = new OptionsDialogFragment();
                optionsDialogFragment.setCookies(((App) activity.getApplication()).getCookie());
                // This runs on a WebView thread; the dialog is shown on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> optionsDialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "WebView"));
            }
        } catch (Exception ex) {
            // Exceptions such as a failed cast are logged, and the default response is still
            // returned.
            App.Log("shouldInterceptRequest " + ex.getMessage());
        }

        return super.shouldInterceptRequest(view, request);
    }
}
