package utils;

import android.app.Activity;
import android.content.Context;

import com.norritec.act_lang.LangHelper;

public class AssetLocator {
    /**
     * Return the variant of an asset for the current language ("a/b_tw.html" for "a/b.html"), when the assets hold it.
     */
    public static String resolve(Context context, Activity activity, String path) {
        int dot = path.lastIndexOf('.');
        String lang_path = path.substring(0, dot) + "_" + LangHelper.getLang(context, activity) + path.substring(dot);
        return CommonUtil.isAvailable(context, lang_path) ? lang_path : path;
    }
}
