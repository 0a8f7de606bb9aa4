package app.webdownload;

import java.util.Locale;

public abstract class FileNameSanitizer {
    /**
     * Matches backslash, slash, colon, asterisk, question mark, double quote, angle brackets and
     * pipe.
     */
    public static final ra.h_2 ILLEGAL_FILENAME_CHARS = new ra.h_2("[\\\\/:*?\"<>|]");

    public static final String sanitizeFileName(String fileName) {
        ja.j_2.e(fileName, "fileName");
        String replaced = ILLEGAL_FILENAME_CHARS.g.matcher(fileName).replaceAll("_");
        ja.j_2.d(replaced, "replaceAll(...)");
        String safeName = ra.j_2.n0(replaced).toString();
        // An empty result gets a fixed name, so the download always has a non-empty file name.
        if (safeName.length() == 0) {
            safeName = "downloaded_file";
        }
        // With Locale.ROOT, "I" always becomes "i", whatever the device locale is.
        String lowerCase = safeName.toLowerCase(Locale.ROOT);
        ja.j_2.d(lowerCase, "toLowerCase(...)");
        return lowerCase;
    }
}
