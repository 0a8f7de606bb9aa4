/*
 * Builds a fixed "name/version" string from a set once, at construction. describe then appends
 * whatever libraries are currently registered in the HashSet wrapped by the tracker, taking its
 * view under that set's lock.
 */
package versions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {
    public final String versions;
    public final WrappedObject tracker;

    public LibraryVersionSet(Set set, WrappedObject ownedLibraryTracker) {
        this.versions = formatLibraries(set);
        this.tracker = ownedLibraryTracker;
    }

    /**
     * Joins entries as name/version separated by single spaces with no trailing space, in the
     * set's iteration order; e.g. {(a,1),(b,2)} gives "a/1 b/2", and an empty set gives an empty
     * string.
     */
    public static String formatLibraries(Set set) {
        StringBuilder sb = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion) it.next();
            sb.append(libraryVersion.libraryName);
            sb.append('/');
            sb.append(libraryVersion.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String describe() {
        String str = this.versions;
        WrappedObject wrappedObject = this.tracker;
        Set unmodifiableSet;
        synchronized ((HashSet) wrappedObject.wrapped) {
            unmodifiableSet = Collections.unmodifiableSet((HashSet) wrappedObject.wrapped);
        }
        // With no registered libraries, the fixed string comes back without a trailing space.
        if (unmodifiableSet.isEmpty()) {
            return str;
        }
        StringBuilder builder = new StringBuilder().append(str).append(' ');
        Set registered;
        synchronized ((HashSet) wrappedObject.wrapped) {
            registered = Collections.unmodifiableSet((HashSet) wrappedObject.wrapped);
        }
        return builder.append(formatLibraries(registered)).toString();
    }
}
