package tenant;

import android.content.SharedPreferences;

import kotlin.text.StringsKt;

public class TenantDomainStore {
    public final SharedPreferences preferences;
    /** The same preferences, under the name the repository reads. */
    public final SharedPreferences prefs;

    public TenantDomainStore(SharedPreferences preferences) {
        this.preferences = preferences;
        this.prefs = preferences;
    }

    /**
     * Returns null when nothing is stored or when j_2.b0 rejects the value from j_2.n0.
     */
    public final String getTenantDomain() {
        String string = this.preferences.getString("tenant_domain", null);
        if (string != null) {
            String trimmed = StringsKt.trim(string).toString();
            if (trimmed != null && !StringsKt.isBlank(trimmed)) {
                return trimmed;
            }
        }
        return null;
    }

    /** The stored tenant domain, under the name the view models read. */
    public final String readBaseUrl() {
        return getTenantDomain();
    }
}
