package app.connectivity

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class ConnectivityLoop(val kind: Int, val viewModel: MainViewModel) : suspend (CoroutineScope) -> Unit {
    /** The form the Java callers use; the launch supplies the continuation, so completion is not kept. */
    constructor(viewModel: MainViewModel, completion: Continuation<Unit>?, kind: Int) : this(kind, viewModel)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // Only collected: keeps the eagerly shared visibilityState running; the values are not used.
                @Suppress("UNCHECKED_CAST")
                viewModel.visibilityState.collectLatest { }
            }
            1 -> {
                val wasConnected = Ref.BooleanRef()
                // Seeded from the current state, so the first connected emission raises no
                // restored toast.
                wasConnected.element = viewModel.isNetworkAvailable()
                // A new value cancels the running handler, aborting its pending lost-connection
                // check.
                viewModel.connectivityState.distinctUntilChanged().collectLatest { connected ->
                    InternetRestoredHandler(wasConnected, viewModel, connected)()
                }
            }
            2 -> viewModel.appSettings.repository.sendPushToken(false)
            else -> viewModel.appSettings.repository.registerDevice()
        }
    }
}
