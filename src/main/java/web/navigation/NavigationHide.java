package web.navigation;

/**
 * Stateless marker with one shared instance; the private constructor prevents others.
 */
public final class NavigationHide {
    public static final NavigationHide INSTANCE = new NavigationHide();

    private NavigationHide() {
    }
}
