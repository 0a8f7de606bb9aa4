/*
 * Opens the PDF preview from an inline download on the web screen and checks its loaded, failed
 * and closed states against the backend's request log. One helper finds the preview fragment among
 * the nav host's fragments. Another polls until a given view turns visible, since loading finishes
 * some time after the download starts.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.connectivity.ShadowPdfRenderer;

import backend.Backend;

import com.jallaren.boxbattlepro.R;

import databinding.FragmentPdfPreviewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An inline PDF from the web screen opens the preview, which downloads and renders its pages;
 * close returns to the web screen. PdfRenderer's engine does not run under Robolectric: the test
 * shadow stands in for it (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class PdfPreviewFragmentTest {

    // The inline disposition with a PDF type is what routes the download to the preview. This
    // returns null if no PdfPreviewFragment is among the parent manager's fragments after the
    // wait, and the caller's getBinding then fails.
    private static PdfPreviewFragment openPreview(WebScreen s, String url) {
        shadowOf(s.webView).getDownloadListener().onDownloadStart(url,
                "TestAgent/1", "inline; filename=\"sample.pdf\"", "application/pdf", 840);
        WebScreen.idle(300);
        for (Fragment child : s.fragment.getParentFragmentManager().getFragments()) {
            if (child instanceof PdfPreviewFragment) {
                return (PdfPreviewFragment) child;
            }
        }
        return null;
    }

    // Polls up to 300 times at 10 ms, about three seconds, idling between sleeps; on timeout it
    // returns quietly and leaves the failure to the assertions that follow.
    private static void awaitShown(View view) throws InterruptedException {
        for (int i = 0; i < 300 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            WebScreen.idle(0);
        }
    }

    @Test
    public void inlinePdfOpensThePreviewWithItsPagesAndCloseReturnsToTheSite() throws Exception {
        WebScreen s = new WebScreen();
        Backend.start().reset();
        FragmentPdfPreviewBinding binding = openPreview(s, "https://acme.example/files/sample.pdf").getBinding();
        awaitShown(binding.rvPdfPages);
        assertTrue(Backend.start().requests.contains("GET acme.example/files/sample.pdf"));
        assertEquals(View.GONE, binding.loaderContainer.getVisibility());
        // Two pages are expected from the renderer shadow configured on this class.
        assertEquals(2, binding.rvPdfPages.getAdapter().getItemCount());

        binding.btnClose.performClick();
        WebScreen.idle(0);
        assertEquals(R.id.webViewFragment, NavHostFragment.findNavController(s.fragment).getCurrentDestination().getId());
    }

    @Test
    public void aFailedDownloadShowsTheErrorAndRetryLoadsAgain() throws Exception {
        WebScreen s = new WebScreen();
        Backend backend = Backend.start();
        backend.reset();
        FragmentPdfPreviewBinding binding = openPreview(s, "https://acme.example/files/gone.pdf").getBinding();
        awaitShown(binding.errorBlock);
        assertEquals(s.app.getString(R.string.web_error_generic), binding.tvError.getText().toString());
        assertEquals(View.GONE, binding.rvPdfPages.getVisibility());

        // The error block is hidden by hand so the next wait ends only when the retry shows it
        // again, not at once on the old state.
        binding.errorBlock.setVisibility(View.GONE);
        binding.btnRetry.performClick();
        awaitShown(binding.errorBlock);
        // There must be exactly two GETs for the same URL: the first load and the retry.
        assertEquals(2, backend.requests.stream().filter(r -> r.equals("GET acme.example/files/gone.pdf")).count());
    }
}
