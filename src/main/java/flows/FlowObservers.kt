package flows

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/** Collects a flow while the owner is at least started and hands each value to the action. */
object FlowObservers {
    @JvmStatic
    fun <T> observe(flow: Flow<T>, owner: LifecycleOwner, action: (T) -> Any?) {
        owner.lifecycleScope.launchWhenStarted {
            flow.collect { action(it) }
        }
    }
}
