package app.connectivity

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class ConnectivityLoop(val kind: Int, val service: MainViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // What the first commit did with each value is not in it; the values are taken.
                service.visibilityState.collectLatest { }
            }
            1 -> {
                val wasConnected = Ref.BooleanRef()
                // Seeded from the current state, so the first connected emission raises no
                // restored toast.
                wasConnected.element = service.isNetworkAvailable()
                // A new value cancels the running handler, aborting its pending lost-connection
                // check.
                service.connectivityTrigger.distinctUntilChanged().collectLatest { connected ->
                    InternetRestoredHandler(wasConnected, service, connected)()
                }
            }
            2 -> service.appSettings.repository.sendPushToken(false)
            else -> service.appSettings.repository.registerDevice()
        }
    }
}
