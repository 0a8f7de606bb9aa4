/*
 * Click listener for buttons that act on MainViewModel, with kind choosing the action. Kind 1
 * marks notifications as handled and asks for the notifications screen. Kind 0 is the error sheet
 * button and follows the action of the current ScreenState. Any other kind marks notifications
 * handled, starts a ConnectivityLoop coroutine in the view model scope and reopens the screen URL.
 * Events go out through the view model's MutableSharedFlow with tryEmit, which never suspends. Its
 * boolean result is ignored, so an event the flow cannot take is lost.
 */
package app.webview;

import android.content.SharedPreferences;
import android.view.View;

import androidx.lifecycle.ViewModelKt;

import com.jallaren.boxbattlepro.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import app.valnonia.repository.ValnoNiaRepository;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableSharedFlow;

import app.state.NavigateBack;
import app.state.NavigateHome;
import app.state.OpenUrlEvent;
import app.state.ScreenState;
import app.state.ErrorSheetAction;
import app.state.BackAction;
import app.state.LogoutAction;
import app.state.RetryAction;
import app.state.ShowNotificationsEvent;
import app.state.ShowToastEvent;

import app.connectivity.ConnectivityLoop;
import app.connectivity.MainViewModel;


public final class NotificationClickListener implements View.OnClickListener {
    public final int kind;

    public final MainViewModel viewModel;

    public NotificationClickListener(MainViewModel mainViewModel, int kind) {
        super();
        this.kind = kind;
        viewModel = mainViewModel;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
        case 1: {
            MainViewModel mainViewModel = viewModel;
            // The flag is written before the event is emitted. apply updates memory at once and
            // writes to disk in the background, and the default kind writes the same key.
            SharedPreferences.Editor editor = ((ValnoNiaRepository) mainViewModel.notificationsSession.instance).localStore.preferences.edit();
            editor.putBoolean("notifications_handled", true);
            editor.apply();
            mainViewModel.mutableEvents.tryEmit(ShowNotificationsEvent.INSTANCE);
        }
        break;
        case 0: {
            MainViewModel mainViewModel = viewModel;
            MutableSharedFlow viewModelEvents = mainViewModel.mutableEvents;
            ScreenState screenState = null;
            // A value of another type or null leaves action null, and a null action makes this
            // click do nothing.
            Object value = mainViewModel.screenState.getValue();
            if (value instanceof ScreenState) {
                screenState = (ScreenState) value;
            }
            ErrorSheetAction action = screenState != null ? screenState.action : null;
            if (Intrinsics.areEqual(action, RetryAction.INSTANCE)) {
                String url = mainViewModel.getScreenUrl();
                if (url == null) {
                    String baseUrl = mainViewModel.getBaseUrl();
                    url = baseUrl != null ? "https://".concat(baseUrl) : null;
                }
                // The network check comes first. With no network, the toast and the no-internet
                // state appear even when url is null, and nothing opens.
                if (!mainViewModel.isNetworkAvailable()) {
                    String message = mainViewModel.context.getString(R.string.toast_no_internet);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    viewModelEvents.tryEmit(new ShowToastEvent(message));
                    MainViewModel.showNoInternet(mainViewModel);
                } else if (url != null) {
                    viewModelEvents.tryEmit(new OpenUrlEvent(url));
                }
            } else if (Intrinsics.areEqual(action, BackAction.INSTANCE)) {
                viewModelEvents.tryEmit(NavigateBack.INSTANCE);
            } else if (Intrinsics.areEqual(action, LogoutAction.INSTANCE)) {
                viewModelEvents.tryEmit(NavigateHome.INSTANCE);
            } else {
                if (action != null) {
                    // Any non-null ErrorSheetAction other than the three handled here throws, so a
                    // new action type needs its own branch.
                    throw new NoWhenBranchMatchedException();
                }
            }
        }
        break;
        default: {
            MainViewModel mainViewModel = viewModel;
            SharedPreferences.Editor editor = ((ValnoNiaRepository) mainViewModel.notificationsSession.instance).localStore.preferences.edit();
            editor.putBoolean("notifications_handled", true);
            editor.apply();
            // The loop is launched without waiting, so the URL check below runs at once in the
            // same click.
            BuildersKt.launch(ViewModelKt.getViewModelScope(mainViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectivityLoop(2, mainViewModel));
            String url = mainViewModel.getScreenUrl();
            // Unlike kind 0, there is no base URL fallback. Without a screen URL nothing opens.
            if (url != null) {
                if (mainViewModel.isNetworkAvailable()) {
                    mainViewModel.openUrl(url);
                } else {
                    MainViewModel.showNoInternet(mainViewModel);
                }
            }
        }
    }
    }
}
