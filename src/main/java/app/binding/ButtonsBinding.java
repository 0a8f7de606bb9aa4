/*
 * Finds the two buttons once, by id, inside the given root view; a missing id leaves that field
 * null.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import com.jallaren.boxbattlepro.R;

/** The notifications prompt's two buttons in fragment_web_view. */
public final class ButtonsBinding {
    public final View root;
    public final Button primaryButton;
    public final Button secondaryButton;

    public ButtonsBinding(View root) {
        this.root = root;
        this.primaryButton = root.findViewById(R.id.primaryButton);
        this.secondaryButton = root.findViewById(R.id.secondaryButton);
    }
}
