package app.connectivity

import app.connectivity.state.ConnectionError
import app.state.StartReady
import com.jallaren.boxbattlepro.R
import errors.TenantNotFoundException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import app.state.BusyState

/**
 * StartViewModel's submit, launched in its scope: looks the company code up, which stores
 * tenant_domain, and moves the state busy, then ready or an error with the message to toast.
 */
class TenantLookupJob(val viewModel: StartViewModel, val code: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.mutableState.value = BusyState
        viewModel.mutableState.value = try {
            viewModel.preferences.repository.loadTenantDomain(code)
            StartReady(true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val message = if (e is TenantNotFoundException) R.string.сompany_not_found else R.string.web_error_generic
            ConnectionError(viewModel.context.getString(message))
        }
    }
}
