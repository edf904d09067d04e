/*
 * Reads the locale list from a Configuration, using getLocales on API 24 and later and the single
 * locale field before that.
 */
package o;

import android.content.res.Configuration;
import android.os.Build;

public final class ConfigurationLocale {
    public static LocaleListWrapper primaryLocale(Configuration configuration) {
        return Build.VERSION.SDK_INT >= 24 ? LocaleListWrapper.fromLocales(configuration.getLocales()) : LocaleListWrapper.fromLocale(configuration.locale);
    }
}
