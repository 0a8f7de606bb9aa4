package app.connectivity;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.valnonia.repository.ValnoNiaRepository;
import app.session.Session;
import app.settings.AppPreferences;
import app.state.StartIdle;
import app.state.StartReady;

import kotlin.text.StringsKt;

import va.f0_2;
import va.u_2;

/**
 * Starts in StartIdle and moves to StartReady(false) only if a base URL is already stored.
 */
public final class StartViewModel extends ViewModel {
    public final f0_2 mutableState;
    public final u_2 state;

    public final Context context;
    public final AppPreferences preferences;

    public StartViewModel(Context context, AppPreferences preferences, Session session) {
        this.context = context;
        this.preferences = preferences;

        this.mutableState = new f0_2(StartIdle.INSTANCE);
        this.state = new u_2(this.mutableState);

        String storedBaseUrl = ((ValnoNiaRepository) session.repository).localStore.readBaseUrl();

        // A null or whitespace-only stored URL leaves the state idle.
        if (storedBaseUrl != null && !StringsKt.isBlank(storedBaseUrl)) {
            this.mutableState.j(null, new StartReady(false));
        }
    }
}
