/*
 * Connects a ViewerActivity to the views in its layout and routes five of them to click handlers.
 * The constructor looks up every required view by id, casting each to its field's type, and for
 * the recorded-video, live-video, snapshot, clip-title and full-title views it also installs a
 * debounced click listener that calls a method on the activity. Those five views are kept in
 * fields of this binding so unbind can remove their listeners after nulling the activity's fields.
 * Construct once and unbind once; a second unbind throws.
 */
package com.obtetra.helios.android.ui.viewer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.util.NotificationBanner;
import com.google.android.material.appbar.AppBarLayout;

public class ViewerActivity_ViewBinding implements Unbinder {
  private ViewerActivity target;

  /**
   * The five view fields hold the views that received click listeners; only unbind reads them, to
   * detach those listeners.
   */
  private View showRecordedView;

  private View liveVideoView;

  private View snapshotView;

  private View clipTitleView;

  private View fullTitleView;

  public ViewerActivity_ViewBinding(ViewerActivity target) {
    // For an activity the search root is the window's decor view, so the layout must already be
    // set when this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ViewerActivity_ViewBinding(final ViewerActivity target, View source) {
    this.target = target;

    // Shared holder for views that need both a field and a click listener; each such view is
    // looked up once, then cast, stored and wired.
    View view;
    target.mNotificationBanner = Utils.findRequiredViewAsType(source, R.id.notification_banner, "field 'mNotificationBanner'", NotificationBanner.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    // The description names both the field and the handler, so a missing id reports both in
    // ButterKnife's error.
    view = Utils.findRequiredView(source, R.id.toolbar_rec_video_button, "field 'mToolbarShowRecorded' and method 'onRecordedVideoButtonClick'");
    target.mToolbarShowRecorded = Utils.castView(view, R.id.toolbar_rec_video_button, "field 'mToolbarShowRecorded'", ImageButton.class);
    showRecordedView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has run
    // once more after a click, then forwards accepted clicks to doClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordedVideoButtonClick(p0);
      }
    });
    // The save-to-cloud button is bound as a field only; no click listener is attached here.
    target.mToolbarSaveToCloud = Utils.findRequiredViewAsType(source, R.id.toolbar_save_to_cloud_button, "field 'mToolbarSaveToCloud'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.toolbar_live_video_button, "field 'mToolbarLiveVideo' and method 'onClickGotoLiveViewButton'");
    target.mToolbarLiveVideo = Utils.castView(view, R.id.toolbar_live_video_button, "field 'mToolbarLiveVideo'", ImageButton.class);
    liveVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGotoLiveViewButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_snapshot_button, "field 'mToolbarSnapshot' and method 'onSaveSnapshot'");
    target.mToolbarSnapshot = Utils.castView(view, R.id.toolbar_snapshot_button, "field 'mToolbarSnapshot'", ImageButton.class);
    snapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveSnapshot(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mUtilityIconBar = Utils.findRequiredViewAsType(source, R.id.viewer_utility_view, "field 'mUtilityIconBar'", ViewerUtilityView.class);
    target.mPtzUtilityIconBar = Utils.findRequiredViewAsType(source, R.id.ptz_utility_view, "field 'mPtzUtilityIconBar'", PtzUtilityView.class);
    target.mUtilityViewContainer = Utils.findRequiredViewAsType(source, R.id.utility_view_container, "field 'mUtilityViewContainer'", FrameLayout.class);
    // Clip title and full title both call onClipVideoButton, so that handler receives either view
    // and can tell them apart only by the view it is given.
    view = Utils.findRequiredView(source, R.id.clip_title, "field 'mClipTitle' and method 'onClipVideoButton'");
    target.mClipTitle = Utils.castView(view, R.id.clip_title, "field 'mClipTitle'", TextView.class);
    clipTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClipVideoButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_title, "field 'mFullTitle' and method 'onClipVideoButton'");
    target.mFullTitle = Utils.castView(view, R.id.full_title, "field 'mFullTitle'", TextView.class);
    fullTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClipVideoButton(p0);
      }
    });
    target.mClipOrFullContainer = Utils.findRequiredViewAsType(source, R.id.clip_or_full_container, "field 'mClipOrFullContainer'", LinearLayout.class);
    target.mFavoriteButton = Utils.findRequiredViewAsType(source, R.id.icon_favorite, "field 'mFavoriteButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ViewerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind throw at the check above.
    this.target = null;

    target.mNotificationBanner = null;
    target.mAppBarLayout = null;
    target.mToolbarShowRecorded = null;
    target.mToolbarSaveToCloud = null;
    target.mToolbarLiveVideo = null;
    target.mToolbarSnapshot = null;
    target.mRecyclerView = null;
    target.mFragmentContainer = null;
    target.mSwipeRefreshLayout = null;
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mUtilityIconBar = null;
    target.mPtzUtilityIconBar = null;
    target.mUtilityViewContainer = null;
    target.mClipTitle = null;
    target.mFullTitle = null;
    target.mClipOrFullContainer = null;
    target.mFavoriteButton = null;

    // The anonymous listeners capture the activity, so leaving them attached would keep it
    // reachable from these views.
    showRecordedView.setOnClickListener(null);
    showRecordedView = null;
    liveVideoView.setOnClickListener(null);
    liveVideoView = null;
    snapshotView.setOnClickListener(null);
    snapshotView = null;
    clipTitleView.setOnClickListener(null);
    clipTitleView = null;
    fullTitleView.setOnClickListener(null);
    fullTitleView = null;
  }
}
