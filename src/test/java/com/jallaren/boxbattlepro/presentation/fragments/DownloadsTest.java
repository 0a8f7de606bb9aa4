/*
 * Drives the web screen's download listener directly and checks where each kind of download ends
 * up. A plain file is confirmed in a dialog and handed to DownloadManager with the page's cookie
 * and user agent. A blob URL is confirmed and then passed to page script, and its bytes come back
 * through the JavaScript bridge into MediaStore Downloads. PDF attachments, inline PDFs,
 * unsupported schemes and blank URLs each take their own branch.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;

import com.jallaren.boxbattlepro.R;

import bridge.JsBridge;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Downloads from the web screen, through MainActivity with a stored company. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * Clicks the positive button of the most recent dialog, calling WebScreen.idle before the
     * click so the dialog is up and after it so the work the click starts has run; it fails with a
     * cast or null error if the latest dialog is not an AlertDialog.
     */
    private static void confirm() {
        WebScreen.idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WebScreen.idle(0);
    }

    @Test
    public void fileDownloadGoesToDownloadManagerWithTheSessionAndBlobBytesIntoDownloads() {
        WebScreen s = new WebScreen();
        // The session cookie is set for the site before the download starts, and the request must
        // carry exactly this value as its Cookie header.
        CookieManager.getInstance().setCookie("https://acme.example", "user_id=1001");
        DownloadListener downloads = shadowOf(s.webView).getDownloadListener();

        downloads.onDownloadStart("https://acme.example/files/report", "TestAgent/1",
                "attachment; filename=\"Q1:Report.docx\"", "application/msword", 10);
        confirm();
        DownloadManager manager = s.app.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        Map<String, String> headers = new HashMap<>();
        for (Pair<String, String> header : shadowOf(request).getRequestHeaders()) {
            headers.put(header.first, header.second);
        }
        assertEquals("user_id=1001", headers.get("Cookie"));
        assertEquals("TestAgent/1", headers.get("User-Agent"));
        // Worked name: "Q1:Report.docx" sent as application/msword must be saved as q1_report.doc,
        // so the colon becomes an underscore, the name is lowercased and the extension follows the
        // MIME type rather than the given name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/q1_report.doc"));
        assertEquals(s.app.getString(R.string.download_started), ShadowToast.getTextOfLatestToast());

        // A blob URL takes the script path instead of DownloadManager: after confirmation it must
        // appear in the evaluated JavaScript as a quoted string with its slashes escaped as \/.
        downloads.onDownloadStart("blob:https://acme.example/5f0c", "TestAgent/1",
                "attachment; filename=\"photo.png\"", "image/png", 0);
        confirm();
        assertTrue(shadowOf(s.webView).getLastEvaluatedJavascript().contains("\"blob:https:\\/\\/acme.example\\/5f0c\""));
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The output stream is registered before the bridge call, under the Downloads item URI the
        // insert is expected to yield, so the written bytes can be read back afterwards.
        shadowOf(s.app.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1"), saved);
        ((JsBridge) shadowOf(s.webView).getJavascriptInterface("Android"))
                .onBlobDownloadReady("data:image/png;base64,AQID", "image/png", "photo.png");
        WebScreen.idle(0);
        // The bridge reply is a base64 data URL, and its payload must land in the stream as
        // exactly these bytes; the inserted row must carry the given display name.
        assertArrayEquals(new byte[]{1, 2, 3}, saved.toByteArray());
        assertEquals("photo.png", shadowOf(s.app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString("_display_name"));
        assertEquals(s.app.getString(R.string.download_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPdfAttachmentIsDownloadedAnInlineOneOpensThePreviewOtherUrlsAreRefused() {
        WebScreen s = new WebScreen();
        DownloadListener downloads = shadowOf(s.webView).getDownloadListener();

        // The MIME type carries a charset parameter, so the PDF must be recognised from the type's
        // main part; as an attachment it still goes through the confirmation dialog rather than
        // the preview.
        downloads.onDownloadStart("https://acme.example/files/sample.pdf", "TestAgent/1",
                "attachment; filename=\"sample.pdf\"", "application/pdf; charset=binary", 840);
        WebScreen.idle(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // An ftp URL is refused with the not-supported toast, and a null disposition and MIME type
        // are accepted as input.
        downloads.onDownloadStart("ftp://acme.example/x.pdf", "TestAgent/1", null, null, 1);
        assertEquals(s.app.getString(R.string.download_not_supported), ShadowToast.getTextOfLatestToast());
        // A blank URL gets the start-error toast instead, and neither refused call leaves the web
        // screen.
        downloads.onDownloadStart(" ", "TestAgent/1", null, null, 1);
        assertEquals(s.app.getString(R.string.download_start_error), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.webViewFragment, NavHostFragment.findNavController(s.fragment).getCurrentDestination().getId());

        // No PDF type or name, but the last path segment says PDF: it opens inline.
        downloads.onDownloadStart("https://acme.example/files/RULES.PDF", "TestAgent/1", null, "application/octet-stream", 840);
        WebScreen.idle(300);
        // The extension check ignores case, since RULES.PDF counts as a PDF, and a null
        // disposition is treated as inline.
        assertEquals(R.id.pdfPreviewFragment, NavHostFragment.findNavController(s.fragment).getCurrentDestination().getId());
    }
}
