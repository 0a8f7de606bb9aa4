package app.auth

import app.valnonia.repository.RemoteTaskCoroutine
import provider.AuthProvider
import com.jallaren.boxbattlepro.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SignInAction(
    private val dependencies: ExternalAuthCoordinator,
    private val client: AuthProvider,
    private val email: String,
    private val password: String
) {
    suspend operator fun invoke() {
        // Any exception from the remote task becomes a failure result instead of propagating out
        // of invoke.
        val result = runCatching {
            withContext(
                Dispatchers.IO,
                RemoteTaskCoroutine(dependencies.webBridge.repository, email, client, password, null)
                    as suspend CoroutineScope.() -> Unit
            )
        }
        // With no state attached, the outcome is dropped and reference is not called.
        val currentActivity = dependencies.state
        currentActivity?.apply {
            if (result.isSuccess) {
                action.invoke()
            }
            if (result.isFailure) {
                // On failure the message is shown first, then reference runs just as on success.
                fragment.webViewController.showToast(R.string.external_auth_error)
                action.invoke()
            }
        }
    }
}
