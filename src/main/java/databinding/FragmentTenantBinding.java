/*
 * Holds the views of the company screen: the root, the input field, the submit button and the
 * about link.
 */
package databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import android.widget.TextView;

/** Views of fragment_tenant that the company screen uses. */
public final class FragmentTenantBinding {
    public final ConstraintLayout root;
    public final MaterialButton submitButton;
    public final TextInputEditText tenantInput;
    public final TextView aboutLink;

    /**
     * No checks are made, so a null view passed here fails only when the screen uses it.
     */
    public FragmentTenantBinding(ConstraintLayout root, MaterialButton submitButton, TextInputEditText tenantInput, TextView aboutLink) {
        this.root = root;
        this.submitButton = submitButton;
        this.tenantInput = tenantInput;
        this.aboutLink = aboutLink;
    }
}
