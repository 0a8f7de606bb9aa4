/*
 * Turns a suggested name into one usable as a file name. Characters in the set backslash, slash,
 * colon, star, question mark, quote, angle brackets and pipe become underscores. Surrounding
 * whitespace is trimmed, an empty result gets a default name, and the name is lowercased.
 */
package app.webdownload;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class FileNameSanitizer {
    public static final Regex ILLEGAL_FILENAME_CHARS = new Regex("[\\\\/:*?\"<>|]");

    public static final String sanitizeFileName(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        String replaced = ILLEGAL_FILENAME_CHARS.replace(fileName, "_");
        Intrinsics.checkNotNullExpressionValue(replaced, "replaceAll(...)");
        String safeName = StringsKt.trim((CharSequence) replaced).toString();
        // For example, "  " trims to "" and becomes "downloaded_file", while "A:B.PDF" becomes
        // "A_B.PDF" and then "a_b.pdf".
        if (safeName.length() == 0) {
            safeName = "downloaded_file";
        }
        String lowerCase = safeName.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return lowerCase;
    }
}
