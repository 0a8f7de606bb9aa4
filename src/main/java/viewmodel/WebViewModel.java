package viewmodel;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

import app.connectivity.MainViewModel;
import app.state.ErrorSheetAction;

/**
 * MainViewModel as the page callbacks (WebActionInvoker) name it: the same view model, their member
 * names. MainViewModel implements it.
 */
public interface WebViewModel {
    // A view of MainViewModel.ignoredErrorCodes, read when used: MainViewModel's own initialization
    // initializes this interface first.
    Set NETWORK_ERROR_CODES = new AbstractSet<Object>() {
        @Override
        public Iterator<Object> iterator() {
            return MainViewModel.ignoredErrorCodes.iterator();
        }

        @Override
        public int size() {
            return MainViewModel.ignoredErrorCodes.size();
        }
    };

    static boolean isNotificationUrl(String url) {
        return MainViewModel.isHomeUrl(url);
    }

    static void showNetworkError(WebViewModel viewModel) {
        MainViewModel.showNoInternet((MainViewModel) viewModel);
    }

    String getSessionToken();

    boolean isNetworkAvailable();

    void openUrl(String url);

    String getBaseUrl();

    void showDialog(String url, int message, int button, ErrorSheetAction type);

    void openPushMenu();

    void setPendingUrl(String url);

    default String getCurrentUrl() {
        return getSessionToken();
    }

    default boolean isOnline() {
        return isNetworkAvailable();
    }

    default void loadUrl(String url) {
        openUrl(url);
    }

    default String getHost() {
        return getBaseUrl();
    }

    default void showError(String url, int message, int button, ErrorSheetAction type) {
        showDialog(url, message, button, type);
    }
}
