// Stand-in for the Umeng SDK (com.umeng analytics, commonsdk, socialize): not served by any registry; only the members this app calls.
package com.umeng.socialize;

public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean needAuth) {
    }
}
