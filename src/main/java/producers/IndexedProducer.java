package producers;

import kotlin.jvm.functions.Function0;

/**
 * Owner producers of a fragment's view-model lazy: kinds 3 and 5 return the fragment itself,
 * kinds 4 and 6 return what the wrapped producer returns.
 */
public final class IndexedProducer implements Function0 {
    public final int kind;
    public final Object target;

    public IndexedProducer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 4:
            case 6:
                return ((Function0) target).invoke();
            default:
                return target;
        }
    }
}
