/*
 * Handles one connectivity change: after a drop, reconnecting emits a restored-internet toast,
 * while disconnecting waits and shows the no-internet state only if the network is still down; the
 * shared BooleanRef keeps the last state between calls.
 */
package app.connectivity

import com.jallaren.boxbattlepro.R
import app.state.ShowToastEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

class InternetRestoredHandler(
    val wasConnected: Ref.BooleanRef,
    val viewModel: MainViewModel,
    val connected: Boolean
) {
    suspend operator fun invoke() {
        if (connected) {
            // Toasts only on a false-to-true change, so repeated connected values stay silent.
            if (!wasConnected.element) {
                val text = viewModel.context.getString(R.string.toast_internet_restored)
                viewModel.mutableEvents.tryEmit(ShowToastEvent(text))
            }
            wasConnected.element = true
        } else {
            // Cleared before the delay, so a reconnect during the wait still toasts.
            wasConnected.element = false
            // Give the connection a moment before treating it as lost
            delay(1500)
            // Re-checked after waiting, so a brief drop shows nothing.
            if (!viewModel.isNetworkAvailable()) {
                viewModel.showNoInternet()
            }
        }
    }
}
