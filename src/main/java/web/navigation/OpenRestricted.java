package web.navigation;

/**
 * Stateless marker with one shared instance; the private constructor prevents others.
 */
public final class OpenRestricted {
    public static final OpenRestricted INSTANCE = new OpenRestricted();

    private OpenRestricted() {
    }
}
