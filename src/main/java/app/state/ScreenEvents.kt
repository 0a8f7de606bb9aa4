package app.state

/** One-shot events of MainViewModel.refreshTrigger, which the web screen acts on. */

/** Reload the page (webui's RefreshAction). */
object RefreshEvent

object ShowNotificationsEvent

object NavigateBack

object NavigateHome

open class ShowToastEvent(@JvmField val message: String)

open class OpenUrlEvent(@JvmField val url: String)
