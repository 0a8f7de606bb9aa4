/*
 * Tests WebBlobDownloadSaver through Robolectric's content-resolver shadow, which records each
 * MediaStore insert and sends written bytes into a registered stream. The save helper registers a
 * buffer for the first Downloads row and returns that insert's values, so name, MIME type and
 * content can all be checked.
 */
package app.webdownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Blob downloads into MediaStore Downloads: the name and MIME rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebBlobDownloadSaverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ContentValues save(String dataUrl, String name, String fallbackMime, ByteArrayOutputStream bytes) {
        // The first insert is expected to get row 1, so its output goes into the given buffer.
        Uri next = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1");
        shadowOf(app.getContentResolver()).registerOutputStream(next, bytes);
        new WebBlobDownloadSaver(app).saveBlobToDownloads(dataUrl, name, fallbackMime);
        // Reads the first recorded insert; a save that inserted nothing makes this throw.
        return shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
    }

    @Test
    public void typeFromTheDataUrlWinsAndANameWithoutExtensionGetsOne() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] pdf = "%PDF-1.4 test".getBytes(StandardCharsets.US_ASCII);
        // The data url's own type overrides the fallback text/plain, and the name without an
        // extension gains .pdf from it.
        ContentValues values = save("data:application/pdf;base64," + Base64.encodeToString(pdf, Base64.NO_WRAP), "report", "text/plain", bytes);
        assertEquals("report.pdf", values.getAsString("_display_name"));
        assertEquals("application/pdf", values.getAsString("mime_type"));
        // The decoded bytes must match the original exactly.
        assertArrayEquals(pdf, bytes.toByteArray());
    }

    @Test
    public void withoutATypeInTheDataUrlTheFallbackIsUsedAndTheNameKept() {
        // An empty type before ;base64 falls back to the given MIME, and a name that already has
        // an extension stays as it is.
        ContentValues values = save("data:;base64," + Base64.encodeToString(new byte[]{1, 2}, Base64.NO_WRAP), "notes.txt", "text/plain", new ByteArrayOutputStream());
        assertEquals("notes.txt", values.getAsString("_display_name"));
        assertEquals("text/plain", values.getAsString("mime_type"));
    }

    @Test(expected = IOException.class)
    public void aUrlThatIsNotBase64DataIsRefusedBeforeAnEntryIsMade() {
        // A blob url is not base64 data, so an IOException is expected, and the finally check
        // still proves no row was inserted.
        try {
            new WebBlobDownloadSaver(app).saveBlobToDownloads("blob:https://acme.example/1", "x", null);
        } finally {
            assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        }
    }
}
