package utils;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

/**
 * Gives a screen the app's own language when one is chosen for the app (AppCompat's per-app
 * locales); otherwise the context stays as it is.
 */
public class LocaleContextWrapper {
    public static Context wrap(Context context) {
        LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
        if (locales.isEmpty()) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locales.get(0));
        return context.createConfigurationContext(config);
    }
}
