package edge;

import android.view.WindowManager;

/** API 35 and up: content may extend into every display cutout. */
public final class EdgeToEdgeApi35 extends EdgeToEdgeApi30 {
    @Override
    int cutoutMode() {
        return WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }
}
