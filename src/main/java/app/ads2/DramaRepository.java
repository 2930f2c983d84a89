package app.ads2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.dp.DPDrama;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garriro.shixiang.ShuaApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Local drama state in its own preferences file: the watch history (newest first, at most
 * MAX_HISTORY dramas, stored as gson), the episode each drama was left at, and which episodes
 * have been unlocked. The first FREE_EPISODES episodes of every drama are free.
 */
public class DramaRepository {

    /**
     * Episodes one forward (swipe) unlock opens, starting at the locked one.
     */
    public static int unlockBatch = 3;

    public static final int FREE_EPISODES = 3;
    public static final int MAX_HISTORY = 50;

    private static final String FILE_NAME = "drama_repository";
    private static final String KEY_HISTORY = "history";
    private static final String KEY_INDEX = "index_";
    private static final String KEY_UNLOCKED = "unlocked_";

    private static SharedPreferences prefs() {
        return ShuaApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized List<DPDrama> getHistory() {
        String json = prefs().getString(KEY_HISTORY, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<DPDrama> list = new Gson().fromJson(json, new TypeToken<List<DPDrama>>() {
        }.getType());
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Puts the drama at the front of the history, replacing its older entry.
     */
    public static synchronized void saveDrama(DPDrama drama) {
        List<DPDrama> list = getHistory();
        Iterator<DPDrama> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().id == drama.id) {
                iterator.remove();
            }
        }
        list.add(0, drama);
        while (list.size() > MAX_HISTORY) {
            list.remove(list.size() - 1);
        }
        prefs().edit().putString(KEY_HISTORY, new Gson().toJson(list)).apply();
    }

    /**
     * The episode the drama was last played at; 1 for a drama never played.
     */
    public static int getSavedIndex(long dramaId) {
        return prefs().getInt(KEY_INDEX + dramaId, 1);
    }

    public static void saveIndex(long dramaId, int index) {
        prefs().edit().putInt(KEY_INDEX + dramaId, index).apply();
    }

    public static boolean isUnlocked(long dramaId, int index) {
        return index <= FREE_EPISODES
                || prefs().getStringSet(KEY_UNLOCKED + dramaId, new HashSet<>()).contains(String.valueOf(index));
    }

    /**
     * single unlocks just this episode (picked from the episode list); otherwise unlockBatch
     * episodes from it are unlocked, up to the drama's last episode when it is in the history.
     */
    public static synchronized void saveLockState(long dramaId, int index, boolean single) {
        int last = index;
        if (!single) {
            last = index + unlockBatch - 1;
            for (DPDrama drama : getHistory()) {
                if (drama.id == dramaId && drama.total > 0) {
                    last = Math.min(last, drama.total);
                }
            }
        }
        Set<String> unlocked = new HashSet<>(prefs().getStringSet(KEY_UNLOCKED + dramaId, new HashSet<>()));
        for (int i = index; i <= last; i++) {
            unlocked.add(String.valueOf(i));
        }
        prefs().edit().putStringSet(KEY_UNLOCKED + dramaId, unlocked).apply();
    }
}
