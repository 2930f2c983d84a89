package app.ads.network;

import android.content.Context;
import android.util.Log;

import com.ads.adapter.baidu.BdCustomerConfig;
import com.ads.adapter.baidu.BdCustomerReward;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the mediation SDK once per process with the app's local mediation config. That config
 * declares the Baidu network as a custom network served by the app's own adapters
 * (com.ads.adapter.baidu.BdCustomerConfig for init, BdCustomerReward for the reward slot).
 */
public class MediationSdkInit {

    public static final String GM_APP_ID = "YOUR_GM_APP_ID";
    public static final String BAIDU_APP_ID = "YOUR_BAIDU_APP_ID";

    private static boolean initialized;

    public static synchronized void initSdk(Context context) {
        if (initialized) {
            return;
        }
        Context app = context.getApplicationContext();
        GMAdConfig config = new GMAdConfig.Builder()
                .setAppId(GM_APP_ID)
                .setAppName(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString())
                .setDebug(false)
                .setCustomLocalConfig(buildLocalConfig())
                .build();
        GMMediationAdSdk.initialize(app, config);
        initialized = true;
    }

    /**
     * {"custom_adn":[{"adn_name":"baidu","app_id":..,"init_class":..,"reward_class":..,"bidding_type":1}]}
     * Baidu takes part as a client-bidding network: BdCustomerReward reports each ad's eCPM and
     * runs its parallel requests only when bidding.
     */
    public static JSONObject buildLocalConfig() {
        JSONObject root = new JSONObject();
        try {
            JSONObject baidu = new JSONObject();
            baidu.put("adn_name", "baidu");
            baidu.put("app_id", BAIDU_APP_ID);
            baidu.put("init_class", BdCustomerConfig.class.getName());
            baidu.put("reward_class", BdCustomerReward.class.getName());
            baidu.put("bidding_type", 1);
            root.put("custom_adn", new JSONArray().put(baidu));
        } catch (JSONException e) {
            Log.e("MediationSdkInit", "local config", e);
        }
        return root;
    }
}
