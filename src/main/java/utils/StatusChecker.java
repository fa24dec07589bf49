package utils;

import android.content.Context;

public class StatusChecker {
    final String STORE_INSTALLER = "com.android.vending";

    /**
     * Check that this copy of the app was installed by the Play store.
     *
     * @param alwaysNotify notify the result even when the check passes
     * @return the result, which should notify when the installer is another one, and names the installer found.
     */
    public CheckResult check(Context context, boolean alwaysNotify) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return new CheckResult(alwaysNotify || !STORE_INSTALLER.equals(installer), "installer " + installer);
    }
}
