/*
 * Sets up edge-to-edge drawing. setUp lets the window draw under the system bars, colours each bar
 * from its BarStyle and dark flag, and picks light or dark bar icons to match. adjustLayout writes
 * how content meets display cutouts, using cutoutMode(), which subclasses override.
 */
package edge;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** Lays the content out behind the system bars and colours the bars. */
public class EdgeToEdgeImpl {
    public void setUp(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view,
            boolean statusBarIsDark, boolean navigationBarIsDark) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(statusBarStyle.scrim(statusBarIsDark));
        window.setNavigationBarColor(navigationBarStyle.scrim(navigationBarIsDark));
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, view);
        // Light appearance means dark icons, used when the bar is not dark, so the icons stand out
        // against a light scrim.
        controller.setAppearanceLightStatusBars(!statusBarIsDark);
        controller.setAppearanceLightNavigationBars(!navigationBarIsDark);
    }

    public void adjustLayout(Window window) {
        // layoutInDisplayCutoutMode exists from API 28 onward, so older devices are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = cutoutMode();
            // Changes to the attributes object take effect only once they are passed back through
            // setAttributes.
            window.setAttributes(attributes);
        }
    }

    /**
     * The base allows content into cutouts on the short edges only, and EdgeToEdgeApi35 widens
     * this.
     */
    int cutoutMode() {
        return WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
