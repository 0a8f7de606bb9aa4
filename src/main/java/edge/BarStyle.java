package edge;

import kotlin.jvm.functions.Function1;

/** Colours of one system bar: the scrim for light and for dark mode, and how dark mode is found. */
public final class BarStyle {
    public final int lightScrim;
    public final int darkScrim;
    public final Function1 darkModeDetector;

    public BarStyle(int lightScrim, int darkScrim, Function1 darkModeDetector) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.darkModeDetector = darkModeDetector;
    }

    public final int scrim(boolean dark) {
        return dark ? darkScrim : lightScrim;
    }
}
