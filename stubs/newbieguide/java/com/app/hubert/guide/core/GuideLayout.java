// Stand-in for NewbieGuide (com.app.hubert.guide): not served by any registry; only the members this
// app calls.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

/**
 * One guide page: a dimmed layer with a hole cut for each highlighted view, the page's relative
 * guide layouts beside them, and a clickable view over each highlight that has a click listener.
 */
class GuideLayout extends FrameLayout {
    private static final int BACKGROUND_COLOR = 0xB2000000;

    private final GuidePage page;
    private final ViewGroup host;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page, ViewGroup host, View.OnClickListener onClickOutside) {
        super(context);
        this.page = page;
        this.host = host;
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
        setOnClickListener(onClickOutside);
        for (HighLight highLight : page.highLights) {
            if (highLight.relativeGuide != null) {
                addRelativeGuide(highLight, highLight.relativeGuide);
            }
        }
        for (HighLight highLight : page.highLights) {
            if (highLight.options != null && highLight.options.onClickListener != null) {
                RectF rect = rectOf(highLight);
                View clickView = new View(context);
                LayoutParams params = new LayoutParams((int) rect.width(), (int) rect.height());
                params.leftMargin = (int) rect.left;
                params.topMargin = (int) rect.top;
                clickView.setOnClickListener(highLight.options.onClickListener);
                addView(clickView, params);
            }
        }
    }

    private void addRelativeGuide(HighLight highLight, RelativeGuide guide) {
        View view = LayoutInflater.from(getContext()).inflate(guide.layout, this, false);
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        RectF rect = rectOf(highLight);
        switch (guide.gravity) {
            case Gravity.LEFT:
                params.gravity = Gravity.RIGHT;
                params.rightMargin = (int) (host.getWidth() - rect.left);
                params.topMargin = (int) rect.top;
                break;
            case Gravity.TOP:
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = (int) (host.getHeight() - rect.top);
                params.leftMargin = (int) rect.left;
                break;
            case Gravity.RIGHT:
                params.leftMargin = (int) rect.right;
                params.topMargin = (int) rect.top;
                break;
            case Gravity.BOTTOM:
                params.topMargin = (int) rect.bottom;
                params.leftMargin = (int) rect.left;
                break;
            default:
                break;
        }
        addView(view, params);
    }

    /**
     * The highlighted view's bounds, in the host's coordinates.
     */
    private RectF rectOf(HighLight highLight) {
        int[] hostLocation = new int[2];
        int[] location = new int[2];
        host.getLocationInWindow(hostLocation);
        highLight.view.getLocationInWindow(location);
        float left = location[0] - hostLocation[0];
        float top = location[1] - hostLocation[1];
        return new RectF(left, top, left + highLight.view.getWidth(), top + highLight.view.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND_COLOR);
        for (HighLight highLight : page.highLights) {
            RectF rect = rectOf(highLight);
            // Every highlight is cut as a circle centred on the view, with the view's larger side
            // as its diameter, whatever the highlight's shape; a 120×40 view gets a radius of 60.
            // NewbieGuide instead draws each shape it offers, rectangle, oval and rounded
            // rectangle as well as circle.
            canvas.drawCircle(rect.centerX(), rect.centerY(),
                    Math.max(rect.width(), rect.height()) / 2, clearPaint);
            if (highLight.options != null && highLight.options.onHighlightDrewListener != null) {
                highLight.options.onHighlightDrewListener.onHighlightDrew(canvas, rect);
            }
        }
    }
}
