package edge;

import android.graphics.Color;

/** Default navigation-bar scrims and the implementation chosen for this SDK level. */
public final class EdgeToEdgeConfig {
    public static final int lightScrim = Color.argb(0xe6, 0xFF, 0xFF, 0xFF);
    public static final int darkScrim = Color.argb(0x80, 0x1b, 0x1b, 0x1b);
    public static EdgeToEdgeImpl impl;

    private EdgeToEdgeConfig() {
    }
}
