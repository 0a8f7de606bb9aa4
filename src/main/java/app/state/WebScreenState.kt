package app.state

/**
 * What MainViewModel's screen state holds; getUrl() is the page of the screen, if any. New objects
 * each time: an equal value set again is emitted again.
 */
sealed class WebScreenState {
    abstract val url: String?
}

/** Nothing is loaded yet; url is the page waiting to open, if one is known. */
class ScreenInitial(override val url: String?) : WebScreenState()

/** The WebView loads url. */
class ScreenLoadUrl(override val url: String) : WebScreenState()

/** The error sheet for url: its text, its button's text and the screen type that says what the button does. */
class ScreenState(
    override val url: String?,
    @JvmField val message: String,
    @JvmField val buttonText: String,
    @JvmField val action: ErrorSheetAction,
) : WebScreenState()

/** An error with no page. */
class ScreenError(@JvmField val message: String) : WebScreenState() {
    override val url: String? get() = null
}
