/*
 * Gives each cell of a two-column grid half a gap on its inner side and a full gap below, so
 * adjacent columns are one gap apart.
 */
package com.garriro.shixiang.ui.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 2 dp gaps between the cells of a two-column grid.
 */
public class Divider2ItemDecoration extends RecyclerView.ItemDecoration {

    public final int gap;

    public Divider2ItemDecoration(Context context) {
        // 2 dp in whole pixels: 6 at density 3, so each side of the seam gets 3.
        gap = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Even adapter positions form the left column; NO_POSITION (-1) falls into the
        // right-column branch.
        if (position % 2 == 0) {
            outRect.right = gap / 2;
        } else {
            outRect.left = gap / 2;
        }
        outRect.bottom = gap;
    }
}
