// Stand-in for NewbieGuide (com.app.hubert.guide): not served by any registry; only the members this
// app calls.
package com.app.hubert.guide.model;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a guide: its highlights and its enter and exit animations.
 */
public class GuidePage {
    public final List<HighLight> highLights = new ArrayList<>();
    public Animation enterAnimation;
    public Animation exitAnimation;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /**
     * Adds a highlight with options (drawing hook, click listener).
     */
    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, HighlightOptions options) {
        HighLight highLight = new HighLight(view, shape);
        highLight.options = options;
        highLights.add(highLight);
        return this;
    }

    /**
     * Adds a highlight with a guide layout beside it.
     */
    public GuidePage addHighLight(View view, HighLight.Shape shape, RelativeGuide relativeGuide) {
        HighLight highLight = new HighLight(view, shape);
        highLight.relativeGuide = relativeGuide;
        highLights.add(highLight);
        return this;
    }

    /**
     * Sets the enter animation.
     */
    public GuidePage setEnterAnimation(Animation animation) {
        enterAnimation = animation;
        return this;
    }

    /**
     * Sets the exit animation.
     */
    public GuidePage setExitAnimation(Animation animation) {
        exitAnimation = animation;
        return this;
    }
}
