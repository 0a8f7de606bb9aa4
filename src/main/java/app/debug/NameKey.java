/*
 * Wraps a string name as a key whose equality and hash follow the name and which prints as the
 * bare name.
 */
package app.debug;

import kotlin.jvm.internal.Intrinsics;

public final class NameKey {
    public final String name;

    public NameKey(String str) {
        this.name = str;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof NameKey) {
            return Intrinsics.areEqual(this.name, ((NameKey) obj).name);
        }
        return false;
    }

    public final int hashCode() {
        // A null name makes this throw NullPointerException, while equals treats two null names as
        // equal.
        return this.name.hashCode();
    }

    public final String toString() {
        return this.name;
    }
}
