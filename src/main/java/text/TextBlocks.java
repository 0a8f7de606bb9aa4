package text;

import kotlin.text.StringsKt;

/** The page scripts' trimIndent, as Kotlin's. */
public final class TextBlocks {
    public static String trimIndent(String text) {
        return StringsKt.trimIndent(text);
    }
}
