package local;

import android.content.SharedPreferences;

import tenant.TenantDomainStore;

/** The stored tenant domain under the name the dependency graph uses. */
public final class LocalStore extends TenantDomainStore {
    public LocalStore(SharedPreferences preferences) {
        super(preferences);
    }
}
