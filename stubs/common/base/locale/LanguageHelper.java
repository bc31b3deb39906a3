// Stand-in for the maker's utility library: switches the app's resources to English or back to the system language.
package common.base.locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.google.zxing.client.android.util.SpUtil;

import java.util.Locale;

public class LanguageHelper {
    /** Applies the app's stored English flag and recreates the screen. */
    public static void applyLanguage(Activity activity) {
        apply(activity);
        activity.recreate();
    }

    /** Sets English when the app's English flag is on, else the system language, on the context and the application. */
    public static void apply(Context context) {
        Locale locale = SpUtil.get().isUseEnglish() ? Locale.ENGLISH : Resources.getSystem().getConfiguration().getLocales().get(0);
        update(context.getResources(), locale);
        update(context.getApplicationContext().getResources(), locale);
    }

    private static void update(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
