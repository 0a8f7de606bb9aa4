package tenant;

import android.content.SharedPreferences;

import kotlin.text.StringsKt;

public class TenantDomainStore {
    public final SharedPreferences preferences;

    public TenantDomainStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Returns null when nothing is stored or the stored value is blank after trimming.
     */
    public final String getTenantDomain() {
        String stored = this.preferences.getString("tenant_domain", null);
        if (stored != null) {
            String trimmed = StringsKt.trim(stored).toString();
            if (trimmed != null && !StringsKt.isBlank(trimmed)) {
                return trimmed;
            }
        }
        return null;
    }
}
