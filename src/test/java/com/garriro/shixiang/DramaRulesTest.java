/*
 * Robolectric tests for the edge rules of drama unlocking: daily limits and cooldown toasts for
 * swipe and picker unlocks, a batch unlock cut off at the last episode, the range chips of the
 * episode picker, and the ten-item cap of the history strip. Most tests build DramaDetailActivity
 * straight from a catalogue entry, without going through the main grid. They reuse DramaJobsTest's
 * reset, click, swipe and text helpers, so the same per-test state rules apply.
 */
package com.garriro.shixiang;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.core.DPFactory;
import com.garriro.shixiang.ui.home.DramaDetailActivity;
import com.garriro.shixiang.ui.home.DramaHistoryActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ads.DramaPreloader;
import app.ads2.DramaRepository;
import app.channel.data.UserPrefs;
import app.ui.dialog.DramaNumberDialog;

import static com.garriro.shixiang.DramaJobsTest.click;
import static com.garriro.shixiang.DramaJobsTest.swipe;
import static com.garriro.shixiang.DramaJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DramaRulesTest {

    /**
     * Toast expected once a daily unlock count reaches its cap; used both at slip count 100 for
     * swipes and at click count 30 for the picker.
     */
    static final String LIMIT = "解锁已达上限，请明日再来!";

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Before
    public void setUp() {
        DramaJobsTest.reset();
    }

    /**
     * pos indexes DPFactory.catalogue(). The index is saved before the activity is built, so the
     * player opens on that episode.
     */
    static DramaDetailActivity player(int pos, int saved) {
        DPDrama drama = DPFactory.catalogue().get(pos);
        DramaRepository.saveIndex(drama.id, saved);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DramaDetailActivity.class).putExtra("drama_info", drama);
        DramaDetailActivity d = Robolectric.buildActivity(DramaDetailActivity.class, i).setup().get();
        AppHost.idle(1000);
        return d;
    }

    /**
     * episode is 1-based and maps to child episode - 1 of the picker grid, so pick(10) clicks
     * child 9. Only episodes in the first chip's laid-out range can be reached this way.
     */
    static void pick(int episode) {
        click("rl_drama_number");
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.rv_number);
        grid.getChildAt(episode - 1).performClick();
        AppHost.idle(2000);
    }

    /**
     * Swipe side: 5 s after the last forward unlock the toast reports 10 s left and the episode
     * stays at 3; at slip count 100 the limit toast appears; at 99 with the stamp 20 s old the
     * unlock popup opens. Picker side: click count 30 gives the limit toast; at 29 with the
     * backward stamp 3 s old the toast reports 7 s left.
     */
    @Test
    public void unlockDailyLimitAndCooldownToasts() {
        DramaPreloader.getInstance().preload();
        // Polls for the preloaded forward config, up to 50 rounds, so the swipe checks run against
        // loaded limits rather than a null config.
        for (int i = 0; i < 50 && DramaPreloader.getInstance().getConfig(false) == null; i++) AppHost.idle(200);
        DramaDetailActivity d = player(0, 3);
        // A wall-clock millisecond stamp; moving it into the past simulates an unlock that
        // happened that long ago.
        ShuaApplication.forwardUnlockTime = System.currentTimeMillis() - 5000;
        swipe(d);
        assertEquals("请稍作休息，10秒后继续观看", ShadowToast.getTextOfLatestToast());
        assertEquals("第3集", text("tv_number"));
        assertNull(AppHost.find("tv_popup_confirm"));
        UserPrefs.getInstance().setDramaSlipCount(100);
        swipe(d);
        assertEquals(LIMIT, ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.find("tv_popup_confirm"));
        UserPrefs.getInstance().setDramaSlipCount(99);
        ShuaApplication.forwardUnlockTime = System.currentTimeMillis() - 20000;
        swipe(d);
        assertNotNull(AppHost.find("tv_popup_confirm"));
        click("iv_popup_close");
        assertEquals("第3集", text("tv_number"));

        UserPrefs.getInstance().setDramaClickCount(30);
        pick(10);
        assertEquals(LIMIT, ShadowToast.getTextOfLatestToast());
        UserPrefs.getInstance().setDramaClickCount(29);
        ShuaApplication.backwardUnlockTime = System.currentTimeMillis() - 3000;
        pick(10);
        assertEquals("请稍作休息，7秒后继续观看", ShadowToast.getTextOfLatestToast());
        assertEquals("第3集", text("tv_number"));
    }

    /**
     * A custom forward config is written under KEY_FORWARD before the player starts. Drama 7006
     * has 30 episodes and is on 28, which is unlocked, so the batch offered is cut to episodes 29
     * and 30, the last one. Confirming lands on episode 29 and leaves 30 unlocked as well.
     */
    @Test
    public void commonPopupUnlocksBatchUpToLastEpisode() {
        UserPrefs.getInstance().prefs.edit().putString(DramaPreloader.KEY_FORWARD,
                "{\"advert_position\":\"72\",\"cool_time\":20,\"limit\":30,\"dj_switch\":0}").apply();
        DramaRepository.saveLockState(7006, 28, true);
        DramaDetailActivity d = player(5, 28);
        swipe(d);
        assertTrue(AppHost.texts().containsAll(List.of("解锁新剧集", "看视频解锁29-30集")));
        click("tv_popup_confirm");
        assertEquals("第29集", text("tv_number"));
        assertTrue(DramaRepository.isUnlocked(7006, 30));
        assertEquals(2, UserPrefs.getInstance().getDramaSlipCount());
    }

    /**
     * Builds the picker dialog directly. It returns the chip labels, with * marking the selected
     * chip, then the first episode index and the item count of the visible range. For example, a
     * 100-episode drama with 95 selected gives "[1-30, 31-60, 61-90, 91-100*] 91+10".
     */
    static String chips(Activity a, DPDrama drama, int selected) {
        DramaNumberDialog dialog = new DramaNumberDialog(a, drama, selected);
        dialog.show();
        AppHost.idle(100);
        LinearLayout row = dialog.findViewById(R.id.ll_number_label);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView chip = (TextView) row.getChildAt(i);
            out.add(chip.getText() + (chip.isSelected() ? "*" : ""));
        }
        int size = dialog.adapter.getData().size();
        return out + " " + dialog.adapter.getData().get(0).getIndex() + "+" + size;
    }

    /**
     * Ranges are cut every 30 episodes, and the last chip is shorter: a 45-episode drama gives two
     * chips, and its second holds 15 episodes. Selecting 31 picks the second chip, while selecting
     * 30 on a 30-episode drama stays on the only chip, so 30 belongs to the first range.
     * DramaHistoryActivity serves only as the host activity for the dialog.
     */
    @Test
    public void numberDialogRangeChipsOfThirty() {
        Activity a = Robolectric.buildActivity(DramaHistoryActivity.class).setup().get();
        List<DPDrama> all = DPFactory.catalogue();
        assertEquals("[1-30, 31-60, 61-90, 91-100*] 91+10", chips(a, all.get(2), 95));
        assertEquals("[1-30, 31-45*] 31+15", chips(a, all.get(3), 31));
        assertEquals("[1-30*] 1+30", chips(a, all.get(5), 30));
    }

    /**
     * Saves 13 entries over 12 distinct ids, with id 5 saved again last, so 5 moves to the front
     * and 12 follows it. The strip shows only the 10 newest, while the full history screen lists
     * all 12.
     */
    @Test
    public void historyStripShowsTenNewestOfTheHistory() {
        for (int id : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 5}) {
            DPDrama drama = DPFactory.catalogue().get(0);
            drama.id = id;
            drama.title = "剧" + id;
            DramaRepository.saveDrama(drama);
        }
        DramaJobsTest.login();
        MainActivity main = DramaJobsTest.main();
        RecyclerView strip = DramaJobsTest.list("rv_history");
        assertEquals(10, strip.getAdapter().getItemCount());
        assertEquals("剧5", ((TextView) strip.getChildAt(0).findViewById(R.id.tv_his_title)).getText());
        assertEquals("剧12", ((TextView) strip.getChildAt(1).findViewById(R.id.tv_his_title)).getText());
        click("tv_more_his");
        DramaJobsTest.next(main, DramaHistoryActivity.class);
        assertEquals(12, DramaJobsTest.list("rv_history").getAdapter().getItemCount());
    }
}
