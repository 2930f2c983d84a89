package com.garriro.shixiang.advert.popup

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.ads.AdCallback
import app.ads.AdManager
import com.garriro.shixiang.bean.ActiveConfig

/**
 * The super-double reward: prepare() plays a reward video at the given ad position; its reward
 * (source, type) stays pending (ActiveConfig.state = mode) until start() hands it to
 * onRewardListener, which claims it. MainActivity starts a pending reward on resume and after
 * an app install (createPackageReceiver).
 */
class SuperDoubleManger private constructor() {

    enum class EnterState {
        HOME_BUBBLE_SUPER
    }

    /** Where the reward is shown: 1 home, 4 withdraw tab, 6 welfare tab. */
    var mode: Int = 1
    var onRewardListener: ((String, String) -> Unit)? = null

    private var source = ""
    private var rewardType = ""
    private val handler = Handler(Looper.getMainLooper())
    private val deliver = Runnable {
        if (ActiveConfig.state != -1) {
            ActiveConfig.state = -1
            ActiveConfig.isSupering = false
            onRewardListener?.invoke(source, rewardType)
        }
    }

    fun getType(): Int = mode

    /** Returns this manager when a reward is pending, else null. */
    fun bind(activity: Activity): SuperDoubleManger? =
        if (ActiveConfig.state != -1) this else null

    fun prepare(activity: Activity, state: EnterState, position: String): SuperDoubleManger {
        ActiveConfig.isSupering = true
        handler.post {
            AdManager.getInstance().showRewardAd(activity, "", position, object : AdCallback {
                override fun onReward(source: String?, type: String?) {
                    this@SuperDoubleManger.source = source ?: ""
                    rewardType = type ?: ""
                    ActiveConfig.state = mode
                    start()
                }

                override fun onAdClick() {}

                override fun onVideoComplete() {}

                override fun onVideoError() {
                    ActiveConfig.isSupering = false
                }
            })
        }
        return this
    }

    /** Hands a pending reward to the listener once the ad screen has closed. */
    fun start() {
        if (ActiveConfig.state == -1) return
        handler.removeCallbacks(deliver)
        handler.postDelayed(deliver, DELIVER_DELAY_MS)
    }

    fun stop() {
        handler.removeCallbacks(deliver)
        ActiveConfig.isSupering = false
    }

    companion object {
        private const val DELIVER_DELAY_MS = 300L
        private val manager by lazy { SuperDoubleManger() }

        fun getInstance(): SuperDoubleManger = manager

        fun createPackageReceiver(): BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (Intent.ACTION_PACKAGE_ADDED == intent.action) {
                    getInstance().start()
                }
            }
        }
    }
}
