package app.coroutines.sync;

import kotlinx.coroutines.flow.MutableStateFlow;

import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.ViewModelLazy;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import app.connectivity.StartViewModel;
import app.connectivity.state.ConnectionError;
import app.connectivity.state.ConnectionIdle;
import app.connectivity.state.ConnectionLoading;
import app.connectivity.state.ConnectionState;
import app.connectivity.state.ConnectionSuccess;

import com.jallaren.boxbattlepro.R;
import com.jallaren.boxbattlepro.presentation.fragments.TenantFragment;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;

import kotlin.reflect.KProperty;

/**
 * Single-argument function whose behavior depends on kind. The type of argument is fixed by kind.
 */
public final class SemaphoreCancelHandler implements Function1 {
	public final int kind;
	public final Object argument;

	public SemaphoreCancelHandler(int kind, Object argument) {
		this.kind = kind;
		this.argument = argument;
	}

	@Override
	public final Object invoke(Object p1) {
		Unit unit;
		Object result;
		switch (kind) {
			default:
				TenantFragment fragment = (TenantFragment) this.argument;
				ViewModelLazy viewModelLazy = fragment.viewModel;
				ConnectionState state2 = (ConnectionState) p1;
				KProperty[] propertyArray = TenantFragment.viewBindingProperties;
				Intrinsics.checkNotNullParameter(state2, "state");
				fragment.updateSubmitButton();
				// Idle and Loading only refresh the submit button.
				if (!state2.equals(ConnectionIdle.INSTANCE) && !state2.equals(ConnectionLoading.INSTANCE)) {
					if (!(state2 instanceof ConnectionError)) {
						if (state2 instanceof ConnectionSuccess) {
							Bundle arguments = new Bundle();
							ConnectionSuccess connected = (ConnectionSuccess) state2;
							arguments.putBoolean("showChangeCompanyButton", connected.showChangeCompanyButton);
							NavHostFragment.findNavController(fragment).navigate(R.id.action_tenantFragment_to_webViewFragment,
									arguments, new NavOptions.Builder().setPopUpTo(R.id.tenantFragment, true).build());
							MutableStateFlow stateFlow2 = ((StartViewModel) viewModelLazy.getValue()).mutableState;
							stateFlow2.getClass();
							// Reset to Idle after navigating, so the same Success is not acted on
							// again.
							stateFlow2.setValue(ConnectionIdle.INSTANCE);
						} else {
							// Any other state type is rejected with an exception.
							throw new NoWhenBranchMatchedException();
						}
					} else {
						ConnectionError error = (ConnectionError) state2;
						// Duration 0 is Toast.LENGTH_SHORT. State is reset so the error is shown
						// once.
						Toast.makeText(fragment.requireContext(), error.message, 0).show();
						MutableStateFlow stateFlow3 = ((StartViewModel) viewModelLazy.getValue()).mutableState;
						stateFlow3.getClass();
						stateFlow3.setValue(ConnectionIdle.INSTANCE);
					}
				}
				unit = Unit.INSTANCE;
		}
		return unit;
	}
}
