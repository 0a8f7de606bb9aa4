/*
 * Runs on a plain Application with ShadowPdfRenderer in place of the PDF engine, so page sizes
 * come from the MediaBox entries of the served file and each render is logged. Each test builds
 * the view model straight from a SavedStateHandle holding url, file name and user agent, then
 * polls until the state leaves PdfLoading.
 */
package app.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.SavedStateHandle;

import app.pdf.PdfPage;
import app.state.PdfError;
import app.state.PdfLoading;
import app.state.PdfSuccess;
import app.valnonia.repository.PdfDownloader;

import backend.Backend;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The preview's load: download into the preview cache, render each page, error and retry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class PdfPreviewViewModelTest {
    private Backend backend;

    @Before
    public void setUp() {
        // The render log is static and outlives a test, so it is cleared here along with the
        // backend reset.
        backend = Backend.start();
        backend.reset();
        ShadowPdfRenderer.rendered.clear();
    }

    private static Object awaitLoaded(PdfPreviewViewModel viewModel) throws InterruptedException {
        // Up to 500 polls of 10 ms, about five seconds, draining the main looper each pass so
        // posted results land; on timeout the remaining PdfLoading is returned and fails the
        // caller's assertion.
        for (int i = 0; i < 500 && viewModel.state.getValue() == PdfLoading.INSTANCE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return viewModel.state.getValue();
    }

    private static PdfPreviewViewModel open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        SavedStateHandle args = new SavedStateHandle();
        args.set("url", url);
        // The colon and capitals exercise how the cached file name is formed.
        args.set("fileName", "Rules:2024.PDF");
        args.set("userAgent", "TestAgent");
        return new PdfPreviewViewModel(app, args, new PdfDownloader(app, new OkHttpClient()));
    }

    @Test
    public void downloadsIntoThePreviewCacheAndRendersEveryPageAtListWidth() throws Exception {
        PdfPreviewViewModel viewModel = open("https://acme.example/files/sample.pdf");
        Object state = awaitLoaded(viewModel);

        assertTrue(state instanceof PdfSuccess);
        assertTrue(backend.requests.contains("GET acme.example/files/sample.pdf"));
        File file = viewModel.cachedFile;
        assertEquals("pdf_preview", file.getParentFile().getName());
        // The name is lowercased and the colon becomes an underscore, behind a numeric prefix and
        // an underscore.
        assertTrue(file.getName().matches("\\d+_rules_2024\\.pdf"));
        List<PdfPage> pages = ((PdfSuccess) state).pages;
        assertEquals(2, pages.size());
        // Pages are rendered at the screen width less the 16 spacing on each side.
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels
                - 2 * RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(com.jallaren.boxbattlepro.R.dimen.spacing_16);
        assertEquals(width, pages.get(0).bitmap.getWidth());
        // Height keeps the page's aspect ratio: a 300 by 200 page rendered 1000 wide is
        // round(666.67) = 667 tall.
        assertEquals(Math.round(width * 200f / 300f), pages.get(1).bitmap.getHeight());
        assertEquals(2, ShadowPdfRenderer.rendered.size());

        // Clearing deletes the cached file and recycles the page bitmaps.
        viewModel.onCleared();
        assertFalse(file.exists());
        assertTrue(pages.get(0).bitmap.isRecycled());
    }

    @Test
    public void failedDownloadShowsTheErrorAndRetryLoadsAgain() throws Exception {
        PdfPreviewViewModel viewModel = open("https://acme.example/files/missing.pdf");
        Object state = awaitLoaded(viewModel);
        assertTrue(state instanceof PdfError);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.jallaren.boxbattlepro.R.string.web_error_generic), ((PdfError) state).message);
        // A failed download leaves no file behind in the preview cache.
        assertEquals(0, new File(RuntimeEnvironment.getApplication().getCacheDir(), "pdf_preview").list().length);

        // loadDocument switches back to PdfLoading at once, and the second request on the backend
        // shows the retry downloads again.
        viewModel.loadDocument();
        assertEquals(PdfLoading.INSTANCE, viewModel.state.getValue());
        assertTrue(awaitLoaded(viewModel) instanceof PdfError);
        assertEquals(2, backend.requests.size());
    }
}
