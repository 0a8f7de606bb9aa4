/*
 * Lazily exposes a MainActivity's view model plumbing as a no-argument function: index 1 returns
 * its ViewModelStore, and every other index returns its default view model provider factory.
 */
package di;

import com.jallaren.boxbattlepro.MainActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityProvider implements Function0 {
    public ActivityProvider(MainActivity mainActivity, int index) {
        this.index = index;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        if (index == 0) {
            return this.activity.getDefaultViewModelProviderFactory();
        }
        if (index == 1) {
            return this.activity.getViewModelStore();
        }
        // Index 0 and any unmatched index both reach the factory, so only 1 differs.
        return this.activity.getDefaultViewModelProviderFactory();
    }

    public final int index;
    public final MainActivity activity;
}
