/*
 * Spaces the rows of a RecyclerView whose first row is a header. The header gets list padding
 * above it and a fixed 2 pixels under it, and the second row gets no gap above it. Later rows get
 * item padding above them, and the last row also gets list padding below it.
 */
package com.obtetra.helios.android.ui.fragments.alarms;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemDecoration implementation that applies padding on the top/bottom of the list and
 * between the notification badge header item.
 *
 */

public class DividerItemDecorationNotifications extends RecyclerView.ItemDecoration {

    private int mListPadding;
    private int mItemPadding;

    public DividerItemDecorationNotifications(int listPadding, int itemPadding) {
        mListPadding = listPadding;
        mItemPadding = itemPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int totalItems = parent.getAdapter().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);

        boolean isFirstItem = itemPosition == 0;
        boolean isSecondItem = itemPosition == 1;
        boolean isLastItem = itemPosition == totalItems - 1;

        // Example with listPadding 16, itemPadding 8 and four rows: row 0 gets top 16 and bottom
        // 2, row 1 gets top 0, row 2 gets top 8, and row 3 gets top 8 and bottom 16. With exactly
        // two rows the second-row branch wins, so no bottom list padding is applied.
        if (isFirstItem) {
            outRect.top = mListPadding;
            outRect.bottom = 2;

        } else if (isSecondItem) {
            outRect.top = 0;

        } else if (isLastItem){
            outRect.top = mItemPadding;
            outRect.bottom = mListPadding;

        } else {
            outRect.top = mItemPadding;
        }

    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

    }

}
