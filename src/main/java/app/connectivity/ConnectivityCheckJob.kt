package app.connectivity

import kotlinx.coroutines.CoroutineScope

/**
 * Forwards enabled unchanged; ConnectivityLoop kind 2 always sends false.
 */
class ConnectivityCheckJob(val service: MainViewModel, val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        service.appSettings.repository.sendPushToken(enabled)
    }
}
