/*
 * Holds the eight views of the PDF preview screen as final fields, with no logic of its own. The
 * screen reaches its close and retry buttons, loader, error text and page list through it.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.jallaren.boxbattlepro.presentation.views.PdfPagesRecyclerView;

/** Views of fragment_pdf_preview (built by PdfPreviewBindingAdapter). */
public final class FragmentPdfPreviewBinding {
    public final ConstraintLayout root;
    public final AppCompatImageButton btnClose;
    public final MaterialButton btnRetry;
    public final LinearLayout errorBlock;
    /**
     * Holds the progress animation; shown and hidden as one block while pages load.
     */
    public final LinearLayout loaderContainer;
    public final LottieAnimationView progress;
    public final PdfPagesRecyclerView rvPdfPages;
    public final TextView tvError;

    /**
     * The arguments are taken in field order with no null checks, so a missing view stays null
     * until it is used.
     */
    public FragmentPdfPreviewBinding(ConstraintLayout root, AppCompatImageButton btnClose, MaterialButton btnRetry, LinearLayout errorBlock, LinearLayout loaderContainer, LottieAnimationView progress, PdfPagesRecyclerView rvPdfPages, TextView tvError) {
        this.root = root;
        this.btnClose = btnClose;
        this.btnRetry = btnRetry;
        this.errorBlock = errorBlock;
        this.loaderContainer = loaderContainer;
        this.progress = progress;
        this.rvPdfPages = rvPdfPages;
        this.tvError = tvError;
    }
}
