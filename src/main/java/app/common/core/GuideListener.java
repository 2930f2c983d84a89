package app.common.core;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.garriro.shixiang.MainActivity;

/**
 * Follows MainActivity's newbie highlight guide: while it shows, MainActivity holds its controller;
 * once it is removed, the next step (the welfare-tab task guide) starts.
 */
public class GuideListener implements OnGuideChangedListener {

    public MainActivity activity;

    public GuideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowed(Controller controller) {
        activity.guideController = controller;
    }

    @Override
    public void onRemoved(Controller controller) {
        activity.guideController = null;
        activity.startTaskGuide();
    }
}
