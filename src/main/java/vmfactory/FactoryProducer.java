/*
 * Supplies the view-model factory lazily: each invoke resolves the owner lazy and returns that
 * owner's default factory when it offers one, and otherwise falls back to the fragment's own
 * default factory.
 */
package vmfactory;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * Factory producer of a fragment's view-model lazy: the owner's default factory, else the
 * fragment's.
 */
public final class FactoryProducer implements Function0 {
    public final int kind;
    public final Fragment fragment;
    public final Lazy owner;

    public FactoryProducer(int kind, Fragment fragment, Lazy owner) {
        this.kind = kind;
        this.fragment = fragment;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Reading the lazy here rather than in the constructor means the owner is only created
        // once a factory is first asked for.
        Object value = owner.getValue();
        if (value instanceof HasDefaultViewModelProviderFactory) {
            return ((HasDefaultViewModelProviderFactory) value).getDefaultViewModelProviderFactory();
        }
        return fragment.getDefaultViewModelProviderFactory();
    }
}
