/*
 * Launches MainActivity with a stored company domain, finds its WebView and drives the WebView's
 * chrome client as a page would. The file chooser path may first ask for the camera permission,
 * then starts a chooser whose initial intents can include an image capture. The chooser's result
 * reaches the page's callback once, as a URI array or null. Page permission requests map to
 * runtime permissions, and a custom view goes into the fullscreen container until back is pressed.
 * A shadow of FileChooserParams.parseResult and helpers for permissions and chooser extras let
 * this run under Robolectric.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.jallaren.boxbattlepro.MainActivity;
import com.jallaren.boxbattlepro.R;

import web.filechooser.FileChooserIntentsTest;

/** The page's file input, camera/microphone request and fullscreen video, played on the web screen's chrome client. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebChromeClientTest.ShadowFileChooserParams.class)
public class WebChromeClientTest {

    /** The platform's parseResult asks the WebView provider, which Robolectric lacks; this does what it does. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        /**
         * Returns the single data URI for an OK result with data, otherwise null. ClipData is not
         * read here, so the two-file result below reaches the page only if the client reads the
         * clip items itself.
         */
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            return uri == null ? null : new Uri[]{uri};
        }
    }

    /**
     * Depth-first search of the view tree: returns the first WebView found, or null if there is
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Lists the chooser's extra initial intents, or an empty list when the extra is absent; each
     * entry is cast to Intent.
     */
    private static List<Intent> initialIntents(Intent chooser) {
        List<Intent> out = new ArrayList<>();
        android.os.Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        if (extra != null) for (android.os.Parcelable p : extra) out.add((Intent) p);
        return out;
    }

    /**
     * True when any initial intent is an image capture, which is how the chooser offers the
     * camera.
     */
    private static boolean offersCamera(Intent chooser) {
        for (Intent intent : initialIntents(chooser)) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) return true;
        }
        return false;
    }

    /** Answers the last runtime-permission prompt as the user would. */
    private static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission, all granted or all denied.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Granting in the shadow application as well keeps later permission checks in line with
        // the answer given.
        if (grant) shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // The system ends the request, so the activity takes the next one (Activity refuses a second
        // request while one is current).
        org.robolectric.util.ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filesCameraMicrophoneAndFullscreenVideoOnTheWebScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A tenant domain is stored before the activity is built, so the activity starts on the
        // web screen.
        app.getSharedPreferences("valnonia_prefs", 0).edit().putString("tenant_domain", "acme.example").commit();
        FileChooserIntentsTest.installCameraApp();
        FileChooserIntentsTest.forgetFileProviderRoots();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();

        // <input type=file accept=image/* multiple capture>: the camera permission is asked first, then the chooser offers the camera.
        List<Uri[]> answers = new ArrayList<>();
        // The client returns true, taking charge of the callback, and answers records each value
        // handed to it.
        assertTrue(chrome.onShowFileChooser(webView, answers::add,
                FileChooserIntentsTest.params(new String[]{"image/*"}, true, true)));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answerPermissions(activity, true);
        // The chooser is started only after the permission answer, and it includes the camera
        // because the permission was granted.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(offersCamera(chooser));
        // Two picked files reach the page, once.
        Uri first = Uri.parse("content://docs/1");
        Uri second = Uri.parse("content://docs/2");
        // The picked files come back only as ClipData, with no single data URI, which is the form
        // a multi-select picker uses.
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", first);
        clip.addItem(new ClipData.Item(second));
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        // One callback call carries both URIs in order: the page is answered once, not once per
        // file.
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{first, second}, answers.get(0));

        // A cancelled chooser answers the page with none.
        answers.clear();
        chrome.onShowFileChooser(webView, answers::add, FileChooserIntentsTest.params(new String[]{".pdf"}, false, false));
        // A PDF accept type without capture starts a chooser that has no camera intent.
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertFalse(offersCamera(chooser));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        // A cancelled result reaches the page as null rather than as an empty array.
        assertNull(answers.get(0));

        // Camera permission denied: the chooser still opens, without the camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        chrome.onShowFileChooser(webView, answers::add, FileChooserIntentsTest.params(new String[]{"image/*"}, false, true));
        answerPermissions(activity, false);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertFalse(offersCamera(chooser));

        // The page asks for camera and microphone: granted, it gets both; denied, it gets a toast.
        List<String[]> granted = new ArrayList<>();
        // Single-element arrays let the anonymous request below update its counter from inside.
        int[] denied = {0};
        PermissionRequest request = new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("https://acme.example"); }
            @Override public String[] getResources() {
                return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
            }
            @Override public void grant(String[] resources) { granted.add(resources); }
            @Override public void deny() { denied[0]++; }
        };
        chrome.onPermissionRequest(request);
        // Video and audio capture map to the CAMERA and RECORD_AUDIO runtime permissions, asked
        // for in one request.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answerPermissions(activity, true);
        assertEquals(1, granted.size());
        // On grant the page receives the same resource names it asked for.
        assertArrayEquals(request.getResources(), granted.get(0));
        // Both permissions are revoked so the second request must ask again; the denial then calls
        // deny once and shows the permissions-denied toast.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        chrome.onPermissionRequest(request);
        answerPermissions(activity, false);
        assertEquals(1, denied[0]);
        assertEquals(app.getString(R.string.web_permissions_denied), ShadowToast.getTextOfLatestToast());

        // A video goes fullscreen into the screen's container; back brings it out.
        View video = new View(activity);
        boolean[] hidden = {false};
        // The hide callback only records that the client called it.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        ViewGroup container = (ViewGroup) video.getParent();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(R.id.fullscreenContainer, container.getId());
        // Back is taken by the fullscreen view first: it calls the callback, detaches the video
        // and hides the container, leaving the same WebView in place.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(View.GONE, container.getVisibility());
        assertSame(webView, findWebView(activity.getWindow().getDecorView()));
    }

    @Test
    public void chooserResultTakesThePhotoTheSingleFileOrNothingAndIsDeliveredOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("valnonia_prefs", 0).edit().putString("tenant_domain", "acme.example").commit();
        FileChooserIntentsTest.installCameraApp();
        FileChooserIntentsTest.forgetFileProviderRoots();
        // With CAMERA already granted no prompt is shown, and the chooser starts at once.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();

        // Permission held: the chooser opens at once; the camera app answers with no data, so the photo's URI goes to the page.
        chrome.onShowFileChooser(webView, answers::add, FileChooserIntentsTest.params(new String[]{"image/*"}, false, true));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri photo = null;
        for (Intent intent : initialIntents(chooser)) {
            // The camera intent's EXTRA_OUTPUT is the photo's target URI, read here to compare
            // with what the page receives.
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) photo = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }
        // A camera app that writes to EXTRA_OUTPUT returns no data, so parseResult gives null and
        // the client falls back to the photo URI.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Uri[]{photo}, answers.get(0));

        // One picked document; a late second result for the same chooser reaches nobody.
        chrome.onShowFileChooser(webView, answers::add, FileChooserIntentsTest.params(new String[]{".pdf"}, false, false));
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri document = Uri.parse("content://docs/3");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(document));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Uri[]{document}, answers.get(1));
        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        // A second result, delivered straight to a newly built callback for the same fragment,
        // must not reach the page because the earlier result already answered it; answers stays at
        // two.
        new WebViewResultCallback(fragment, 2).onActivityResult(
                new androidx.activity.result.ActivityResult(Activity.RESULT_OK, new Intent().setData(document)));
        assertEquals(2, answers.size());

        // OK with nothing in it, and no camera offered: the page gets none.
        chrome.onShowFileChooser(webView, answers::add, FileChooserIntentsTest.params(new String[]{".pdf"}, false, false));
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // An OK result with an empty intent, and no camera in the chooser, leaves nothing to send,
        // so the page gets null as its third answer.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, answers.size());
        assertNull(answers.get(2));
    }
}
