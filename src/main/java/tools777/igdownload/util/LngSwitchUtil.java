/*
 * Stores the chosen language code in the app's private preferences and turns codes into Locales in
 * two ways. initAppLng changes the given context's resources in place, while attachBaseContext
 * returns a new context built from a copy of the configuration. toSetLanguage writes the code,
 * applies it and recreates the activity so its views are inflated again.
 */
package tools777.igdownload.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import tools777.igdownload.ui.setting.Const;

/**
 * The app's own language, one of the Const.LNG_* codes. Until the user picks one it follows the
 * system language, or English where the app has no such language.
 */
public class LngSwitchUtil {

    private static final String KEY_LANGUAGE = "app_language";

    private static final String[] CODES = {Const.LNG_EN, Const.LNG_JA, Const.LNG_ES, Const.LNG_RU,
            Const.LNG_KO, Const.LNG_DE, Const.LNG_FR, Const.LNG_IT, Const.LNG_IN, Const.LNG_AR,
            Const.LNG_TR, Const.LNG_PT, Const.LNG_ZH_CN};

    public static String getLanguageType(Context context) {
        String code = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString(KEY_LANGUAGE, null);
        // With no stored choice, the system language is resolved on every call, so it follows
        // system changes until the user picks a language.
        return code != null ? code : systemLanguageType();
    }

    /** Stores the choice and shows the activity again in it. */
    public static void toSetLanguage(Activity activity, String code) {
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .edit().putString(KEY_LANGUAGE, code).commit();
        initAppLng(activity);
        activity.recreate();
    }

    /** Applies the language to the context's resources. */
    public static void initAppLng(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(toLocale(getLanguageType(context)));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static Context attachBaseContext(Context context) {
        if (context == null) return null;
        // The configuration is copied, so the context passed in keeps its own locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(toLocale(getLanguageType(context)));
        return context.createConfigurationContext(configuration);
    }

    private static Locale toLocale(String code) {
        if (Const.LNG_ZH_CN.equals(code)) return Locale.SIMPLIFIED_CHINESE;
        if (Const.LNG_ZH_TW.equals(code)) return Locale.TRADITIONAL_CHINESE;
        // Any other code becomes a Locale with that language and no country.
        return new Locale(code);
    }

    private static String systemLanguageType() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // Chinese in Taiwan or Hong Kong, or written in the Hant script, maps to the
            // traditional code, and any other Chinese maps to the simplified one.
            return "TW".equals(country) || "HK".equals(country) || "Hant".equals(locale.getScript())
                    ? Const.LNG_ZH_TW : Const.LNG_ZH_CN;
        }
        // Indonesian can be reported as "id", and mapping it to LNG_IN lets it match that entry in
        // CODES.
        if ("id".equals(language)) language = Const.LNG_IN;
        for (String code : CODES) {
            if (code.equals(language)) return code;
        }
        return Const.LNG_EN;
    }
}
