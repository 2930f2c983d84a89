/*
 * Sets cell insets so neighbouring columns sit spacing pixels apart with no gap on the outer
 * edges, and every row after the first gets spacing above it.
 */
package com.garriro.shixiang.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps of spacing dp between the cells of a grid of spanCount columns.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final int spanCount;

    public GridItemDecoration(int spacing, int spanCount) {
        // Converts dp to pixels with the system density and truncates, e.g. 8 dp at density 2.75
        // gives 22 px.
        this.spacing = (int) (spacing * Resources.getSystem().getDisplayMetrics().density);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With spacing 30 and 3 columns, column 0 gets left 0 / right 20, column 1 gets 10 / 10,
        // column 2 gets 20 / 0, so each inner gap is 30 and the outer edges get none.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Positions below spanCount are the first row and get no top inset.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
