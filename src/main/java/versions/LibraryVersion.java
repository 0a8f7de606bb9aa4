/*
 * Value pair of a library name and its version. Two instances are equal when both strings match,
 * and hashCode uses the same two fields, so instances work as set or map keys.
 */
package versions;

import a0.f_2;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String str, String str2) {
        this.libraryName = str;
        if (str2 == null) {
            throw new NullPointerException("Null version");
        } else {
            this.version = str2;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LibraryVersion) {
            LibraryVersion libraryVersion = (LibraryVersion) obj;
            if (this.libraryName.equals(libraryVersion.libraryName)) {
                if (this.version.equals(libraryVersion.version)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Spreads the name's hash with the odd multiplier 1000003 before the XOR with the
        // version's hash, so swapping name and version usually changes the result.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("LibraryVersion{libraryName=");
        builder.append(this.libraryName);
        builder.append(", version=");
        return f_2.k(builder, this.version, "}");
    }
}
