package app.channel.data;

/**
 * App-wide constants and flags. The backend address comes from the setting "shixiang.baseUrl"
 * (a system property), else the local default; the H5 pages live under "shixiang.h5BaseUrl",
 * else under the backend's h5/ path.
 */
public class AppConstants {

    public static final String BASE_URL_SETTING = "shixiang.baseUrl";
    public static final String H5_BASE_URL_SETTING = "shixiang.h5BaseUrl";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8899/";

    public static String h5BaseUrl = System.getProperty(H5_BASE_URL_SETTING, getBaseUrl() + "h5/");
    public static String USER_AGREEMENT_URL = h5BaseUrl + "user_agreement";
    public static String PRIVACY_POLICY_URL = h5BaseUrl + "privacy_policy";

    // Invite links carry the inviter's code after this mark, e.g. ".../invite?shareInviteCode=SX1001".
    public static String inviteLinkMark = "shareInviteCode=";

    public static boolean isAuditMode = false;
    public static boolean permissionsHandled = false;
    public static final boolean PERMISSION_CHECK_ENABLED = true;

    public static final String KS_APP_ID = "YOUR_KS_APP_ID";
    public static String defaultKsSlotId = "10000001";
    public static final String SECURITY_KEY = "YOUR_SECURITY_KEY";
    public static final String MS_APP_ID = "YOUR_MS_APP_ID";
    public static final String MS_APP_KEY = "YOUR_MS_APP_KEY";
    public static final String VOICE_APP_ID = "YOUR_VOICE_APP_ID";
    public static final String VOICE_APP_SECRET = "YOUR_VOICE_APP_SECRET";
    public static final String VOICE_RESOURCE_ID = "YOUR_VOICE_RESOURCE_ID";

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }
}
