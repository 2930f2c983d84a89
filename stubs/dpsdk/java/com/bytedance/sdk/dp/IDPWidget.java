// Stand-in for the Pangrowth DP content SDK (com.bytedance.sdk.dp): not served by any registry; only the members this app calls.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    void destroy();

    void setCurrentDramaIndex(int index);

    int getCurrentDramaIndex();
}
