package web.navigation;

/**
 * Stateless marker with one shared instance; the private constructor prevents others.
 */
public final class OpenInternal {
    public static final OpenInternal INSTANCE = new OpenInternal();

    private OpenInternal() {
    }
}
