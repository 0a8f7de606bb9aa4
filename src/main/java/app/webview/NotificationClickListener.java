package app.webview;

import android.content.SharedPreferences;
import android.view.View;

import androidx.lifecycle.u0_2;

import com.jallaren.boxbattlepro.R;

import c2.c_2;

import data.AppRepository;

import screen.NavigateBack;
import screen.NavigateHome;
import screen.OpenUrlEvent;
import screen.ScreenState;
import screen.ScreenType;
import screen.ScreenTypeDownload;
import screen.ScreenTypeError;
import screen.ScreenTypeHome;
import screen.ShowNotificationsEvent;
import screen.ShowToastEvent;

import app.connectivity.ConnectivityLoop;
import app.connectivity.MainViewModel;

/**
 * kind 0 acts on the current screen. kind 1 marks notifications handled and shows them. Any other
 * value marks them handled, starts ConnectivityLoop and opens the session URL.
 */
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
            SharedPreferences.Editor edit = ((AppRepository) mainViewModel.deepLinkStore.instance).localStore.preferences.edit();
            // apply() writes the flag asynchronously, so the click does not wait for storage.
            edit.putBoolean("notifications_handled", true);
            edit.apply();
            mainViewModel.refreshTrigger.p(ShowNotificationsEvent.INSTANCE);
        }
        break;
        case 0: {
            MainViewModel mainViewModel = viewModel;
            va.y_2 viewModelEvents = mainViewModel.refreshTrigger;
            ScreenState screenState = null;
            // A value that is not a ScreenState counts as no screen, and the click then does
            // nothing.
            Object value = mainViewModel.dialogFlow.g.g();
            if (value instanceof ScreenState) {
                screenState = (ScreenState) value;
            }
            ScreenType screenType = screenState != null ? screenState.screenType : null;
            if (ja.j_2.a(screenType, ScreenTypeHome.INSTANCE)) {
                String sessionToken = mainViewModel.getSessionToken();
                if (sessionToken == null) {
                    String baseUrl = mainViewModel.getBaseUrl();
                    sessionToken = baseUrl != null ? "https://".concat(baseUrl) : null;
                }
                // The network check comes first. When offline, a toast and the no-internet state
                // are shown even if a URL exists.
                if (!mainViewModel.isNetworkAvailable()) {
                    String string = mainViewModel.context.getString(R.string.toast_no_internet);
                    ja.j_2.d(string, "getString(...)");
                    viewModelEvents.p(new ShowToastEvent(string));
                    MainViewModel.showNoInternet(mainViewModel);
                } else if (sessionToken != null) {
                    viewModelEvents.p(new OpenUrlEvent(sessionToken));
                }
            } else if (ja.j_2.a(screenType, ScreenTypeDownload.INSTANCE)) {
                viewModelEvents.p(NavigateBack.INSTANCE);
            } else if (ja.j_2.a(screenType, ScreenTypeError.INSTANCE)) {
                viewModelEvents.p(NavigateHome.INSTANCE);
            } else {
                // A screen type other than the three handled ones throws. A null type does
                // nothing.
                if (screenType != null) {
                    throw new c_2();
                }
            }
        }
        break;
        default: {
            MainViewModel mainViewModel = viewModel;
            SharedPreferences.Editor edit = ((AppRepository) mainViewModel.deepLinkStore.instance).localStore.preferences.edit();
            edit.putBoolean("notifications_handled", true);
            edit.apply();
            sa.v_2.i(u0_2.g(mainViewModel), null, new ConnectivityLoop(mainViewModel, null, 2), 3);
            String sessionToken2 = mainViewModel.getSessionToken();
            // Unlike kind 0, there is no base URL fallback. Without a session token nothing opens.
            if (sessionToken2 != null) {
                if (mainViewModel.isNetworkAvailable()) {
                    mainViewModel.openUrl(sessionToken2);
                } else {
                    MainViewModel.showNoInternet(mainViewModel);
                }
            }
        }
    }
    }
}
