package hosts;

import web.navigation.NavigationPolicy;
import web.navigation.NavigationRecorder;

/** The flow tracker (NavigationRecorder) under the name the page callbacks use for it. */
public class HostTracker extends NavigationRecorder {
    public HostTracker(NavigationPolicy navigationPolicy) {
        super(navigationPolicy);
    }
}
