package app.core.common.utils;

import java.util.Date;

import app.channel.data.UserPrefs;
import app.events.DateFormatUtil;

/**
 * Day change check on every home resume: on the first resume of a new day the day is stored and
 * the gold guide is turned on again, as the home tab does when it is built.
 */
public class ResumeChecker {

    public static void check() {
        String today = DateFormatUtil.format(new Date());
        UserPrefs prefs = UserPrefs.getInstance();
        if (!today.equals(prefs.getPaopaoTime())) {
            prefs.setPaopaoTime(today);
            prefs.setGoldGuide(true);
        }
    }
}
