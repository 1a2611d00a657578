/*
 * Looks up the fragment's four views by ID in the inflated layout and stores them in its fields. A
 * lookup fails when the view is missing or has another type. unbind nulls the fields and the
 * target, and a second call throws because the target is already cleared.
 */
package com.obtetra.helios.android.ui.fragments.alarms;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public final class AlarmsFragment_ViewBinding implements Unbinder {
    private AlarmsFragment target;

    public AlarmsFragment_ViewBinding(AlarmsFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mFilterButton = Utils.findRequiredViewAsType(source, R.id.toolbar_overflow_button, "field 'mFilterButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        AlarmsFragment target = this.target;
        // Clearing the target first means a repeated unbind is detected instead of silently
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mToolbarTitle = null;
        target.mSwipeRefreshLayout = null;
        target.mFilterButton = null;
    }
}
