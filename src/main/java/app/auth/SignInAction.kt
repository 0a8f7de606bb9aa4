package app.auth

import app.valnonia.repository.RemoteTaskCoroutine
import provider.AuthProvider
import com.jallaren.boxbattlepro.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SignInAction(
    private val coordinator: ExternalAuthCoordinator,
    private val provider: AuthProvider,
    private val baseUrl: String,
    private val token: String
) {
    suspend operator fun invoke() {
        // Any exception from the remote task becomes a failure result instead of propagating out
        // of invoke.
        val result = runCatching {
            withContext(
                Dispatchers.IO,
                RemoteTaskCoroutine(coordinator.webBridge.repository, baseUrl, provider, token, null)
                    as suspend CoroutineScope.() -> Unit
            )
        }
        // With no state attached, the outcome is dropped and the action is not run.
        val request = coordinator.state
        request?.apply {
            if (result.isSuccess) {
                action.invoke()
            }
            if (result.isFailure) {
                // On failure the message is shown first, then the action runs just as on success.
                fragment.webViewController.showToast(R.string.external_auth_error)
                action.invoke()
            }
        }
    }
}
