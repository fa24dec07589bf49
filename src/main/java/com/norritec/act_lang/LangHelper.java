package com.norritec.act_lang;

import android.app.Activity;
import android.content.Context;

import java.util.Locale;

public class LangHelper {
    /**
     * Code of the screen's current language.
     *
     * @return "tw" for Chinese as written in Taiwan, else the two-letter language ("en", ...).
     */
    public static String getLang(Context context, Activity activity) {
        Locale locale = activity.getResources().getConfiguration().getLocales().get(0);
        if (locale.getLanguage().equals("zh") && locale.getCountry().equals("TW"))
            return "tw";
        return locale.getLanguage();
    }
}
