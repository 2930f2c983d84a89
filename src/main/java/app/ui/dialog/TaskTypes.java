/*
 * String keys that name task kinds. Each constant's value is its own name in uppercase, and the
 * comparisons are case-sensitive, so callers should use these constants rather than retyping the
 * literals.
 */
package app.ui.dialog;

public class TaskTypes {
    public static final String TASK = "TASK";
    public static final String PUNCH = "PUNCH";

    public static final String BUBBLE = "BUBBLE";
    public static final String BUBBLE_REWARD = "BUBBLE_REWARD";
    public static final String AUTO = "AUTO";
    public static final String EXCLUSIVE = "EXCLUSIVE";

    public static final String PUNCH_DOUBLE = "PUNCH_DOUBLE";
    public static final String TIME_LIMIT = "TIME_LIMIT";
    public static final String APPRAISE = "APPRAISE";
    public static final String OPEN_NOTIFICATION = "OPEN_NOTIFICATION";
    public static final String LIKE = "LIKE";
    public static final String FIRST_GET = "FIRST_GET";
    public static final String SHARE_VIDEO = "SHARE_VIDEO";
    // 绑定微信
    public static final String BIND_WECHAT = "BIND_WECHAT";


}
