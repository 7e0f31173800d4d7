// Replacement for AntiFake's Android ID reader (com.snail.antifake, not served): Settings.Secure's
// ANDROID_ID.
package com.snail.antifake.deviceid.androidid;

import android.content.Context;
import android.provider.Settings;

public class IAndroidIdUtil {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
