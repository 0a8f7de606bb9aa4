package com.jallaren.boxbattlepro.ui.web;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jallaren.boxbattlepro.App;
import com.jallaren.boxbattlepro.DetectConnection;
import com.jallaren.boxbattlepro.JavaScriptInterface;
import com.jallaren.boxbattlepro.MyAsyncHttpClient;
import com.jallaren.boxbattlepro.MyWebView;
import com.jallaren.boxbattlepro.R;
import com.jallaren.boxbattlepro.SimpleWebChromeClient;
import com.jallaren.boxbattlepro.SimpleWebViewClientImpl;
import com.jallaren.boxbattlepro.WebActivityHelper;
import com.jallaren.boxbattlepro.ui.error.ErrorDialogFragment;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebActivity extends AppCompatActivity {
    private MyWebView webView;
    private View actionBar;
    private SimpleWebViewClientImpl webViewClient;
    private SimpleWebChromeClient webChromeClient;
    /**
     * Re-read from shared preferences on every webViewLoadUrl call. They stay empty until then,
     * and the Google path checks that both are non-empty before it posts a token.
     */
    private String tenant = "";
    private String domain = "";
    private String androidID = "";
    /**
     * Notification target. webViewLoadUrl uses it once and then resets both fields, so later
     * reloads go to the site root.
     */
    private String urlFromNotification = "";
    private Boolean isBattleNotification = false;
    private CallbackManager callbackManager;
    /**
     * Request code compared in onActivityResult to route a result to Google sign-in handling.
     * Every other code is treated as a file chooser result.
     */
    private int RC_SIGN_IN = 777;
    /**
     * A single dialog instance, shown by webViewLoadUrl whenever there is no connection.
     */
    private ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
    /**
     * onResume loads the site only while this is false. Setting it at the end of onCreate stops
     * the first onResume from loading the site a second time.
     */
    private boolean urlLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.Log("WebActivity onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // Must run before webViewLauncher, because webViewLauncher ends in webViewLoadUrl, which
        // consumes the notification fields.
        readActivityExtra();
        CookieManager.getInstance().setAcceptCookie(true);

        initFirebaseRegistrationToken();
        hideSystemUI();
        initAppOptions();
        initActionBar();
        webViewLauncher();
        // Creates callbackManager, which onActivityResult dereferences for every result.
        initFacebookLoginManagerCallback();

        urlLoaded = true;
    }
    /**
     * Stores href only when it is present and non-empty. is_battle is read as a boolean. Without
     * extras, both fields keep their defaults of "" and false.
     */
    private void readActivityExtra(){
        Bundle ext = getIntent().getExtras();
        if (ext != null && getIntent().hasExtra("href")){
            String url = ext.getString("href");
            if (url != null && !url.isEmpty()) {
                urlFromNotification = url;
            }
        }
        if (ext != null && getIntent().hasExtra("is_battle")){
            isBattleNotification = ext.getBoolean("is_battle");
        }
    }

    private void getDownLoadFilePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
    }
    /**
     * Returns true on Android 10 and later, or when the permission is already granted. Otherwise
     * it starts an asynchronous permission request and returns false, so the download listener
     * drops the current download and the user has to start it again.
     */
    public boolean haveStoragePermission() {
        // From Android 10 DownloadManager saves to Downloads without the storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            App.Log("haveStoragePermission true");
            return true;
        } else {
            App.Log("haveStoragePermission false, you have asked for permission");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
            return false;
        }
    }
    private void initAppOptions(){
        // Stored in App, and later sent as device_id by getSubscribeUpdateParams.
        androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        ((App) getApplication()).setAndroidID(androidID);
        App.Log("androidID = " + androidID);

        boolean is_enable = NotificationManagerCompat.from(this).areNotificationsEnabled();

        ((App) getApplication()).setNotificationIsEnable(is_enable);
        App.Log("notificationIsEnable " + is_enable);
    }

    private void initActionBar(){
        actionBar = findViewById(R.id.layoutActionBar);
        // Tapping the action bar layout reloads the site through webViewLoadUrl, which is also a
        // retry after the offline dialog.
        actionBar.setOnClickListener((v) -> webViewLoadUrl());
    }

    private void initFirebaseRegistrationToken(){
        // The token arrives asynchronously and is kept in App for getSubscribeUpdateParams. If the
        // request fails, it is only logged and App's token is left unchanged.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
            new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        App.Log("Fetching FCM registration token failed " + task.getException());
                        return;
                    }
                    String token = task.getResult();
                    ((App) getApplication()).setFirebaseToken(token);
                    App.Log("Firebase token " + token);
                }
            }
        );

    }

    /**
     * Reloads tenant and domain from preferences first. When offline, it shows the error dialog
     * and stops. When either value is empty, nothing is loaded.
     */
    private void webViewLoadUrl(){
        App.Log("webViewLoadUrl start...");

        String url;
        tenant = WebActivityHelper.readSharedPreferencesTenant(this, "tenant");
        domain = WebActivityHelper.readSharedPreferencesTenant(this,"domain");

        if (!DetectConnection.checkInternetConnection(this)) {
            errorDialogFragment.show(getSupportFragmentManager(), "ErrorDialog");
            return;
         }

        if (!tenant.isEmpty() && !domain.isEmpty()) {
            final String cookieStr = WebActivityHelper.readSharedPreferencesTenant(this,"cookie");

            url = "https://" + domain;
            Map<String, String> extraHeaders = new HashMap<String, String>();

            CookieManager cookieManager = CookieManager.getInstance();
            String curCookie = cookieManager.getCookie(url) == null ? "" : cookieManager.getCookie(url);

            App.Log("curCookie " + (curCookie.isEmpty() ? "empty" : "present"));

            // Restores the session only when the saved string holds user_id and the live jar does
            // not. All cookies are cleared first so that stale values are not mixed with the
            // restored ones.
            if (cookieStr.contains("user_id") && !curCookie.contains("user_id")) {
                App.Log("Set cookie from SharedPreferences");

                WebActivityHelper.clearCookies(this);
                App.Log("clearCookies " + (cookieManager.getCookie(url) == null ? "empty" : "present"));

                cookieManager.setAcceptCookie(true);

                // setCookie takes one cookie per call, so the saved string is split. For example,
                // "a=1;b=2;" gives "a=1" and "b=2", because split drops the trailing empty piece.
                String[] cookieArr = cookieStr.split(";");
                String[] tempArr = cookieArr.clone();
                List<String> cookieArrList = Arrays.asList(tempArr);

                for (String anItem : cookieArrList) {
                    cookieManager.setCookie(url, anItem);
                }

                // Writes the restored cookies to persistent storage before the page request goes
                // out.
                cookieManager.flush();
                ((App) getApplication()).setCookie(cookieStr);
                // The cookie is also sent as a header on this first request, in addition to being
                // placed in the jar.
                extraHeaders.put("Cookie", cookieStr);
            }

            extraHeaders.put("Accept-Language", ((App) getApplication()).getAcceptLanguage());

            extraHeaders.put("app-type","android");

            if (!urlFromNotification.isEmpty() || isBattleNotification) {
                String target = !urlFromNotification.isEmpty() && isSameHost(urlFromNotification, url)
                        ? urlFromNotification : url;
                webView.loadUrl(target, extraHeaders);
                urlFromNotification = "";
                isBattleNotification = false;
            } else {
                App.Log("webViewLoadUrl "+url);
                webView.loadUrl(url, extraHeaders);
            }
       }
    }

    /**
     * Any string without a host, such as a relative path, yields false, as does any scheme other
     * than https (case-insensitive).
     */
    private boolean isSameHost(String candidate, String baseUrl) {
        Uri candidateUri = Uri.parse(candidate);
        String host = candidateUri.getHost();
        String baseHost = Uri.parse(baseUrl).getHost();
        return "https".equalsIgnoreCase(candidateUri.getScheme())
                && host != null && baseHost != null
                && host.equalsIgnoreCase(baseHost);
    }

    /**
     * Guesses the file name from the URL, the Content-Disposition header and the MIME type.
     * Choosing yes enqueues a DownloadManager request that carries the WebView's cookies and the
     * given user agent, so the server sees the same session, and saves the file into the public
     * Downloads directory under the guessed name.
     */
    public void downloadDialog(final String url, final String userAgent, final String contentDisposition, final String mimeType) {
        final String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
        AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
        builder.setTitle(getString(R.string.warning));
        builder.setMessage(getString(R.string.download_question) + " " + filename);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription(getString(R.string.downloading_file_dots));
                request.setTitle(filename);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                dm.enqueue(request);
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Must run after setContentView, since it looks up views from the layout. It ends by loading
     * the site.
     */
    private void webViewLauncher(){
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        webView = findViewById(R.id.webView);
        webView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                // Keep the layout above the bottom system inset
                int bottomInset = windowInsets.getSystemWindowInsetBottom();
                View rootLayout = findViewById(R.id.nonVideoLayout);
                rootLayout.setPadding(0, 0, 0, bottomInset);
                webView.setPadding(0, 0, 0, 0); // WebView no padding
                return windowInsets;
            }
        });

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        String defUserAgent = webView.getSettings().getUserAgentString();
        App.Log("userAgent "+defUserAgent);

        // Appends a fixed marker to the default user agent. Downloads pass on the user agent the
        // WebView reports for each request.
        webView.getSettings().setUserAgentString(defUserAgent + " Android App ValnoNiaPro");

        final View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        final ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        webViewClient = new SimpleWebViewClientImpl(this);
        webChromeClient = new SimpleWebChromeClient(this, nonVideoLayout, videoLayout);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        JavaScriptInterface jsInterface = new JavaScriptInterface(this, (AppCompatActivity) this);
        // Exposes jsInterface to page scripts under the global name Android.
        webView.addJavascriptInterface(jsInterface, "Android");
        // Third-party cookies are accepted for this WebView only, in addition to the first-party
        // cookies enabled above.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                try {
                    // blob: URLs cannot be fetched by DownloadManager, so a script built by
                    // JavaScriptInterface is loaded into the page instead. All other URLs go
                    // through the confirmation dialog. Any exception is logged and the download is
                    // dropped.
                    if (haveStoragePermission()) {
                        if (url.startsWith("blob")){
                            webView.loadUrl(JavaScriptInterface.getBase64StringFromBlobUrl(url));
                        }else{
                            downloadDialog(url, userAgent, contentDisposition, mimeType);
                        }
                    }
                }
                catch (Exception e){
                    App.Log("DownloadListener " + e.getMessage());
                }
            }
        });

        webViewLoadUrl();
    }
    /**
     * Hides the support action bar and sets immersive sticky fullscreen flags. It is reapplied in
     * onCreate, onStart, onResume and onPause.
     */
    private void hideSystemUI() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * onKeyDown consumes the back key while the WebView has history, so this runs only at the
     * start of history. There it reloads the site instead of finishing the activity.
     */
    @Override
    public void onBackPressed() {
        /* Prohibit exit from the main application interface by BackPressed */
        webViewLoadUrl();
    }

    /** OAuth */
    private String getAuthGoogleTokenUrl(){
        // Uses the domain field, which is empty until webViewLoadUrl has run.
        return "https://" + domain + "/oauth2/google/";
    }
    private RequestParams getAuthGoogleTokenParams(String token){
        RequestParams reqParams = new RequestParams();
        reqParams.put("token", token);
        reqParams.put("platform", "android");
        return reqParams;
    }
    /**
     * Acts only on status 200. It copies each Set-Cookie value into the live jar and joins them
     * for App; for example, headers "a=1" and "b=2" give "a=1;b=2;". Any other status is ignored.
     */
    private void oAuthResultHandler(int statusCode, final Header[] headers){
        App.Log("oAuthResultHandler");

        if (statusCode == 200){
            String cookieStr = "";
            // All headers whose name contains "Set-Cookie" are joined, each followed by ";". For
            // example, "a=1" and "b=2" give "a=1;b=2;".
            // setCookie takes one cookie a call, so each is also set on its own.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (Header header : headers) {
                // The header name is lower-cased, so any capitalisation of Set-Cookie matches.
                if (header.getName().toLowerCase().contains("set-cookie")){
                    cookieStr += header.getValue() + ";";
                    cookieManager.setCookie("https://" + domain, header.getValue());
                }
            }

            ((App) getApplication()).setCookie(cookieStr);
            // The reload now finds user_id in the live jar, so the saved preference cookie is not
            // restored over the new session.
            webViewLoadUrl();
        }
    }
    private void sendOAuthToken(String url, RequestParams reqParams){
        // Every callback forwards to oAuthResultHandler. A 200 response whose body is not JSON
        // arrives through the String onFailure and still stores the cookies.
        MyAsyncHttpClient client = new MyAsyncHttpClient(this, false);
        client.post(url, reqParams,
            new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    App.Log("sendGoogleToken onSuccess " + response.toString());
                    oAuthResultHandler(statusCode, headers);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, e, errorResponse);
                    App.Log("sendGoogleToken " + errorResponse);
                    oAuthResultHandler(statusCode, headers);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                    super.onFailure(statusCode, headers, responseString, e);
                    App.Log("sendGoogleToken " + responseString);
                    oAuthResultHandler(statusCode, headers);
                }
            }
        );
    }
    /**
     * getResult throws ApiException when sign-in failed. The ID token is posted only when it
     * exists and both tenant and domain are loaded.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String idToken = account.getIdToken();
            if (idToken != null && !tenant.isEmpty() && !domain.isEmpty()){
                String url = getAuthGoogleTokenUrl();
                RequestParams reqParams = getAuthGoogleTokenParams(idToken);
                sendOAuthToken(url, reqParams);
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            App.Log("googleSignInResult:failed code=" + e.getStatusCode());
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        App.Log("onActivityResult");

        ((App) getApplication()).setIsWaitActivityResult(false);

        // Pass on the activity result to the Facebook login callback
        callbackManager.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            handleGoogleSignInResult(task);
        } else {
            if (webChromeClient == null)
                return;
            if(webChromeClient.getFilePathCallback() == null)
                return;

            // The URI stays null for a cancelled chooser or a missing intent. The callback still
            // receives null, so the page's file request finishes.
            Uri result = null;
            // Check that the response is a good one
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            webChromeClient.selectFileCallback(result);
        }
    }

    /** FaceBook */
    private String getAuthFacebookTokenUrl(){
        return "https://" + domain + "/oauth2/facebook/";
    }
    private RequestParams getAuthFacebookTokenParams(String token){
        RequestParams reqParams = new RequestParams();
        reqParams.put("token", token);
        reqParams.put("platform", "android");
        return reqParams;
    }
    /**
     * Must run before any activity result arrives, since onActivityResult uses callbackManager. On
     * success, the current access token is posted only if it exists and has not expired. Cancel
     * and error both reload the page.
     */
    public void initFacebookLoginManagerCallback() {

        callbackManager = CallbackManager.Factory.create();
        final Activity activity = this;
        final Context context = getApplicationContext();

        LoginManager.getInstance().registerCallback(callbackManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    App.Log("initFacebookLoginManagerCallback onSuccess");

                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    // Send this token to the backend
                    if (accessToken != null && !accessToken.isExpired()) {
                        String token = String.valueOf(accessToken.getToken());
                        String url = getAuthFacebookTokenUrl();
                        RequestParams reqParams = getAuthFacebookTokenParams(token);
                        sendOAuthToken(url, reqParams);
                    }
                }
                @Override
                public void onCancel() {
                    App.Log("initFacebookLoginManagerCallback onCancel");
                    webView.reload();
                }

                @Override
                public void onError(FacebookException exception) {
                    App.Log("initFacebookLoginManagerCallback onError");
                    Toast.makeText(activity,
                            context.getResources().getString(R.string.facebook_login_error),
                            Toast.LENGTH_SHORT).show();
                    webView.reload();
                }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         // The back key steps through WebView history first. Only at the start of history does it
         // fall through to the default handling.
         if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onStart() {
        App.Log("WebActivity onStart");
        super.onStart();
        hideSystemUI();
    }
    @Override
    protected void onResume() {
        App.Log("WebActivity onResume");
        // Set to true in onSaveInstanceState and cleared again here on every resume.
        App.appIsStopAndInstanceState = false;
        super.onResume();
        hideSystemUI();
        // Loads here only when onCreate did not already load the page.
        if(!urlLoaded) {
            webViewLoadUrl();
            urlLoaded = true;
        }
    }
    @Override
    protected void onPause() {
        App.Log("WebActivity onPause");
        super.onPause();
        hideSystemUI();
    }
    @Override
    protected void onStop() {
        App.Log("WebActivity onStop");

        ((App) getApplication()).needClearWebViewState();

        super.onStop();
    }
    @Override
    protected void onDestroy() {
        App.Log("WebActivity onDestroy");

        destroyWebView();

        super.onDestroy();
    }
    @Override
    protected void onSaveInstanceState(@NonNull final Bundle outState) {
        App.Log("WebActivity onSaveInstanceState");
        // Marks that state was saved; onResume resets it.
        App.appIsStopAndInstanceState = true;
        super.onSaveInstanceState(outState);
    }
    private void loadUrlStub() {
        App.Log("loadUrlStub");

        if (webView != null) {
            webView.loadUrl(App.demoPageStub);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 with a granted first result subscribes to push. A denial or an empty
        // result does nothing.
        if (requestCode == 1 && grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // User has allowed permission and now proceed
            App.Log("push notification PERMISSION_GRANTED 1");
            subscribeUpdate(true);
        }
        // Forwards the chrome client's own permission request. An empty grantResults array, as on
        // cancellation, is passed as denied.
        if (requestCode == SimpleWebChromeClient.PERMISSION_REQUEST) {
            if (webView != null && webView.getWebChromeClient() instanceof SimpleWebChromeClient) {
                ((SimpleWebChromeClient)webView.getWebChromeClient())
                        .handlePermissionRequestResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            }
        }
    }
    /**
     * Saves the push state as the string "true" or "false". The returned value is not used by any
     * caller here.
     */
    public boolean subscribeUpdateCallback(String response, boolean isActive) {
        WebActivityHelper.writeSharedPreferencesTenant(this, "push_notification_active", isActive ? "true" : "false");
        return false;
    }
    private String getSubscribeUpdateUrl(){
        // This local domain shadows the field and is read fresh from preferences. The method
        // returns null when either it or App's cookie is empty, and subscribeUpdate then posts
        // nothing.
        String domain = WebActivityHelper.readSharedPreferencesTenant(this, "domain");
        String cookie = ((App) getApplication()).getCookie();

        if (cookie.isEmpty() || domain.isEmpty()){
            return null;
        }
        return "https://" + domain + "/game/api/v3/players/device_token_update/";
    }
    private RequestParams getSubscribeUpdateParams(boolean isActive){
        RequestParams reqParams = new RequestParams();

        String androidID = ((App) getApplication()).getAndroidID();
        String token = ((App) getApplication()).getFirebaseToken();

        reqParams.put("device_id", androidID);
        reqParams.put("device_type", "android");
        reqParams.put("token", token);
        // The active flag is sent as 1 or 0, not as a boolean.
        reqParams.put("active", isActive ? 1 : 0);

        return reqParams;
    }
    public void subscribeUpdate(boolean isActive){
        MyAsyncHttpClient client = new MyAsyncHttpClient(getApplicationContext());
        String url = getSubscribeUpdateUrl();
        // Without a session or a domain there is nothing to update.
        if (url == null) return;
        RequestParams params = getSubscribeUpdateParams(isActive);

        // All three success forms record the requested state. Failures only log, leaving the
        // stored flag unchanged.
        client.post(url, params, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                subscribeUpdateCallback(response.toString(), isActive);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                subscribeUpdateCallback(response.toString(), isActive);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);

                subscribeUpdateCallback(responseString, isActive);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                App.Log("subscribeUpdate " + errorResponse);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, errorResponse, throwable);

                App.Log("subscribeUpdate " + statusCode);
            }
        });

    }
    private void destroyWebView() {
    }

}
