/*
 * One-argument callback that switches on kind to run one of several unrelated actions on argument.
 * Kind 0 releases a lock, 1 prunes date-keyed string sets in preferences, 2 calls a() on a g.e_2,
 * 3 maps an Integer through ra.f_2, 4 wraps a back-stack entry, 5 renders a collection element,
 * and any other kind reacts to a connection state on a tenant screen.
 */
package app.coroutines.sync;

import app.coroutines.sync.e_2;

import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.a1;

import app.connectivity.StartViewModel;
import app.connectivity.state.ConnectionError;
import app.connectivity.state.ConnectionIdle;
import app.connectivity.state.ConnectionLoading;
import app.connectivity.state.ConnectionState;
import app.connectivity.state.ConnectionSuccess;

import com.jallaren.boxbattlepro.R;
import com.jallaren.boxbattlepro.presentation.fragments.TenantFragment;

import e.b0_2;

import ia.l;

import ja.j_2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import u9.m_2;

import va.f0_2;

public final class SemaphoreCancelHandler implements l {
	public final int kind;
	public final Object argument;

	public SemaphoreCancelHandler(int kind, Object argument) {
		this.kind = kind;
		this.argument = argument;
	}

	/**
	 * The waiter is not stored; only the lock is kept, and kind 0 is selected.
	 */
	public SemaphoreCancelHandler(e_2 lock, SemaphoreWaiterDelegate waiter) {
		this(0, lock);
	}

	@Override
	public final Object i(Object p1) {
		m_2 unit;
		Object result;
		switch (kind) {
			case 0:
				e_2 lock = (e_2) argument;
				Throwable throwable = (Throwable) p1;
				// The throwable is ignored; e(null) is called on the lock whatever the cause.
				lock.e(null);
				unit = m_2.a;
				break;
			case 1:
				c7.l storage = (c7.l) argument;
				d1.b_2 preferences = (d1.b_2) p1;
				d1.d_2 countKey = c7.l.c;
				long count = 0L;
				// Only entries whose value is a Set are touched, so the Long stored under countKey
				// is never pruned here. For example, {k1: {x, today}, k2: {y}} leaves k1 as
				// {today}, removes k2, and stores count 1.
				for (Map.Entry entry : (Set<Map.Entry>) preferences.a().entrySet()) {
					if (entry.getValue() instanceof Set) {
						d1.d_2 key = (d1.d_2) entry.getKey();
						Set value = (Set) entry.getValue();
						// Today's string is recomputed from the current time for each entry.
						String today = storage.b(System.currentTimeMillis());
						// keep only today's value under this key, drop everything else
						if (value.contains(today)) {
							HashSet todaySet = new HashSet<>(1);
							Objects.requireNonNull(today);
							if (!todaySet.add(today)) {
								throw new IllegalArgumentException("duplicate element: " + today);
							}
							preferences.d(key, Collections.unmodifiableSet(todaySet));
							count += 1L;
							continue;
						}
						preferences.c(key);
					}
				}
				// The number of kept keys is written under countKey; a count of zero removes that
				// key instead.
				if (count == 0L) {
					preferences.c(countKey);
				} else {
					preferences.d(countKey, count);
				}
				return null;
			case 2:
				g.e_2 activityResultLauncher = (g.e_2) argument;
				j_2.e(p1, "it");
				result = activityResultLauncher.a();
				return result;
			case 3:
				ra.f_2 mapper = (ra.f_2) argument;
				Integer num = (Integer) p1;
				result = mapper.b(num);
				return result;
			case 4:
				u1.f_2 navigatorState = (u1.f_2) argument;
				s1.h_2 backStackEntry = (s1.h_2) p1;
				j_2.e(backStackEntry, "entry");
				return new e.d_2(1, navigatorState, backStackEntry);
			case 5:
				v9.a_2 collection = (v9.a_2) argument;
				// The identity check makes an element that is the collection itself render as a
				// fixed label rather than rendering the collection inside itself.
				if (p1 == collection) {
					result = "(this Collection)";
					return result;
				}
				return String.valueOf(p1);
			default:
				TenantFragment fragment = (TenantFragment) this.argument;
				a1 viewModelLazy = fragment.viewModel;
				ConnectionState state2 = (ConnectionState) p1;
				pa.c_2[] propertyArray = TenantFragment.viewBindingProperties;
				j_2.e(state2, "state");
				// The submit button is refreshed for every state, before the branch below runs.
				fragment.updateSubmitButton();
				// Idle and Loading do nothing further. Error shows a short toast with its message,
				// and Success navigates to the web view with its showChangeCompanyButton flag.
				// Both of those then hand ConnectionIdle to the flow's j, which this handler then
				// ignores. Any other state throws c2.c_2.
				if (!state2.equals(ConnectionIdle.INSTANCE) && !state2.equals(ConnectionLoading.INSTANCE)) {
					if (!(state2 instanceof ConnectionError)) {
						if (state2 instanceof ConnectionSuccess) {
							Bundle arguments = new Bundle();
							ConnectionSuccess connected = (ConnectionSuccess) state2;
							arguments.putBoolean("showChangeCompanyButton", connected.showChangeCompanyButton);
							z2.l.e(fragment).b(R.id.action_tenantFragment_to_webViewFragment,
									arguments, d5.a_2.j(new b0_2(18)));
							f0_2 stateFlow2 = ((StartViewModel) viewModelLazy.getValue()).mutableState;
							stateFlow2.getClass();
							stateFlow2.j(null, ConnectionIdle.INSTANCE);
						} else {
							throw new c2.c_2();
						}
					} else {
						ConnectionError error = (ConnectionError) state2;
						Toast.makeText(fragment.Q(), error.message, 0).show();
						f0_2 stateFlow3 = ((StartViewModel) viewModelLazy.getValue()).mutableState;
						stateFlow3.getClass();
						stateFlow3.j(null, ConnectionIdle.INSTANCE);
					}
				}
				unit = m_2.a;
		}
		return unit;
	}
}
