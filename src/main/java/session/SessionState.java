package session;

/**
 * Fragment-scoped part of the web screen's sign-in session that the dependency graph builds beside
 * ExternalAuthCoordinator. It holds nothing of its own.
 */
public final class SessionState {
}
