package app.text;

import java.util.Locale;

/** Kotlin's lowercase(locale), in the form compiled Kotlin calls it (locale, its name, text, locale, expression). */
public final class TextCase {
    private TextCase() {
    }

    public static String lowercase(Locale locale, String localeName, String text, Locale textLocale, String expression) {
        return text.toLowerCase(textLocale);
    }
}
