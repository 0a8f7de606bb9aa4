package tenant;

import android.content.SharedPreferences;

import ra.j_2;

public final class TenantDomainStore {
    public final SharedPreferences preferences;

    public TenantDomainStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Returns null when nothing is stored or when j_2.b0 rejects the value from j_2.n0.
     */
    public final String getTenantDomain() {
        String string = this.preferences.getString("tenant_domain", null);
        if (string != null) {
            String trimmed = j_2.n0(string).toString();
            if (trimmed != null && !j_2.b0(trimmed)) {
                return trimmed;
            }
        }
        return null;
    }
}
