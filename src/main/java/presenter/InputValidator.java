package presenter;

import app.webview.LogoutCleaner;

/** The log-out cleaner under the name the dependency graph uses. */
public final class InputValidator extends LogoutCleaner {
    public InputValidator() {
        super();
    }
}
