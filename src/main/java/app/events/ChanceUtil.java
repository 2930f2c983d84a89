package app.events;

import java.util.Random;

/**
 * Percent chance: isHit(30) is true about 30 times in 100. 0 or less never hits, 100 or more
 * always hits.
 */
public class ChanceUtil {

    private static final Random random = new Random();

    public static boolean isHit(int percent) {
        return random.nextInt(100) < percent;
    }
}
