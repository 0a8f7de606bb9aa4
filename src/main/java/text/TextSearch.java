package text;

import kotlin.text.StringsKt;

/** Substring search, as Kotlin's contains. */
public final class TextSearch {
    public static boolean contains(CharSequence text, CharSequence part, boolean ignoreCase) {
        return StringsKt.contains(text, part, ignoreCase);
    }
}
