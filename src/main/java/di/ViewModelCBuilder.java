package di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/** Builds a view-model component around the view model's saved-state handle. */
public final class ViewModelCBuilder implements ViewModelComponentBuilder {
    public final SingletonComponent singleton;
    public final ScopedComponent scopedComponent;
    public SavedStateHandle handle;

    public ViewModelCBuilder(SingletonComponent singleton, ScopedComponent scopedComponent) {
        this.singleton = singleton;
        this.scopedComponent = scopedComponent;
    }

    @Override
    public final ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        this.handle = handle;
        return this;
    }

    @Override
    public final ViewModelComponent build() {
        return new LifecycleComponent(singleton, scopedComponent, handle);
    }
}
