/*
 * Reads the company code from the input field, trims the whitespace around it and passes it to the
 * fragment's StartViewModel. The kind field is stored but not read by onClick.
 */
package listeners;

import android.text.Editable;
import android.view.View;

import app.connectivity.StartViewModel;

import com.jallaren.boxbattlepro.presentation.fragments.TenantFragment;

import databinding.FragmentTenantBinding;

/** Kind 2: the company screen's submit button sends the trimmed company code. */
public final class TenantSubmitClickListener implements View.OnClickListener {
    public final int kind;
    public final TenantFragment fragment;
    public final FragmentTenantBinding binding;

    public TenantSubmitClickListener(int kind, TenantFragment fragment, FragmentTenantBinding binding) {
        this.kind = kind;
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        Editable text = binding.tenantInput.getText();
        // A null text becomes "", so submit always gets a non-null string. For example, "  ab12 "
        // is sent as "ab12".
        String code = text == null ? "" : text.toString().trim();
        ((StartViewModel) fragment.viewModel.getValue()).submit(code);
    }
}
