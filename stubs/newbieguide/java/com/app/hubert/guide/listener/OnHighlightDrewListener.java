// Stand-in for NewbieGuide (com.app.hubert.guide): not served by any registry; only the members this
// app calls.
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
