/*
 * Adds vertical spacing around the rows of a RecyclerView: list padding above the first row and
 * below the last, and item padding above every other row. Space is only reserved through item
 * offsets, and onDraw adds no drawing of its own.
 */
package com.obtetra.helios.android.ui.fragments.alarms;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemDecoration implementation that applies padding on the top/bottom of the list. Padding
 * settings are configurable via desired values passed as a parameter.
 *
 */

public class DividerItemDecorationAlarms extends RecyclerView.ItemDecoration {

    private int mListPadding;
    private int mItemPadding;

    public DividerItemDecorationAlarms(int listPadding, int itemPadding) {
        mListPadding = listPadding;
        mItemPadding = itemPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call resets all four sides to zero, so any side not assigned below stays zero.
        super.getItemOffsets(outRect, view, parent, state);

        int totalItems = parent.getAdapter().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);

        boolean isFirstItem = itemPosition == 0;
        boolean isLastItem = itemPosition == totalItems - 1;

        // Example with listPadding 16, itemPadding 8 and three rows: row 0 gets top 16, row 1 gets
        // top 8, and row 2 gets top 8 and bottom 16. A one-row list takes this branch first, so
        // that row gets no bottom padding.
        if (isFirstItem) {
            outRect.top = mListPadding;

        } else if (isLastItem){
            outRect.top = mItemPadding;
            outRect.bottom = mListPadding;

        } else {
            outRect.top = mItemPadding;
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

    }

}
