/*
 * Robolectric tests for FileChooserIntents.buildLaunchPlan and FileChooserSession. buildLaunchPlan
 * turns FileChooserParams and a camera-allowed flag into an ACTION_CHOOSER intent. It wraps an
 * ACTION_OPEN_DOCUMENT intent, with initial intents for an image picker and, when a camera app
 * resolves, a capture into a cache file exposed through a FileProvider content URI. The session
 * test checks that a failed launch answers the page with null once, drops the capture file and
 * clears the pending state. @Config swaps in a plain Application, so the app's own Application
 * class is not created.
 */
package web.filechooser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;


import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileChooserIntentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps its roots in a static map across tests, each of which has its own cache dir. */
    @Before
    public void setUp() throws Exception {
        forgetFileProviderRoots();
    }

    public static void forgetFileProviderRoots() throws Exception {
        // sCache is a private library field read by reflection. If the library renames it,
        // getDeclaredField throws and every test fails in setUp.
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** FileChooserParams as the WebView hands them in for an input's accept, multiple and capture attributes. */
    public static WebChromeClient.FileChooserParams params(String[] accept, boolean multiple, boolean capture) {
        // createIntent returns null, so buildLaunchPlan has to work from the mode, accept types
        // and capture flag alone.
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return multiple ? MODE_OPEN_MULTIPLE : MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return accept; }
            @Override public boolean isCaptureEnabled() { return capture; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    /** Installs an app that answers ACTION_IMAGE_CAPTURE. */
    public static void installCameraApp() {
        // Registering a ResolveInfo for ACTION_IMAGE_CAPTURE makes the shadow package manager
        // report a camera app; without it no activity resolves.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.camera";
        info.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
    }

    /**
     * Returns an empty list when EXTRA_INITIAL_INTENTS is absent, so size and isEmpty checks work
     * in both cases.
     */
    private static List<Intent> initialIntents(Intent chooser) {
        List<Intent> out = new ArrayList<>();
        android.os.Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        if (extra != null) for (android.os.Parcelable p : extra) out.add((Intent) p);
        return out;
    }

    @Test
    public void acceptTypesBecomeMimeTypesOfTheDocumentIntentAndImagesAddAPicker() {
        // Worked case: ".PDF, image/png", "image/png" and "" are expected to yield exactly
        // application/pdf then image/png. The first entry is split at the comma, the extension is
        // matched without regard to case, the repeated image/png is dropped and the empty entry is
        // ignored. Multiple selection sets EXTRA_ALLOW_MULTIPLE. The image type adds one
        // ACTION_PICK initial intent.
        WebFileChooserLaunchPlan plan = FileChooserIntents.buildLaunchPlan(app,
                params(new String[]{".PDF, image/png", "image/png", ""}, true, false), true);
        Intent document = plan.chooserIntent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, plan.chooserIntent.getAction());
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, document.getAction());
        assertEquals("*/*", document.getType());
        assertArrayEquals(new String[]{"application/pdf", "image/png"}, document.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(document.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        List<Intent> extra = initialIntents(plan.chooserIntent);
        assertEquals(1, extra.size());
        assertEquals(Intent.ACTION_PICK, extra.get(0).getAction());
        // No camera app on the device: no camera option, no file left behind.
        assertFalse(plan.hasCameraOption);
        assertNull(plan.cameraCaptureFile);
        // Files in the cache dir starting with "camera_" would be leftover capture files.
        assertEquals(0, app.getCacheDir().listFiles((d, n) -> n.startsWith("camera_")).length);

        WebFileChooserLaunchPlan any = FileChooserIntents.buildLaunchPlan(app, params(new String[0], false, false), true);
        Intent anyDocument = any.chooserIntent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", anyDocument.getType());
        assertNull(anyDocument.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertFalse(anyDocument.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        assertTrue(initialIntents(any.chooserIntent).isEmpty());
    }

    @Test
    public void cameraCaptureWritesToAProviderUriInTheCacheOnlyWhenAllowedAndACameraAppExists() {
        installCameraApp();
        // The capture flag alone earns the camera option here, even though text/plain is not an
        // image type.
        WebFileChooserLaunchPlan plan = FileChooserIntents.buildLaunchPlan(app, params(new String[]{"text/plain"}, false, true), true);
        assertTrue(plan.hasCameraOption);
        assertTrue(plan.cameraCaptureFile.exists());
        assertEquals(app.getCacheDir(), plan.cameraCaptureFile.getParentFile());
        Intent camera = initialIntents(plan.chooserIntent).get(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(plan.cameraCaptureUri, output);
        assertEquals("content", output.getScheme());
        // The output URI must be a FileProvider content URI under this authority, and it must be
        // the same URI the plan keeps for reading the photo back.
        assertEquals("com.jallaren.boxbattlepro.fileprovider", output.getAuthority());

        // Neither capture nor an image type: no camera. Camera disabled by the caller: none either.
        assertFalse(FileChooserIntents.buildLaunchPlan(app, params(new String[]{"text/plain"}, false, false), true).hasCameraOption);
        // An image type with capture, but the caller disallows the camera: only the image picker
        // remains as an initial intent.
        WebFileChooserLaunchPlan denied = FileChooserIntents.buildLaunchPlan(app, params(new String[]{"image/*"}, false, true), false);
        assertFalse(denied.hasCameraOption);
        assertEquals(1, initialIntents(denied.chooserIntent).size());
    }

    @Test
    public void aFailedLaunchAnswersThePageWithNoneOnceAndDropsTheCameraFile() throws Exception {
        // pendingChooser is set by hand with a real temp file, so deleting it can be observed.
        FileChooserSession session = new FileChooserSession(new FileChooserIntents());
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;
        File cameraFile = File.createTempFile("camera_", ".jpg", app.getCacheDir());
        session.pendingChooser = new PendingFileChooser(callback, null, Uri.fromFile(cameraFile), cameraFile, new Intent());
        int[] failures = {0};
        // The launcher throws to simulate a chooser that cannot be started.
        session.startChooser(intent -> { throw new IllegalStateException("no activity"); }, () -> failures[0]++);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertEquals(1, failures[0]);
        assertNull(session.pendingChooser);
        assertFalse(cameraFile.exists());
        // A later reset must not answer the page a second time.
        session.reset(true, true);
        assertEquals(1, answers.size());
    }
}
