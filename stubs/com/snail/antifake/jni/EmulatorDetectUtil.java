// Replacement for AntiFake's emulator check (com.snail.antifake, not served): it reads the Build
// fields that emulators report instead of probing the CPU natively.
package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

public class EmulatorDetectUtil {

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.MODEL.contains("Android SDK built for") || Build.PRODUCT.contains("sdk")
                || Build.MANUFACTURER.contains("Genymotion");
    }
}
