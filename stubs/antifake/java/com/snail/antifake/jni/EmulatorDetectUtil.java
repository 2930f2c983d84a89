// Stand-in for AntiFakerAndroidChecker (com.snail.antifake): not served by any registry; only the members this app calls.
package com.snail.antifake.jni;

import android.os.Build;

/**
 * The library's emulator check. The native probe is replaced by the build markers an emulator
 * image carries; a phone has none of them.
 */
public class EmulatorDetectUtil {

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("emulator");
    }
}
