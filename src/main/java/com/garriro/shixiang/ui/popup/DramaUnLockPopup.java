/*
 * Shows the offer to unlock one episode, using ConfirmClosePopup's confirm and close handling. The
 * title, episode count and reward amounts are built from the constructor values.
 */
package com.garriro.shixiang.ui.popup;

import android.content.Context;
import android.widget.TextView;

import com.garriro.shixiang.R;

/**
 * Offers to unlock episode currentIndex of total by watching a video, with the coin and point
 * reward that comes with it.
 */
public class DramaUnLockPopup extends ConfirmClosePopup {

    public String coin;
    public String point;
    /**
     * Shown as given, with no range check. For example, currentIndex 3 and total 20 read 解锁第3集 and
     * 共20集.
     */
    public int currentIndex;
    public int total;

    public DramaUnLockPopup(Context context, String coin, String point, int currentIndex, int total) {
        super(context);
        this.coin = coin;
        this.point = point;
        this.currentIndex = currentIndex;
        this.total = total;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_drama_unlock;
    }

    @Override
    public void onCreate() {
        // Runs first so the confirm and close handlers are attached. The amounts follow a plus
        // sign, so a coin of "0.5" shows as +0.5元.
        super.onCreate();
        ((TextView) findViewById(R.id.tv_popup_title)).setText("解锁第" + currentIndex + "集");
        ((TextView) findViewById(R.id.tv_popup_message)).setText("共" + total + "集，看视频解锁并领取奖励");
        ((TextView) findViewById(R.id.tv_popup_coin)).setText("+" + coin + "元");
        ((TextView) findViewById(R.id.tv_popup_point)).setText("+" + point + "元宝");
    }
}
