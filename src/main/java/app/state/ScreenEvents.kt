package app.state

/** One-shot events of MainViewModel.mutableEvents, which the web screen acts on. */

/** Reload the page. */
object RefreshEvent

object ShowNotificationsEvent

object NavigateBack

object NavigateHome

class ShowToastEvent(@JvmField val message: String)

class OpenUrlEvent(@JvmField val url: String)
