// Replacement for EasyProtector (com.lahm.library, not served): the three checks that the app
// calls, for root, Xposed and debugging.
package com.lahm.library;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import java.io.File;

public class EasyProtectorLib {
    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/",
            "/vendor/bin/", "/su/bin/", "/data/local/xbin/", "/data/local/bin/"};

    public static boolean checkIsRoot() {
        for (String dir : SU_DIRS) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkIsXposedExist() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge", false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean checkIsDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                || Debug.isDebuggerConnected();
    }
}
