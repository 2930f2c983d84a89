package app.ads;

/**
 * Result of one reward ad. onReward carries the reward id of the ad session and the transaction
 * id of the verified reward, which the backend claim takes.
 */
public interface AdCallback {

    void onReward(String rewardId, String transId);

    void onAdClick();

    void onVideoComplete();

    void onVideoError();
}
