// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): not served by any registry; only the members this app calls.
package com.baidu.mobads.sdk.api;

/** The stand-in reads no device ids, so the permission changes nothing. */
public class MobadsPermissionSettings {

    public static void setPermissionReadDeviceID(boolean allowed) {
    }
}
