package util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

/** Small view helpers shared by the fragments. */
public final class UiHelpers {
    private UiHelpers() {
    }

    /** Paints the activity's window background with the given colour resource. */
    public static void applyBackgroundColor(Activity activity, int colorRes) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, colorRes)));
    }
}
