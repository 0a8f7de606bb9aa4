package app.connectivity

import com.jallaren.boxbattlepro.R
import app.state.ShowToastEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

class InternetRestoredHandler(
    val restored: Ref.BooleanRef,
    val service: MainViewModel,
    val connected: Boolean
) {
    suspend operator fun invoke() {
        if (connected) {
            // Toast only on a false-to-true transition, not on repeated connected values.
            if (!restored.element) {
                val text = service.context.getString(R.string.toast_internet_restored)
                service.refreshTrigger.tryEmit(ShowToastEvent(text))
            }
            restored.element = true
        } else {
            // Cleared before the delay, so a reconnect that cancels it still toasts.
            restored.element = false
            // Give the connection a moment before treating it as lost
            delay(1500)
            if (!service.isNetworkAvailable()) {
                service.showNoInternet()
            }
        }
    }
}
