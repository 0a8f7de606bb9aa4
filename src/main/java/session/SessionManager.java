package session;

import app.auth.ExternalAuthCoordinator;
import app.bridge.WebBridge;

/** The web screen's external sign-in holder as the dependency graph builds it. */
public final class SessionManager extends ExternalAuthCoordinator {
    public SessionManager(SessionStore sessionStore, SessionState sessionState, WebBridge webBridge) {
        super(webBridge);
    }
}
