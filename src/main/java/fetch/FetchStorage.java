package fetch;

import web.navigation.SchemeHelper;

/** The external-scheme helper under the name the dependency graph uses. */
public final class FetchStorage extends SchemeHelper {
    public FetchStorage() {
        super();
    }
}
