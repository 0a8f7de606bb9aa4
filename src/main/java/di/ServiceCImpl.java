/*
 * Hilt service component implementing ValnoNiaFirebaseService's injector, which has no members; it
 * only keeps the singleton component it was built from.
 */
package di;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import com.jallaren.boxbattlepro.push.ValnoNiaFirebaseService_GeneratedInjector;

public final class ServiceCImpl implements ValnoNiaFirebaseService_GeneratedInjector, ServiceComponent, GeneratedComponent {
    /**
     * The parent component, fixed at construction.
     */
    public final SingletonCImpl singleton;

    public ServiceCImpl(SingletonCImpl singleton) {
        this.singleton = singleton;
    }
}
