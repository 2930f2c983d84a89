package app.ads2;

public class EventTracker {

    public static EventTracker instance;

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    public synchronized void report(int action, long actionTime, long runTime) {
    }
}
