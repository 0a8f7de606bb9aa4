/*
 * Robolectric tests drive WebActivity end to end against an in-process Backend. setUp fixes the
 * device id and stores the tenant and domain, and start builds the activity and drains the main
 * looper. Each test then calls the activity's WebViewClient, WebChromeClient, download listener or
 * permission callback directly with hand-made inputs. Effects are read back from Robolectric
 * shadows (loaded URL, extra headers, started intents, toasts, dialogs) and from the backend's
 * sessions, devices and request log. Results that arrive later are awaited with waitFor from
 * TenantActivityTest rather than with a single looper idle.
 */
package com.jallaren.boxbattlepro.ui;

import static com.jallaren.boxbattlepro.ui.TenantActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.jallaren.boxbattlepro.App;
import com.jallaren.boxbattlepro.MyWebView;
import com.jallaren.boxbattlepro.R;
import com.jallaren.boxbattlepro.ui.subscribe.SubscribeDialogFragment;
import com.jallaren.boxbattlepro.ui.tenant.TenantActivity;
import com.jallaren.boxbattlepro.ui.web.WebActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Its sessions, devices and requests collections are the server-side view the tests assert on.
     */
    private Backend backend;
    /**
     * Cast to App so tests can reach its cookie, Firebase token, Accept-Language and Android id
     * helpers.
     */
    private App app;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Reset straight after start, so each test's checks on sessions, devices and requests
        // begin from the reset state.
        backend.reset();
        app = (App) RuntimeEnvironment.getApplication();
        // "device-1" is the key deviceActive reads from backend.devices, and the value
        // loadsTheCompanySite expects from getAndroidID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("tenant", "acme").putString("domain", "acme.example").commit();
    }

    /**
     * setup() takes the activity through create, start and resume. The idle then runs whatever was
     * posted during that, so the first load and any dialog are visible to the assertions.
     */
    private WebActivity start(Intent intent) {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A bare intent with no href or is_battle extra, which the tests expect to open the tenant
     * home.
     */
    private WebActivity start() {
        return start(new Intent(app, WebActivity.class));
    }

    private static MyWebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    private static WebViewClient client(Activity activity) {
        return webView(activity).getWebViewClient();
    }

    /**
     * Minimal request: main frame, GET, with a user gesture, not a redirect and with no headers.
     * The same object serves both shouldInterceptRequest and shouldOverrideUrlLoading.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** The page requests the push menu, which opens the subscription dialog. */
    private static SubscribeDialogFragment openPushMenu(WebActivity activity) {
        // The returned response is ignored: opening the dialog is a side effect of intercepting
        // this URL. The idle lets the fragment transaction run so the lookup below can find it.
        client(activity).shouldInterceptRequest(webView(activity), request("https://acme.example/players/android_push_menu/"));
        shadowOf(Looper.getMainLooper()).idle();
        // The subscription dialog is registered under the tag "WebView". refusedLogout waits for a
        // fragment with that same tag to go away.
        return (SubscribeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("WebView");
    }

    /**
     * Both halves are needed: the backend must know the session, and the app must send user_id
     * with its requests.
     */
    private void signedIn(String userId) {
        backend.sessions.add(userId);
        app.setCookie("user_id=" + userId);
    }

    /**
     * Returns null when the user or device-1 has no entry at all, so tests can tell "never sent"
     * apart from an explicit "0".
     */
    private String deviceActive(String userId) {
        Map<String, Map<String, String>> devices = backend.devices.get(userId);
        return devices == null || devices.get("device-1") == null ? null : devices.get("device-1").get("active");
    }

    @Test
    public void loadsTheCompanySiteWithTheAppHeaders() {
        WebActivity activity = start();

        MyWebView webView = webView(activity);
        assertEquals("https://acme.example", shadowOf(webView).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
        assertEquals("android", headers.get("app-type"));
        assertEquals(app.getAcceptLanguage(), headers.get("Accept-Language"));
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" Android App ValnoNiaPro"));
        assertFalse(app.getFirebaseToken().isEmpty());
        assertEquals("device-1", app.getAndroidID());
    }

    /**
     * Three cases: an href on the tenant host is loaded as is; an href on another host falls back
     * to the home URL; is_battle without an href also loads home.
     */
    @Test
    public void notificationLinkIsOpenedOnlyOnTheCompanySite() {
        Intent intent = new Intent(app, WebActivity.class).putExtra("href", "https://acme.example/game/home");
        assertEquals("https://acme.example/game/home", shadowOf(webView(start(intent))).getLastLoadedUrl());

        intent = new Intent(app, WebActivity.class).putExtra("href", "https://other.example/");
        assertEquals("https://acme.example", shadowOf(webView(start(intent))).getLastLoadedUrl());

        intent = new Intent(app, WebActivity.class).putExtra("is_battle", true);
        assertEquals("https://acme.example", shadowOf(webView(start(intent))).getLastLoadedUrl());
    }

    /**
     * Intercepting get_user_data copies the WebView cookie into the "cookie" preference. After
     * CookieManager is wiped, the next start must send it as a Cookie header and put it back into
     * CookieManager.
     */
    @Test
    public void sessionCookieIsSavedAndRestoredOnTheNextStart() {
        WebActivity activity = start();
        CookieManager.getInstance().setCookie("https://acme.example", "user_id=1001");

        client(activity).shouldInterceptRequest(webView(activity), request("https://acme.example/api/get_user_data/"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("cookie", "").contains("user_id=1001"));

        CookieManager.getInstance().removeAllCookies(null);
        activity = start();
        assertTrue(shadowOf(webView(activity)).getLastAdditionalHttpHeaders().get("Cookie").contains("user_id=1001"));
        assertTrue(CookieManager.getInstance().getCookie("https://acme.example").contains("user_id=1001"));
    }

    @Test
    public void offlineShowsTheErrorDialogAndLoadsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the activity is expected to read as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        WebActivity activity = start();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ErrorDialog"));
        // A null last URL proves loadUrl was never called, not merely that a blank page was
        // loaded.
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
    }

    /**
     * Google sign-in is caught on the service-auth host and returned as handled (true). It
     * launches sign-in for result with request code 777. The ID token is posted to the backend,
     * which the test expects to answer with session 1001. Both user_id and a csrftoken cookie must
     * end up in CookieManager.
     */
    @Test
    public void googleSignInPostsTheIdTokenAndKeepsTheSession() throws Exception {
        WebActivity activity = start();

        assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), request("https://acme.valnonia.ru/service-auth/google/")));
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(777, signIn.requestCode);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("google-id-token-ok")));

        waitFor(() -> app.getCookie().contains("user_id=1001"));
        assertTrue(backend.sessions.contains("1001"));
        assertTrue(CookieManager.getInstance().getCookie("https://acme.example").contains("user_id=1001"));
        assertTrue(CookieManager.getInstance().getCookie("https://acme.example").contains("csrftoken="));
    }

    /**
     * A token the backend rejects: the test waits for the "oAuthResultHandler" log line under the
     * ValnoNiaPro tag as the sign that handling ended. It then checks that the POST reached
     * /oauth2/google/ on the tenant domain, while the app cookie stays empty and no session
     * exists.
     */
    @Test
    public void rejectedGoogleTokenLeavesNoSession() throws Exception {
        WebActivity activity = start();
        client(activity).shouldOverrideUrlLoading(webView(activity), request("https://acme.valnonia.ru/service-auth/google/"));
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();

        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("forged")));

        waitFor(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("ValnoNiaPro").stream()
                .anyMatch(log -> log.msg.equals("oAuthResultHandler")));
        assertTrue(backend.requests.contains("POST acme.example/oauth2/google/"));
        assertEquals("", app.getCookie());
        assertTrue(backend.sessions.isEmpty());
    }

    /**
     * A result holding access_token should create session 1002 and its cookie. A second round
     * whose result holds only an error extra must show the failure toast instead.
     */
    @Test
    public void facebookSignInPostsTheAccessTokenOrToastsOnError() throws Exception {
        WebActivity activity = start();

        assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), request("https://acme.valnonia.ru/service-auth/facebook/")));
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "facebook-access-token-ok"));
        waitFor(() -> backend.sessions.contains("1002"));
        waitFor(() -> app.getCookie().contains("user_id=1002"));

        client(activity).shouldOverrideUrlLoading(webView(activity), request("https://acme.valnonia.ru/service-auth/facebook/"));
        login = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals("Facebook sign-in failed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With a live session, intercepting /api/logout/ must end the session on the backend, clear
     * the stored domain, start TenantActivity and finish this activity. The wait on isFinishing is
     * what orders these checks.
     */
    @Test
    public void logoutClearsTheStoredDataAndReturnsToTheCompanyScreen() throws Exception {
        signedIn("1001");
        WebActivity activity = start();

        client(activity).shouldInterceptRequest(webView(activity), request("https://acme.example/api/logout/"));

        waitFor(activity::isFinishing);
        assertFalse(backend.sessions.contains("1001"));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("domain", ""));
        assertEquals(TenantActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Without signedIn, the backend has no session for this logout. The test waits until the GET
     * was logged and the "WebView" fragment is gone, then checks that the activity stays open and
     * the domain is kept.
     */
    @Test
    public void refusedLogoutClosesTheLoaderAndKeepsTheCompany() throws Exception {
        WebActivity activity = start();

        client(activity).shouldInterceptRequest(webView(activity), request("https://acme.example/api/logout/"));

        waitFor(() -> backend.requests.contains("GET acme.example/api/logout/"));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("WebView") == null);
        assertFalse(activity.isFinishing());
        assertEquals("acme.example", PreferenceManager.getDefaultSharedPreferences(app).getString("domain", ""));
    }

    /**
     * With POST_NOTIFICATIONS already granted, Apply subscribes at once. device-1 is marked active
     * "1" with the app's Firebase token, and push_notification_active becomes "true". Reopening
     * the menu and pressing Cancel turns active back to "0".
     */
    @Test
    public void pushMenuApplyAndCancelUpdateTheSubscription() throws Exception {
        signedIn("1001");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        WebActivity activity = start();

        SubscribeDialogFragment dialog = openPushMenu(activity);
        dialog.getDialog().findViewById(R.id.buttonApply).performClick();
        waitFor(() -> "1".equals(deviceActive("1001")));
        assertEquals(app.getFirebaseToken(), backend.devices.get("1001").get("device-1").get("token"));
        waitFor(() -> "true".equals(PreferenceManager.getDefaultSharedPreferences(app).getString("push_notification_active", "")));

        dialog = openPushMenu(activity);
        dialog.getDialog().findViewById(R.id.buttonCancel).performClick();
        waitFor(() -> "0".equals(deviceActive("1001")));
    }

    /**
     * No signedIn: even after Apply and a granted permission result, no request containing
     * device_token_update may reach the backend.
     */
    @Test
    public void pushMenuWithoutASessionSendsNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        WebActivity activity = start();
        SubscribeDialogFragment dialog = openPushMenu(activity);

        dialog.getDialog().findViewById(R.id.buttonApply).performClick();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertFalse(backend.requests.toString().contains("device_token_update"));
    }

    /**
     * Without the permission, Apply asks for POST_NOTIFICATIONS with request code 1 and sends
     * nothing yet, so deviceActive stays null. Only the granted result below triggers the
     * subscription.
     */
    @Test
    public void applyWithoutNotificationPermissionAsksAndSubscribesWhenGranted() throws Exception {
        signedIn("1001");
        WebActivity activity = start();
        SubscribeDialogFragment dialog = openPushMenu(activity);

        dialog.getDialog().findViewById(R.id.buttonApply).performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        assertNull(deviceActive("1001"));
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "1".equals(deviceActive("1001")));
    }

    /**
     * A normal URL download is confirmed in an AlertDialog. Pressing the positive button must
     * enqueue exactly one DownloadManager request. That request carries the CookieManager cookie
     * for the URL and the user agent passed to the listener.
     */
    @Test
    public void downloadAsksThenEnqueuesWithTheSessionCookie() {
        WebActivity activity = start();
        CookieManager.getInstance().setCookie("https://acme.example", "user_id=1001");

        shadowOf(webView(activity)).getDownloadListener().onDownloadStart("https://acme.example/files/sample.pdf",
                "agent", "attachment; filename=\"sample.pdf\"", "application/pdf", 100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals("https://acme.example/files/sample.pdf", request.getUri().toString());
        assertTrue(request.getRequestHeaders().contains(android.util.Pair.create("Cookie", "user_id=1001")));
        assertTrue(request.getRequestHeaders().contains(android.util.Pair.create("User-Agent", "agent")));
    }

    /**
     * A blob: URL is not fetched directly. Instead a javascript: URL holding the quoted blob
     * address is loaded, so the page can read the blob and hand it back through the "Android"
     * bridge as a data URL. The test plays the page's part by calling the bridge itself.
     */
    @Test
    public void blobDownloadIsReadInThePageAndSavedToDownloads() throws Exception {
        WebActivity activity = start();
        MyWebView webView = webView(activity);

        shadowOf(webView).getDownloadListener().onDownloadStart("blob:https://acme.example/1234", "agent", "", "text/plain", 5);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("'blob:https://acme.example/1234'"));

        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        // The stream is registered under the URI the Downloads insert is expected to yield, so the
        // written bytes can be read back.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/downloads/1"), saved);
        com.jallaren.boxbattlepro.JavaScriptInterface bridge =
                (com.jallaren.boxbattlepro.JavaScriptInterface) shadowOf(webView).getJavascriptInterface("Android");
        bridge.getBase64FromBlobData("data:text/plain;base64,aGVsbG8=");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hello", saved.toString());
        // The saved name is "file_" plus digits with the extension taken from text/plain, and the
        // same MIME type is stored in the Downloads row.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Saved to Downloads: file_\\d+\\.txt"));
        assertEquals("text/plain", shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(android.provider.MediaStore.Downloads.MIME_TYPE));
    }

    @Test
    public void linksToOtherSitesShowTheBarAndOtherSchemesStayOut() {
        WebActivity activity = start();
        WebViewClient client = client(activity);
        View bar = activity.findViewById(R.id.layoutActionBar);

        assertFalse(client.shouldOverrideUrlLoading(webView(activity), request("https://other.example/page")));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertFalse(client.shouldOverrideUrlLoading(webView(activity), request("https://acme.example/game/home")));
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(webView(activity), request("mtslink://room/1")));
        // Exact text of the toast the activity shows for a scheme no installed app handles.
        assertEquals("Приложение не установлено", ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(webView(activity), request("intent://x")));
    }
    /**
     * The chosen file's URI reaches the page's callback as a one-element array. A cancelled
     * chooser must answer null.
     */
    @Test
    public void fileChooserIsAnsweredWithTheChosenFileOrNone() {
        WebActivity activity = start();
        android.webkit.WebChromeClient chrome = webView(activity).getWebChromeClient();
        Uri[][] answer = new Uri[1][];
        android.webkit.WebChromeClient.FileChooserParams params = new android.webkit.WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };

        assertTrue(chrome.onShowFileChooser(webView(activity), value -> answer[0] = value, params));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertEquals(Uri.parse("content://files/1"), answer[0][0]);

        // answer is first set to a non-null empty array, so the null assertion proves the callback
        // really ran on cancel.
        answer[0] = new Uri[0];
        chrome.onShowFileChooser(webView(activity), value -> answer[0] = value, params);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);
    }

    /**
     * A page request for RESOURCE_VIDEO_CAPTURE becomes a runtime CAMERA request with code 101. A
     * granted result grants that same resource. An empty grantResults array, as for an interrupted
     * request, must deny.
     */
    @Test
    public void cameraRequestOfThePageFollowsTheUsersAnswer() {
        WebActivity activity = start();
        android.webkit.WebChromeClient chrome = webView(activity).getWebChromeClient();
        String[] outcome = new String[1];
        class Request extends android.webkit.PermissionRequest {
            public Uri getOrigin() { return Uri.parse("https://acme.example"); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { outcome[0] = "granted " + resources[0]; }
            public void deny() { outcome[0] = "denied"; }
        }

        chrome.onPermissionRequest(new Request());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted " + android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE, outcome[0]);

        chrome.onPermissionRequest(new Request());
        // This reuses the permission array from the first request, since only the request code and
        // the results decide the outcome.
        activity.onRequestPermissionsResult(101, asked.requestedPermissions, new int[0]);
        assertEquals("denied", outcome[0]);
    }

    /**
     * onShowCustomView puts the video view into videoLayout and hides nonVideoLayout (INVISIBLE,
     * not GONE). onHideCustomView must call the page's callback, empty videoLayout and show the
     * page again.
     */
    @Test
    public void fullscreenVideoReplacesThePageUntilHidden() {
        WebActivity activity = start();
        android.webkit.WebChromeClient chrome = webView(activity).getWebChromeClient();
        android.view.ViewGroup videoLayout = activity.findViewById(R.id.videoLayout);
        View video = new View(activity);
        boolean[] hidden = new boolean[1];

        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        assertEquals(video, videoLayout.getChildAt(0));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nonVideoLayout).getVisibility());

        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(0, videoLayout.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nonVideoLayout).getVisibility());
    }
    /**
     * The loader dialog fragment "WebViewLoader" shows from page start to page finish. Finishing
     * on a tenant URL also leaves the action bar GONE.
     */
    @Test
    public void aPageLoadShowsTheLoaderUntilItFinishes() {
        WebActivity activity = start();
        WebViewClient client = client(activity);

        client.onPageStarted(webView(activity), "https://acme.example/game/home", null);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment loader =
                (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("WebViewLoader");
        assertTrue(loader.getDialog().isShowing());

        client.onPageFinished(webView(activity), "https://acme.example/game/home");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("WebViewLoader"));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutActionBar).getVisibility());
    }
}
