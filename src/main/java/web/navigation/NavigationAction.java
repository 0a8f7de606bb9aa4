package web.navigation;

/** What WebNavigationDecider decides for one navigation; NavigationLoader carries it out. */
public interface NavigationAction {
}
