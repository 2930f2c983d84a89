package app.core.main.ui.listener;

/**
 * Told when the user marks a video as not interesting in InterestPopup.
 */
public interface InterestCallback {

    void onDislike();
}
