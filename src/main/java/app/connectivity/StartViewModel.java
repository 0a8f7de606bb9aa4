/*
 * Picks the start screen's first state and hands company codes to a lookup job. The state starts
 * idle and is set to ready during construction when a non-blank tenant domain is already stored;
 * state and uiState are the same read-only flow. Each submit trims the code and launches
 * TenantLookupJob in viewModelScope.
 */
package app.connectivity;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.valnonia.repository.ValnoNiaRepository;
import app.session.Session;
import app.settings.AppPreferences;
import app.state.StartIdle;
import app.state.StartReady;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class StartViewModel extends ViewModel {
    public final MutableStateFlow mutableState;
    public final StateFlow state;
    /** The state as the company screen reads it. */
    public final StateFlow uiState;

    public final Context context;
    public final AppPreferences preferences;

    public StartViewModel(Context context, AppPreferences preferences, Session session) {
        this.context = context;
        this.preferences = preferences;

        this.mutableState = StateFlowKt.MutableStateFlow(StartIdle.INSTANCE);
        this.state = FlowKt.asStateFlow(this.mutableState);
        this.uiState = this.state;

        String storedBaseUrl = ((ValnoNiaRepository) session.repository).localStore.getTenantDomain();

        // A stored domain of only whitespace counts as none and leaves the idle state.
        if (storedBaseUrl != null && !StringsKt.isBlank(storedBaseUrl)) {
            this.mutableState.setValue(new StartReady(false));
        }
    }

    /** Looks the trimmed code up: busy, then ready (with the change-company button) or an error to toast. */
    public final void submit(String code) {
        TenantLookupJob job = new TenantLookupJob(this, StringsKt.trim(code).toString());
        // Each call launches its own job; earlier ones are not cancelled, so quick repeats run
        // side by side.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
    }
}
