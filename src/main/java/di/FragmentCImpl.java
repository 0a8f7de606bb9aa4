package di;

/** The fragment component under the name the fragments' base reads it by. */
public final class FragmentCImpl extends FeatureComponent {
    public FragmentCImpl(SingletonComponent singleton, ScopedComponent scopedComponent, AppComponent appComponent) {
        super(singleton, scopedComponent, appComponent);
    }
}
