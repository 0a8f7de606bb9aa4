package app.webview;

/** Handed to the presenter with the web screen; WebViewPresenter.logout does the clean-up itself. */
public class LogoutCleaner {
}
