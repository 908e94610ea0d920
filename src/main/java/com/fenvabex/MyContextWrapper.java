/*
 * Changes the locale of a context's Resources in place: it copies the current configuration,
 * changes only the locale and writes it back with the display metrics unchanged.
 */
package com.fenvabex;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Language switch for the app's resources.
 */
public class MyContextWrapper {

    /**
     * Updates the configuration of the context's resources, so that strings and other localized
     * resources read through them use the given locale from then on.
     */
    @SuppressWarnings("deprecation")
    public static void setAppLanguage(Context context, Locale locale) {
        Resources resources = context.getResources();
        // The copy keeps every setting other than the locale, such as orientation and density, and
        // leaves the live configuration alone until updateConfiguration applies it.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
