/*
 * Loads a PDF named by saved-state arguments and renders its pages to bitmaps for preview. The
 * constructor reads url, fileName and userAgent from the SavedStateHandle, sets the loading state
 * and calls loadDocument at once, which either shows the generic error for a blank URL or launches
 * pdfLoadTask in viewModelScope. renderPage draws one page at screen width, and onCleared frees
 * the bitmaps in pages and deletes cachedFile.
 */
package app.connectivity;

import android.graphics.Color;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.util.DisplayMetrics;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.coroutines.CoroutineLauncher;
import app.pdf.PdfPage;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.math.MathKt;
import app.state.PdfError;
import app.state.PdfLoading;
import app.valnonia.repository.PdfDownloader;

import com.jallaren.boxbattlepro.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class PdfPreviewViewModel extends ViewModel {
    public final StateFlow state;
    public final MutableStateFlow<Object> mutableState;
    public final Context context;
    public final PdfDownloader pdfDownloader;
    /**
     * Starts empty; onCleared recycles every bitmap in it and resets it, so no released bitmap
     * stays listed.
     */
    public List pages = EmptyList.INSTANCE;
    public File cachedFile;
    public final String url;
    public final String fileName;
    public final String userAgent;

    public PdfPreviewViewModel(Context context, SavedStateHandle savedStateHandle, PdfDownloader pdfDownloader) {
        super();
        this.context = context;
        this.pdfDownloader = pdfDownloader;
        this.mutableState = StateFlowKt.<Object>MutableStateFlow(PdfLoading.INSTANCE);
        this.state = FlowKt.asStateFlow(this.mutableState);

        String storedUrl = (String) savedStateHandle.get("url");
        // A missing url becomes the empty string, which loadDocument treats as blank and answers
        // with the error state.
        this.url = StringsKt.trim(storedUrl != null ? storedUrl : "").toString();

        String storedFileName = (String) savedStateHandle.get("fileName");
        // A missing or blank file name falls back to "preview.pdf".
        if (storedFileName != null) {
            if (StringsKt.isBlank(storedFileName)) {
                storedFileName = null;
            }
            if (storedFileName == null) {
                storedFileName = "preview.pdf";
            }
        } else {
            storedFileName = "preview.pdf";
        }
        this.fileName = storedFileName;
        // May be null; no default is applied.
        this.userAgent = (String) savedStateHandle.get("userAgent");
        loadDocument();
    }

    // Renders the page at screen width minus the side spacing, on a white background.
    public static final Bitmap renderPage(PdfPreviewViewModel viewModel, PdfRenderer renderer, int pageIndex) {
        // PdfRenderer allows one open page at a time, so the page is closed on both the normal and
        // the failing path.
        PdfRenderer.Page page = renderer.openPage(pageIndex);
        Bitmap bitmap;
        try {
            Context context = viewModel.context;
            int sideSpacing = context.getResources().getDimensionPixelSize(R.dimen.spacing_16) * 2;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // E.g. a 1080-pixel-wide screen with 48-pixel spacing leaves 1080 - 96 = 984; a 612 by
            // 792 page then scales by 984 / 612 ≈ 1.608 to a height of round(1273.4) = 1273. Both
            // sides are kept at least 1 for Bitmap.createBitmap.
            int pageWidth = displayMetrics.widthPixels - sideSpacing;
            if (pageWidth < 1) {
                pageWidth = 1;
            }
            float scale = (float) pageWidth / page.getWidth();
            int pageHeight = MathKt.roundToInt(page.getHeight() * scale);
            bitmap = Bitmap.createBitmap(pageWidth, pageHeight < 1 ? 1 : pageHeight, Bitmap.Config.ARGB_8888);
            // Filled white first so areas the page leaves unpainted do not stay transparent.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } catch (Throwable e) {
            try {
                // Rethrows after closeFinally closes the page, which adds any close failure to the
                // original exception.
                throw e;
            } finally {
                AutoCloseableKt.closeFinally(page, e);
            }
        }
        AutoCloseableKt.closeFinally(page, null);
        return bitmap;
    }

    @Override
    public final void onCleared() {
        Iterator iterator = this.pages.iterator();

        while (iterator.hasNext()) {
            PdfPage page = (PdfPage) iterator.next();
            // Recycling frees each bitmap's pixels; they must not be drawn afterwards.
            page.bitmap.recycle();
        }

        List emptyPages = EmptyList.INSTANCE;
        this.pages = emptyPages;
        File file = this.cachedFile;
        if (file != null) {
            // The result of delete is ignored, and the field is cleared either way.
            file.delete();
        }

        this.cachedFile = null;
    }

    public final void loadDocument() {
        if (StringsKt.isBlank(this.url)) {
            showLoadError();
        } else {
            MutableStateFlow stateFlow = this.mutableState;
            // Resetting to loading lets a later call, e.g. a retry after an error, show progress
            // again.
            stateFlow.setValue(PdfLoading.INSTANCE);

            CoroutineLauncher.launch(
                    ViewModelKt.getViewModelScope(this),
                    null,
                    PdfLoadTaskKt.pdfLoadTask(this),
                    3);
        }
    }

    public final void showLoadError() {
        // Reached here for a blank URL; the message is the generic web error string.
        String message = this.context.getString(R.string.web_error_generic);
        PdfError error = new PdfError(message);
        MutableStateFlow stateFlow = this.mutableState;
        stateFlow.setValue(error);
    }
}
