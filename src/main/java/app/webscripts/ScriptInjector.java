package app.webscripts;

/**
 * The scripts injected into the tenant's pages. The web screen and the download controller are
 * handed one; no injected member is read yet.
 */
public final class ScriptInjector {
}
