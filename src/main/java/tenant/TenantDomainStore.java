package tenant;

import android.content.SharedPreferences;

import kotlin.text.StringsKt;

public class TenantDomainStore {
    public final SharedPreferences preferences;

    public TenantDomainStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Returns null when nothing is stored or when the trimmed value is blank.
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
}
