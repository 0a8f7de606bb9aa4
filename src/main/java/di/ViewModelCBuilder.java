/*
 * Collects the saved-state handle for one view model and then creates its ViewModelCImpl with the
 * singleton and activity-retained components it was made with. If build runs before
 * savedStateHandle, the handle passed on is null.
 */
package di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/** Builds a view-model component around the view model's saved-state handle. */
public final class ViewModelCBuilder implements ViewModelComponentBuilder {
    public final SingletonCImpl singleton;
    public final ActivityRetainedCImpl scopedComponent;
    /**
     * This field is not final because it is set after construction.
     */
    public SavedStateHandle handle;

    public ViewModelCBuilder(SingletonCImpl singleton, ActivityRetainedCImpl scopedComponent) {
        this.singleton = singleton;
        this.scopedComponent = scopedComponent;
    }

    @Override
    public final ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        this.handle = handle;
        // Returns itself so savedStateHandle and build can chain.
        return this;
    }

    @Override
    public final ViewModelComponent build() {
        return new ViewModelCImpl(singleton, scopedComponent, handle);
    }
}
