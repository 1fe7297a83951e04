// Stand-in for MultiLanguages' LocaleContract (com.github.getActivity:MultiLanguages, not served
// here): the locales of the app's built-in languages.
package com.hjq.language;

import java.util.Locale;

public final class LocaleContract {

    private LocaleContract() {
    }

    public static Locale getChineseLocale() {
        return Locale.CHINESE;
    }

    public static Locale getEnglishLocale() {
        return Locale.ENGLISH;
    }

    public static Locale getDanishLocale() {
        return new Locale("da");
    }

    public static Locale getGermanLocale() {
        return Locale.GERMAN;
    }

    public static Locale getFrenchLocale() {
        return Locale.FRENCH;
    }

    public static Locale getItalianLocale() {
        return Locale.ITALIAN;
    }

    public static Locale getSpainLocale() {
        return new Locale("es");
    }
}
