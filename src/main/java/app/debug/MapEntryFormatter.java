/*
 * A single shared function object turns a map entry whose key is a NameKey into an indented "name
 * = value" line. Byte array values are spelled out as signed decimal numbers, and any other value
 * goes through String.valueOf.
 */
package app.debug;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MapEntryFormatter extends Lambda implements Function1 {
    public static final MapEntryFormatter INSTANCE = new MapEntryFormatter(1);

    // Formats an entry as "  name = value", listing byte arrays element by element.
    @Override
    public final Object invoke(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        String str;
        Object value = entry.getValue();
        if (value instanceof byte[]) {
            byte[] bArr = (byte[]) value;
            StringBuilder sb = new StringBuilder();
            sb.append((CharSequence) "[");
            int i = 0;
            // The counter puts the separator before every element but the first, so {1, -2}
            // becomes "[1, -2]" and an empty array becomes "[]".
            for (byte b : bArr) {
                i++;
                if (i > 1) {
                    sb.append((CharSequence) ", ");
                }
                sb.append((CharSequence) String.valueOf((int) b));
            }
            sb.append((CharSequence) "]");
            str = sb.toString();
        } else {
            str = String.valueOf(entry.getValue());
        }
        // The cast throws ClassCastException if a key is not a NameKey.
        return "  " + ((NameKey) entry.getKey()).name + " = " + str;
    }

    public MapEntryFormatter(int i) {
        // INSTANCE passes 1, the arity of Function1.
        super(i);
    }
}
