package web.navigation;

/**
 * Stateless marker with one shared instance; the private constructor prevents others.
 */
public final class OpenExternal {
    public static final OpenExternal INSTANCE = new OpenExternal();

    private OpenExternal() {
    }
}
