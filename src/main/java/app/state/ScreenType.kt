package app.state

/** What the error sheet's button does (NotificationClickListener kind 0). */
sealed class ScreenType

/** Retry: open the page again (webui's RetryAction). */
object ScreenTypeHome : ScreenType()

/** Go back (webui's BackAction). */
object ScreenTypeDownload : ScreenType()

/** Leave the site: log out to the company screen (webui's LogoutAction). */
object ScreenTypeError : ScreenType()
