package app.core.common.ui.home;

import android.os.CountDownTimer;

import com.garriro.shixiang.R;
import com.garriro.shixiang.ui.home.Home1Fragment;

import app.events.AdAudioSwitcher;

/**
 * The home chest's cool-down: each tick shows the time left on the grey box; at the end the timer
 * slot is freed and the chest state is loaded again, which makes the chest clickable.
 */
public class ChestCountDownTimer extends CountDownTimer {

    public Home1Fragment fragment;

    public ChestCountDownTimer(Home1Fragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            fragment.boxText.setText(AdAudioSwitcher.formatTime((int) (millisUntilFinished / 1000)));
            fragment.boxText.setBackgroundResource(R.drawable.shape_home_box_grey);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onFinish() {
        try {
            fragment.chestTimer = null;
            fragment.viewModel.loadTaskCenter();
        } catch (Exception ignored) {
        }
    }
}
