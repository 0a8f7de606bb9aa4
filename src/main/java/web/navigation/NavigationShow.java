package web.navigation;

/**
 * Stateless marker with one shared instance; the private constructor prevents others.
 */
public final class NavigationShow {
    public static final NavigationShow INSTANCE = new NavigationShow();

    private NavigationShow() {
    }
}
