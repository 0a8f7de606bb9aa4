/*
 * Navigation action with no data; its one shared instance is INSTANCE.
 */
package web.navigation;

public final class IgnoreNavigation implements NavigationAction {
    public static final IgnoreNavigation INSTANCE = new IgnoreNavigation();

    private IgnoreNavigation() {
    }
}
