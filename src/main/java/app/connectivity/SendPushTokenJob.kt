package app.connectivity

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the push-active flag (the notification permission's result); ConnectivityLoop kind 2
 * always sends false.
 */
class SendPushTokenJob(val viewModel: MainViewModel, val active: Boolean) : suspend (CoroutineScope) -> Unit {
    /** The form the Java callers use; the launch supplies the continuation, so completion is not kept. */
    constructor(viewModel: MainViewModel, active: Boolean, completion: Continuation<Unit>?) : this(viewModel, active)

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.appSettings.repository.sendPushToken(active)
    }
}
