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
 * J7: an inline PDF from the web screen opens the preview, which downloads and renders its pages;
 * close returns to the web screen. PdfRenderer's engine does not run under Robolectric: the test
 * shadow stands in for it (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class PdfPreviewFragmentTest {

    @Test
    public void inlinePdfOpensThePreviewWithItsPagesAndCloseReturnsToTheSite() throws Exception {
        WebScreen s = new WebScreen();
        Backend.start().reset();
        shadowOf(s.webView).getDownloadListener().onDownloadStart("https://acme.example/files/sample.pdf",
                "TestAgent/1", "inline; filename=\"sample.pdf\"", "application/pdf", 840);
        WebScreen.idle(300);
        PdfPreviewFragment preview = null;
        for (Fragment child : s.fragment.getParentFragmentManager().getFragments()) {
            if (child instanceof PdfPreviewFragment) {
                preview = (PdfPreviewFragment) child;
            }
        }
        FragmentPdfPreviewBinding binding = preview.getBinding();
        for (int i = 0; i < 300 && binding.rvPdfPages.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            WebScreen.idle(0);
        }
        assertTrue(Backend.start().requests.contains("GET acme.example/files/sample.pdf"));
        assertEquals(View.VISIBLE, binding.rvPdfPages.getVisibility());
        assertEquals(View.GONE, binding.loaderContainer.getVisibility());
        assertEquals(2, binding.rvPdfPages.getAdapter().getItemCount());

        binding.btnClose.performClick();
        WebScreen.idle(0);
        assertEquals(R.id.webViewFragment, NavHostFragment.findNavController(s.fragment).getCurrentDestination().getId());
    }
}
