package session;

import app.auth.ExternalAuthLinkDecider;

/** The external sign-in link decider under the name the dependency graph uses. */
public final class SessionMapper extends ExternalAuthLinkDecider {
    public SessionMapper() {
        super();
    }
}
