/*
 * Holds references to the views of fragment_web_view, each found once by id in the constructor, so
 * screens read fields instead of repeating lookups. The buttons row is wrapped in its own
 * ButtonsBinding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.jallaren.boxbattlepro.R;

/** The views of fragment_web_view. */
public final class WebViewBinding {
    public final CoordinatorLayout root;
    public final FrameLayout webViewContainer;
    public final View closeFlowButton;
    public final ButtonsBinding buttons;
    public final View actionView;
    public final LottieAnimationView loadingAnimation;
    public final View loadingLayout;
    public final View errorLayout;
    public final View progressLayout;
    public final TextView errorTitle;
    public final TextView errorMessage;
    public final View hintSheet;
    public final View closeSheetButton;
    public final View changeCompanyButton;
    public final FrameLayout fullscreenContainer;

    public WebViewBinding(View root) {
        // The layout's root must be a CoordinatorLayout; any other root type makes this cast throw
        // ClassCastException.
        this.root = (CoordinatorLayout) root;
        // Each lookup returns null when its id is absent from the layout, and that field then
        // stays null.
        this.webViewContainer = root.findViewById(R.id.webViewContainer);
        this.closeFlowButton = root.findViewById(R.id.closeFlowButton);
        // The view with id buttons must exist, because ButtonsBinding calls findViewById on it and
        // a null root would throw.
        this.buttons = new ButtonsBinding(root.findViewById(R.id.buttons));
        this.actionView = root.findViewById(R.id.actionView);
        this.loadingAnimation = root.findViewById(R.id.loadingAnimation);
        this.loadingLayout = root.findViewById(R.id.loadingLayout);
        this.errorLayout = root.findViewById(R.id.errorLayout);
        this.progressLayout = root.findViewById(R.id.progressLayout);
        this.errorTitle = root.findViewById(R.id.errorTitle);
        this.errorMessage = root.findViewById(R.id.errorMessage);
        this.hintSheet = root.findViewById(R.id.hintSheet);
        this.closeSheetButton = root.findViewById(R.id.closeSheetButton);
        this.changeCompanyButton = root.findViewById(R.id.changeCompanyButton);
        this.fullscreenContainer = root.findViewById(R.id.fullscreenContainer);
    }
}
