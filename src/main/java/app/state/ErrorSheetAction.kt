package app.state

/** What the error sheet's button does (NotificationClickListener kind 0). */
sealed class ErrorSheetAction

/** Retry: open the page again. */
object RetryAction : ErrorSheetAction()

/** Go back. */
object BackAction : ErrorSheetAction()

/** Leave the site: log out to the company screen. */
object LogoutAction : ErrorSheetAction()
