/*
 * Picks the factory that builds a requested model class: classes present as keys in classes go to
 * an n1.d_2 made from the default creation extras, all others to fallback.
 */
package app.viewmodel;

import androidx.lifecycle.c1_2;
import androidx.lifecycle.z0_2;

public final class ModelClassFilterFactory implements c1_2 {
    public static final c7.f_2 CREATOR = new c7.f_2(13);
    public final s9.b_2 classes;
    public final c1_2 fallback;
    public final n1.d_2 extrasFactory;

    public ModelClassFilterFactory(s9.b_2 classes, c1_2 fallback, a2.e_2 defaultCreationExtras) {
        this.classes = classes;
        this.fallback = fallback;
        this.extrasFactory = new n1.d_2(1, defaultCreationExtras);
    }

    @Override
    public final z0_2 a(Class modelClass) {
        // classes handled here can only be created with creation extras
        if (this.classes.containsKey(modelClass)) {
            throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
        }
        // Only classes outside classes reach the fallback's one-argument a.
        return this.fallback.a(modelClass);
    }

    @Override
    public final z0_2 c(Class modelClass, n1.f_2 extras) {
        // With extras, membership alone chooses extrasFactory or fallback, and the extras passed
        // in go to whichever is chosen.
        return this.classes.containsKey(modelClass) ? this.extrasFactory.c(modelClass, extras) : this.fallback.c(modelClass, extras);
    }
}
