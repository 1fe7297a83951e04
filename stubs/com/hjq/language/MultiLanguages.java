// Stand-in for MultiLanguages (com.github.getActivity:MultiLanguages, not served here): keeps the
// app's chosen locale in SharedPreferences (none chosen: the system locale), puts it into the
// configuration of the contexts and resources it is given and into Locale.setDefault, and tells
// the listener when the chosen locale or the system locale changes.
package com.hjq.language;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

public final class MultiLanguages {

    private static final String PREFS_NAME = "multi_languages";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_VARIANT = "variant";

    private static Application sApplication;
    private static OnLanguageListener sListener;
    private static Locale sSystemLocale;

    private MultiLanguages() {
    }

    public static void init(Application application) {
        sApplication = application;
        sSystemLocale = getSystemLocale();
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Locale oldLocale = sSystemLocale;
                Locale newLocale = getSystemLocale();
                if (!newLocale.equals(oldLocale)) {
                    sSystemLocale = newLocale;
                    if (sListener != null) {
                        sListener.onSystemLocaleChange(oldLocale, newLocale);
                    }
                }
                // A configuration change brings the system locale back into the resources.
                updateAppLanguage(sApplication);
            }

            @Override
            public void onLowMemory() {
            }
        });
        updateAppLanguage(application);
    }

    public static void setOnLanguageListener(OnLanguageListener listener) {
        sListener = listener;
    }

    /** A context over base whose configuration carries the app locale. */
    public static Context attach(Context base) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocales(new LocaleList(getAppLanguage(base)));
        return base.createConfigurationContext(config);
    }

    public static Locale getAppLanguage(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String language = prefs.getString(KEY_LANGUAGE, null);
        if (language == null) {
            return getSystemLocale();
        }
        return new Locale(language, prefs.getString(KEY_COUNTRY, ""), prefs.getString(KEY_VARIANT, ""));
    }

    /** Chooses locale for the app; true when it differs from the app locale before. */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale oldLocale = getAppLanguage(context);
        getPrefs(context).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .putString(KEY_VARIANT, locale.getVariant())
                .commit();
        return changed(context, oldLocale, locale);
    }

    /** Back to the system locale; true when that differs from the app locale before. */
    public static boolean clearAppLanguage(Context context) {
        Locale oldLocale = getAppLanguage(context);
        getPrefs(context).edit().clear().commit();
        return changed(context, oldLocale, getSystemLocale());
    }

    /** Puts the app locale into the configuration of context's (and the application's) resources. */
    public static void updateAppLanguage(Context context) {
        Locale locale = getAppLanguage(context);
        Locale.setDefault(locale);
        applyLocale(context.getResources(), locale);
        Context appContext = context.getApplicationContext();
        if (appContext != null && appContext.getResources() != context.getResources()) {
            applyLocale(appContext.getResources(), locale);
        }
    }

    private static boolean changed(Context context, Locale oldLocale, Locale newLocale) {
        updateAppLanguage(context);
        if (oldLocale.equals(newLocale)) {
            return false;
        }
        if (sListener != null) {
            sListener.onAppLocaleChange(oldLocale, newLocale);
        }
        return true;
    }

    private static void applyLocale(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocales(new LocaleList(locale));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
