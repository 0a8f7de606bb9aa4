/*
 * Turns default-network callbacks into true or false on the view model's connectivityTrigger. A
 * newly available network is checked by fetching its capabilities, and missing capabilities count
 * as offline; capability changes are judged from the capabilities passed in, and a lost or
 * unavailable network reports false. Every report uses tryEmit, so the callback thread never waits
 * on collectors.
 */
package app.connectivity;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;


public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final MainViewModel viewModel;

    public NetworkStateCallback(MainViewModel mainViewModel) {
        this.viewModel = mainViewModel;
    }

    @Override
    public final void onAvailable(Network network) {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.viewModel.connectivityManager.getValue();

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        this.viewModel.connectivityTrigger.tryEmit(networkCapabilities != null && MainViewModel.hasInternet(networkCapabilities));
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        this.viewModel.connectivityTrigger.tryEmit(MainViewModel.hasInternet(networkCapabilities));
    }

    @Override
    public final void onLost(Network network) {
        this.viewModel.connectivityTrigger.tryEmit(false);
    }

    @Override
    public final void onUnavailable() {
        this.viewModel.connectivityTrigger.tryEmit(false);
    }
}
