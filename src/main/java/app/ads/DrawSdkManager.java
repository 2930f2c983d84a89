/*
 * Hands the home feed's widget parameters to the content SDK's factory and returns the created
 * widget.
 */
package app.ads;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;

/**
 * Builds the home short-video feed widget through the content SDK.
 */
public class DrawSdkManager {

    public static DrawSdkManager instance;

    public static DrawSdkManager getInstance() {
        if (instance == null) {
            synchronized (DrawSdkManager.class) {
                if (instance == null) {
                    instance = new DrawSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calls straight through to DPSdk.factory(), so the content SDK must be started before this is
     * used.
     */
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return DPSdk.factory().createDraw(params);
    }
}
