// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): not served by any registry; only the members this app calls.
package com.bytedance.msdk.core;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The mediation config as given to GMAdConfig.Builder.setCustomLocalConfig:
 * {"custom_adn": [{"adn_name", "app_id", "app_key", "init_class", "reward_class", "bidding_type"}]}.
 * Every ad unit is a waterfall over these networks in the order given, and a unit's slot at each
 * network carries the unit's own id. bidding_type: 0 waterfall (default), 1 client bidding.
 */
public class MediationConfig {

    public static class Slot {
        public String adn;
        public String rewardClass;
        public String slotId;
        public int biddingType;
    }

    private static final List<JSONObject> networks = new ArrayList<>();

    /** Creates each network's init class from its name and runs its init. */
    public static void init(Context context, JSONObject config) {
        networks.clear();
        JSONArray adns = config == null ? null : config.optJSONArray("custom_adn");
        try {
            for (int i = 0; adns != null && i < adns.length(); i++) {
                JSONObject adn = adns.getJSONObject(i);
                networks.add(adn);
                GMCustomAdapterConfiguration configuration = (GMCustomAdapterConfiguration)
                        Class.forName(adn.getString("init_class")).getDeclaredConstructor().newInstance();
                configuration.initializeADN(context,
                        new GMCustomInitConfig(adn.optString("app_id"), adn.optString("app_key")), new HashMap<>());
            }
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalArgumentException("bad mediation config", e);
        }
    }

    public static List<Slot> slotsOf(String adUnitId) {
        List<Slot> slots = new ArrayList<>();
        for (JSONObject adn : networks) {
            Slot slot = new Slot();
            slot.adn = adn.optString("adn_name");
            slot.rewardClass = adn.optString("reward_class");
            slot.slotId = adUnitId;
            slot.biddingType = adn.optInt("bidding_type", 0);
            slots.add(slot);
        }
        return slots;
    }

    /** Creates the network's reward adapter from the class name the config gives. */
    public static GMCustomRewardAdapter newRewardAdapter(Slot slot) {
        try {
            return (GMCustomRewardAdapter) Class.forName(slot.rewardClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no reward adapter for " + slot.adn, e);
        }
    }
}
