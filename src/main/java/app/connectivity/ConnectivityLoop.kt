package app.connectivity

import androidx.lifecycle.k0_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class ConnectivityLoop(val kind: Int, val service: MainViewModel) {
    suspend operator fun invoke() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                service.visibilityState.collectLatest(k0_2(service, null, 12) as suspend (Any?) -> Unit)
            }
            1 -> {
                val wasConnected = Ref.BooleanRef()
                // Seeded from the current state, so the first connected emission raises no
                // restored toast.
                wasConnected.element = service.isNetworkAvailable()
                // A new value cancels the running handler, aborting its pending lost-connection
                // check.
                service.connectivityState.distinctUntilChanged().collectLatest { connected ->
                    InternetRestoredHandler(wasConnected, service, connected)()
                }
            }
            2 -> service.appSettings.repository.sendPushToken(false)
            else -> service.settingsLoader.repository.refresh()
        }
    }
}
