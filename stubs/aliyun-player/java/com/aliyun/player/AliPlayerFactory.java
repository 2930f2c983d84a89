// Stand-in for the Aliyun player SDK (com.aliyun.player): not served by any registry; only the members this app calls.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer();
    }
}
