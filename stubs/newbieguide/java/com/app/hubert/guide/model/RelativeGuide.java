// Stand-in for NewbieGuide (com.app.hubert.guide): not served by any registry; only the members this
// app calls.
package com.app.hubert.guide.model;

/**
 * A layout shown beside a highlight. Gravity LEFT, TOP, RIGHT or BOTTOM puts it on that side of the
 * highlighted view; any other gravity leaves it where its own layout params put it in the overlay.
 */
public class RelativeGuide {
    public final int layout;
    public final int gravity;

    public RelativeGuide(int layout, int gravity) {
        this.layout = layout;
        this.gravity = gravity;
    }
}
