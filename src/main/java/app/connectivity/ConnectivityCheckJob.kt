package app.connectivity

/**
 * Forwards enabled unchanged; ConnectivityLoop kind 2 always sends false.
 */
class ConnectivityCheckJob(val service: MainViewModel, val enabled: Boolean) {
    suspend operator fun invoke() {
        service.appSettings.repository.sendPushToken(enabled)
    }
}
