// Stand-in for NewbieGuide (com.app.hubert.guide): not served by any registry; only the members this
// app calls.
package com.app.hubert.guide.model;

import android.view.View;

/**
 * A view to highlight, the shape of its hole in the overlay, and what goes with it.
 */
public class HighLight {

    public enum Shape {
        CIRCLE
    }

    public final View view;
    public final Shape shape;
    public HighlightOptions options;
    public RelativeGuide relativeGuide;

    public HighLight(View view, Shape shape) {
        this.view = view;
        this.shape = shape;
    }
}
