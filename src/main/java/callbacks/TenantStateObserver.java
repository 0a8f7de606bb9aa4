/*
 * Reacts to each emitted connection state for the company screen. It refreshes the button, then
 * acts on Ready or Error. For either of those it writes StartIdle back into the view model's
 * mutable state, so a re-delivered state is not acted on twice. Idle and Busy only refresh the
 * button.
 */
package callbacks;

import android.os.Bundle;
import android.widget.Toast;

import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import app.connectivity.StartViewModel;
import app.connectivity.state.ConnectionError;
import app.connectivity.state.ConnectionState;
import app.state.StartIdle;
import app.state.StartReady;

import com.jallaren.boxbattlepro.R;
import com.jallaren.boxbattlepro.presentation.fragments.TenantFragment;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.state.BusyState;

/**
 * Kind 6: the company screen's state observer. Idle and Loading only refresh the submit button;
 * Error toasts its message and Success opens the web screen, each then returning to Idle so that
 * it is acted on once.
 */
public final class TenantStateObserver implements Function1 {
    public final int kind;
    public final Object argument;

    public TenantStateObserver(int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument must be the TenantFragment; the cast fails for anything else.
        TenantFragment fragment = (TenantFragment) argument;
        StartViewModel viewModel = (StartViewModel) fragment.viewModel.getValue();
        ConnectionState state = (ConnectionState) p1;
        // The button refresh runs for every state, before the branches below.
        fragment.updateSubmitButton();
        if (state instanceof StartReady) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("showChangeCompanyButton", ((StartReady) state).showChangeCompanyButton);
            // popUpTo tenantFragment, inclusive, removes the company screen from the back stack,
            // so back from the web screen does not return to it.
            NavHostFragment.findNavController(fragment).navigate(R.id.action_tenantFragment_to_webViewFragment,
                    arguments, new NavOptions.Builder().setPopUpTo(R.id.tenantFragment, true).build());
            viewModel.mutableState.setValue(StartIdle.INSTANCE);
        } else if (state instanceof ConnectionError) {
            Toast.makeText(fragment.requireContext(), ((ConnectionError) state).message, Toast.LENGTH_SHORT).show();
            viewModel.mutableState.setValue(StartIdle.INSTANCE);
        } else if (!state.equals(StartIdle.INSTANCE) && !state.equals(BusyState.INSTANCE)) {
            throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}
