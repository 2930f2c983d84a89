// Stand-in for the Pangrowth DP content SDK (com.bytedance.sdk.dp): not served by any registry; only the members this app calls.
package com.bytedance.sdk.dp;

import java.io.Serializable;

public class DPDrama implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String title;
    public String coverImage;
    /** 0 finished, 1 still running. */
    public int status;
    public int total;
    /** The episode to open at, 1-based. */
    public int current;
}
