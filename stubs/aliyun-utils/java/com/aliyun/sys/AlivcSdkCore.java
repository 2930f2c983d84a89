// Stand-in for the Aliyun video SDK core (com.aliyun.sys.AlivcSdkCore): not served by any registry;
// only the members this app calls.
package com.aliyun.sys;

import android.content.Context;

/**
 * Keeps the application context the SDK was registered with and its log level.
 */
public class AlivcSdkCore {

    public enum AlivcLogLevel {
        AlivcLogDebug
    }

    private static Context context;
    private static AlivcLogLevel logLevel;

    public static void register(Context appContext) {
        context = appContext;
    }

    public static void setLogLevel(AlivcLogLevel level) {
        logLevel = level;
    }
}
