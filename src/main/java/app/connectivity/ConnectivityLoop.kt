package app.connectivity

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class ConnectivityLoop(val kind: Int, val service: MainViewModel) : suspend (CoroutineScope) -> Unit {
    /** The form the Java callers use; the launch supplies the continuation, so completion is not kept. */
    constructor(service: MainViewModel, completion: Continuation<Unit>?, kind: Int) : this(kind, service)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // The first commit does not hold what was done with each value; they are collected only.
                @Suppress("UNCHECKED_CAST")
                service.visibilityState.collectLatest { }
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
