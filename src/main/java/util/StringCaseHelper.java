package util;

import app.text.TextCase;

import java.util.Locale;

/** The download listener's name for app.text.TextCase.lowercase (one helper, two names). */
public final class StringCaseHelper {
    private StringCaseHelper() {
    }

    public static String toLowerCase(Locale locale, String localeName, String text, Locale textLocale, String expression) {
        return TextCase.lowercase(locale, localeName, text, textLocale, expression);
    }
}
