package app.connectivity

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards enabled unchanged; ConnectivityLoop kind 2 always sends false.
 */
class ConnectivityCheckJob(val service: MainViewModel, val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    /** The form the Java callers use; the launch supplies the continuation, so completion is not kept. */
    constructor(service: MainViewModel, enabled: Boolean, completion: Continuation<Unit>?) : this(service, enabled)

    override suspend fun invoke(scope: CoroutineScope) {
        service.appSettings.repository.sendPushToken(enabled)
    }
}
