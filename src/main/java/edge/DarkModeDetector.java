/*
 * Reports night mode for a Resources object passed as the Function1 argument, the shape that
 * BarStyle's darkModeDetector expects.
 */
package edge;

import android.content.res.Configuration;
import android.content.res.Resources;

import kotlin.jvm.functions.Function1;

/** Kind 0: tells whether the resources are in night mode. */
public final class DarkModeDetector implements Function1 {
    public final int kind;

    public DarkModeDetector(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object resources) {
        int uiMode = ((Resources) resources).getConfiguration().uiMode;
        // The mask keeps only the night bits of uiMode, so other bits such as the UI type do not
        // change the result.
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
