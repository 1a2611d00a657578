/*
 * Hosts one camera or alarm viewer whose content fragment is picked by a
 * ViewerPresenter.ViewerMode (live, review clip, review full, review-live, health, PTZ) and
 * adjusts the toolbar, utility icon bars and alarm list to match. Control runs one way: user input
 * and intents go to the injected presenter through configureFragment and other calls, and the
 * presenter answers through the ViewerMvpView callbacks, mainly onLoadFragment, which replaces the
 * fragment and tags it with the mode's enum name. setupViewer is run again from onBackStackChanged
 * and onRestoreInstanceState, which read that tag or saved name back. Commands for playback,
 * snapshots, audio and PTZ are passed to the topmost fragment as BaseFragment.FragmentCommand
 * values. Activity state shared across these paths includes the launching intent's alarm, camera
 * and mode-stack extras, the contact list and the two permission flags.
 */
package com.obtetra.helios.android.ui.viewer;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.Contact;
import com.obtetra.helios.android.data.model.DigitalOutputEntitySettings;
import com.obtetra.helios.android.data.model.GatewayEntity;
import com.obtetra.helios.android.data.model.ParcelableStack;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.data.model.ptz.PTZControl;
import com.obtetra.helios.android.data.model.ptz.PtzPresets;
import com.obtetra.helios.android.data.model.ptz.PtzTours;
import com.obtetra.helios.android.ui.base.BaseActivity;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.ui.fragments.alarms.AlarmListAdapter;
import com.obtetra.helios.android.ui.fragments.alarms.DividerItemDecorationNotifications;
import com.obtetra.helios.android.ui.fragments.viewer.BottomTimeSheet;
import com.obtetra.helios.android.ui.fragments.viewer.BottomTimeSheetPair;
import com.obtetra.helios.android.ui.fragments.viewer.ContactSheet;
import com.obtetra.helios.android.ui.fragments.viewer.HealthFragment;
import com.obtetra.helios.android.ui.fragments.viewer.LiveViewFragment;
import com.obtetra.helios.android.ui.fragments.viewer.RecordedStreamFragment;
import com.obtetra.helios.android.ui.review.ReviewActivity;
import com.obtetra.helios.android.util.DeviceUtil;
import com.obtetra.helios.android.util.DialogFactory;
import com.obtetra.helios.android.util.DialogFragmentGeneric;
import com.obtetra.helios.android.util.NotificationBanner;
import com.obtetra.helios.android.util.NotificationBannerManager;
import com.obtetra.helios.android.util.audio.AudioConverter;
import com.obtetra.helios.android.util.audio.AudioError;
import com.obtetra.helios.android.util.audio.AudioRecordListener;
import com.obtetra.helios.android.util.audio.AudioRecordManager;
import com.obtetra.helios.android.util.audio.LevelMeterState;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.ActionObserver;

import timber.log.Timber;

public class ViewerActivity extends BaseActivity implements ViewerMvpView, FragmentManager.OnBackStackChangedListener {

  private static final int UI_ANIMATION_DURATION = 800;
  public static final int UI_ANIMATION_DELAY = 300;
  public static final int AUTO_HIDE_DELAY_MILLIS = 1000;
  public static final int ONE_SECOND = 1000;
  public static final int MILLISECONDS_PER_SECOND = 1000;

  /**
   * Static and so shared by every instance of this activity; setTarget is called before each use.
   * It fades alpha from 1 to 0, and reverse() plays it back from 0 to 1.
   */
  public static final ObjectAnimator mHideAnimator =
      ObjectAnimator.ofFloat(null, "alpha", 1f, 0f).setDuration(UI_ANIMATION_DURATION);
  /**
   * Holds the opposite fade, 0 to 1, with the same duration as mHideAnimator; both are static.
   */
  public static final ObjectAnimator mShowAnimator =
      ObjectAnimator.ofFloat(null, "alpha", 0f, 1f).setDuration(UI_ANIMATION_DURATION);

  @BindView(R.id.fragment_container) FrameLayout mFragmentContainer;
  @BindView(R.id.activity_main_appbar_layout) AppBarLayout mAppBarLayout;
  @BindView(R.id.notification_banner) NotificationBanner mNotificationBanner;
  @BindView(R.id.icon_favorite) ImageButton mFavoriteButton;
  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.toolbar_title) TextView mToolbarTitle;
  @BindView(R.id.toolbar_live_video_button) ImageButton mToolbarLiveVideo;
  @BindView(R.id.toolbar_rec_video_button) ImageButton mToolbarShowRecorded;
  @BindView(R.id.toolbar_save_to_cloud_button) ImageButton mToolbarSaveToCloud;
  @BindView(R.id.toolbar_snapshot_button) ImageButton mToolbarSnapshot;
  @BindView(R.id.viewer_utility_view) ViewerUtilityView mUtilityIconBar;
  @BindView(R.id.ptz_utility_view) PtzUtilityView mPtzUtilityIconBar;
  @BindView(R.id.utility_view_container) FrameLayout mUtilityViewContainer;
  @BindView(R.id.clip_or_full_container) LinearLayout mClipOrFullContainer;
  @BindView(R.id.clip_title) TextView mClipTitle;
  @BindView(R.id.full_title) TextView mFullTitle;
  @BindView(R.id.swiperefresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  /**
   * Adapter for the alarm notification list under the video. It is refreshed by the local
   * broadcast receiver, by onQueryAlarmsSuccess and by the favorite and refresh callbacks.
   */
  @Inject AlarmListAdapter mNotificationListAdapter;
  @Inject ViewerPresenter mPresenter;

  /**
   * Set in onCreate from the current grant and updated in onRequestPermissionsResult. While false,
   * the microphone button asks for the permission instead of recording.
   */
  private boolean isRecordAudioPermissionGranted;
  /**
   * Shared by the snapshot request and the save-video request, since both depend on the same
   * external storage permission.
   */
  private boolean isTakeSnapshotPermissionGranted;
  /**
   * Null whenever record-audio permission was not granted when initAudioRecordManager last ran, so
   * every use checks it for null.
   */
  private AudioRecordManager mAudioRecordManager;

  /**
   * Follows the last hide or show call, not the running animation, so a toggle during a fade flips
   * direction at once.
   */
  private boolean clipContainerHidden = false;

  /**
   * Fades the clip/full selector out if the flag says it is showing, otherwise fades it back in.
   */
  public void toggleClipOrFullContainer() {
    if (!clipContainerHidden) {
      hideClipOrFullContainer();
    } else {
      showClipOrFullContainer();
    }
  }

  public void showClipOrFullContainer() {
    mHideAnimator.setTarget(mClipOrFullContainer);
    // Plays the hide animation backwards, so alpha goes from its current end value back to 1.
    mHideAnimator.reverse();
    clipContainerHidden = false;
  }

  public void hideClipOrFullContainer() {
    mHideAnimator.setTarget(mClipOrFullContainer);
    mHideAnimator.start();
    clipContainerHidden = true;
  }

  /**
   * Registered in onResume and unregistered in onPause for the local "CURRENT_ALARM_CHANGED"
   * action, so it only redraws the list while the activity is in the foreground.
   */
  BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Timber.e("Broadcast Received CURRENT_ALARM_CHANGED_BROADCAST");
      mNotificationListAdapter.notifyDataSetChanged();
      mRecyclerView.invalidate();
    }
  };

  /**
   * Routes taps on the PTZ icon bar. Preset and tour taps open a bottom sheet; the rest forward
   * straight to presenter PTZ calls.
   */
  private PtzUtilityView.Listener mPtzUtilityViewListener = new PtzUtilityView.Listener() {
    @Override
    public void onPtzFocusButtonClicked() {
    }

    @Override
    public void onPtzPresetButtonClicked() {
      // Each row gets image resource 0 and the preset's name, so the sheet's row position is the
      // only link back to the chosen preset.
      ArrayList<BottomTimeSheetPair> list = new ArrayList<>();
      PtzPresets ptzPresets = mPresenter.getPtzPresets();

      // Returns with no sheet shown when the presenter has no preset data, a null list, or an
      // empty list.
      if (ptzPresets == null || ptzPresets.presets() == null || ptzPresets.presets().isEmpty()) {
        return;
      }

      for (PTZControl control : ptzPresets.presets()) {
        list.add(new BottomTimeSheetPair(0, control.getName()));
      }

      BottomTimeSheet.createDialogFragment(list, R.string.ptz_presets, 0, new BottomTimeSheet.OnSelectedListener() {
        @Override
        public void onItemClick(int position, int imageResId, String title) {
          // Works because rows were added in the same order as presets(); for example, tapping row
          // 2 triggers the third preset's id.
          PTZControl selectedPreset = ptzPresets.presets().get(position);
          mPresenter.triggerPtzPreset(selectedPreset.getId());
        }

        @Override
        public void onHeaderAction() {
        }
      }).show(getSupportFragmentManager(), "PtzPresets");
    }

    @Override
    public void onPtzToursButtonClicked() {
      ArrayList<BottomTimeSheetPair> list = new ArrayList<>();
      PtzTours ptzTours = mPresenter.getPtzTours();

      // Unlike the preset check, this does not test getTours() for null before reading its length.
      if (ptzTours == null || ptzTours.getTours().length == 0) {
        return;
      }

      for (PtzTours.Tour tour : ptzTours.getTours()) {
        list.add(new BottomTimeSheetPair(0, tour.getName()));
      }

      // The header action is labelled with R.string.stop, and onHeaderAction below handles it by
      // stopping every listed tour.
      BottomTimeSheet.createDialogFragment(list, R.string.ptz_tours, R.string.stop, new BottomTimeSheet.OnSelectedListener() {
        @Override
        public void onItemClick(int position, int imageResId, String title) {
          PtzTours.Tour selectedTour = ptzTours.getTours()[position];
          mPresenter.triggerPtzTour(selectedTour.getId());
        }

        @Override
        public void onHeaderAction() {
          Timber.e("onHeaderAction()");
          // Asks the presenter to stop each tour one by one, whichever is running; a failure is
          // only logged by onStopPtzTourFailed.
          final PtzTours.Tour[] tours = ptzTours.getTours();
          for (PtzTours.Tour tour : tours) {
            mPresenter.stopPtzTour(tour.getId());
          }
        }
      }).show(getSupportFragmentManager(), "PtzTours");
    }

    @Override
    public void onPtzCloseButtonClicked() {
      mPresenter.exitPtzMode();
    }

    @Override
    public void onPtzZoomInButtonClicked() {
      mPresenter.doCameraZoomInStep();
    }

    @Override
    public void onPtzZoomOutButtonClicked() {
      mPresenter.doCameraZoomOutStep();
    }

    @Override
    public void onPtzZoom1xButtonClicked() {
      mPresenter.doCameraZoomOutMax();
    }

    @Override
    public void onPtzGotoHomeButtonClicked() {
      mPresenter.triggerPtzPresetHome();
    }
  };

  /**
   * Handles the normal utility bar: push-to-talk, contacts, review, restart, favorite, PoE reset,
   * PTZ switch, digital outputs and arm/disarm.
   */
  private ViewerUtilityView.Listener mMicUtilityViewListener = new ViewerUtilityView.Listener() {
    @Override
    public void holdingMicrophoneButtonBegan() {
      // With no permission the request goes out and the bar is reset through endRecording, so the
      // button does not stay in a recording state while the system dialog is shown.
      if (!isRecordAudioPermissionGranted) {
        requestRecordAudioPermission();
        mUtilityIconBar.endRecording();
      } else if (mAudioRecordManager != null) {
        mAudioRecordManager.startRecording();
      }
    }

    @Override
    public void holdingMicrophoneButtonEnded() {
      // Stops and signals the end of audio only if recording really started, so releasing the
      // button after a permission request or an audio error sends nothing.
      if (mAudioRecordManager != null
          && isRecordAudioPermissionGranted
          && mAudioRecordManager.isRecording()) {
        mAudioRecordManager.stopRecording();
        sendingAudioEnd();
      }
    }

    @Override
    public void onCallContactButtonClicked() {
      // A null list means contacts failed to load (onContactsError sets null), while an empty list
      // means the load worked but found none; each case gets its own error message.
      if (mContactList != null) {
        if (!mContactList.isEmpty()) {
          ContactSheet.createDialogFragment(mContactList,
                  (contact, phoneNumber) -> DeviceUtil.dialPhoneNumber(getContext(), phoneNumber))
                  .show(getSupportFragmentManager(), "ContactList");
        } else {
          String errorMessage = getContext().getResources().getString(R.string.noContactsFound);
          DialogFactory.createGenericErrorDialog(getContext(), null, errorMessage).show();
        }

      } else {
        String errorMessage = getContext().getResources().getString(R.string.loadContactsError);
        DialogFactory.createGenericErrorDialog(getContext(), null, errorMessage).show();
      }
    }

    @Override
    public void onActionButtonClicked() {
      mPresenter.onActionButtonClicked();
    }

    @Override
    public void onRestartButtonClicked() {
      // The reboot goes to the presenter only from the dialog's positive button; cancelling does
      // nothing.
      DialogFactory.createSimpleOkCancelDialog(getContext(),
          getString(R.string.restart_server),
          getString(R.string.server_restart_warning),
          null,
          null,
          (dialog, which) -> mPresenter.rebootDevice(),
          null).show();
    }

    @Override
    public void onFavoriteButtonClicked() {
      // Sends the icon bar button's current selected state as the add-or-remove choice; the
      // favorite callbacks later set both favorite buttons to the result.
      boolean isAddToFavorites = mUtilityIconBar.isFavoriteButtonSelected();
      mPresenter.onFavoriteButtonClicked(isAddToFavorites);
    }

    @Override
    public void onPoeResetButtonClicked() {
      String errorTitle = getString(R.string.poe_reset_title);
      String errorMessage = getContext().getString(R.string.poe_reset_message);
      // The PoE reset confirmation is built with the error-dialog factory in a black theme; the
      // port reset runs only from its positive action.
      DialogFactory.createGenericErrorDialog(getContext(),
          errorTitle,
          errorMessage,
          R.style.AppDialogTheme_Black,
          null,
          (dialog, which) -> mPresenter.resetPoePort(),
          null).show();
    }

    @Override
    public void onPtzModeButtonClicked() {
      switchToPtz();
    }

    @Override
    public void onDigitalOutButtonClicked() {
      // Raw ArrayList of BottomTimeSheetPair rows, one per gateway entity, in the same order as
      // gatewayEntities.
      ArrayList list = new ArrayList();
      final List<GatewayEntity> gatewayEntities = mPresenter.getDigitalOutEntities();

      if (gatewayEntities == null || gatewayEntities.isEmpty()) {
        return;
      }

      for (GatewayEntity entity : gatewayEntities) {
        String outputSuffix;
        // Settings are looked up per entity by id; missing settings, output or mode leave the
        // label without a suffix.
        final DigitalOutputEntitySettings digitalOutSettings = mPresenter.getGatewayEntitySettings(entity.id());

        if (digitalOutSettings == null || digitalOutSettings.digitalOutput == null || digitalOutSettings.digitalOutput.outputMode == null) {
          outputSuffix = "";
        } else {
          // Appends the hold label when holdOrPulse is true, else the pulse label; for example an
          // entity named "Gate" in hold mode shows as "Gate" plus the hold string.
          outputSuffix = digitalOutSettings.digitalOutput.outputMode.holdOrPulse ? getString(R.string.digital_out_hold_button) : getString(R.string.digital_out_pulse_button);
        }

        list.add(new BottomTimeSheetPair(0, entity.name() + outputSuffix));
      }

      BottomTimeSheet.createDialogFragment(list, 0, 0, new BottomTimeSheet.OnSelectedListener() {
        @Override
        public void onItemClick(int position, int imageResId, String title) {
          // The row position indexes straight into gatewayEntities, which is valid because rows
          // were added in that list's order.
          GatewayEntity item = gatewayEntities.get(position);
          mPresenter.triggerDigitalOut(item);
        }

        @Override
        public void onHeaderAction() {
        }
      }).show(getSupportFragmentManager(), "DigitalOuts");
    }

    @Override
    public void onArmButtonClicked() {
      // The selected arm button stands for a disarmed camera: onCameraDisarmSuccess selects it and
      // onCameraArmingSuccess clears it.
      if (mUtilityIconBar.isArmButtonSelected()) {
        // Camera is currently disarmed so ask to arm
        DialogFactory.createSimpleOkCancelDialog(getContext(),
            getString(R.string.arm_camera_title),
            getString(R.string.arm_camera_desc),
            null,
            null,
            (dialog, which) -> mPresenter.armCamera(),
            null).show();
      } else {
        // Camera is currently armed so ask user for designated disarm time
        ArrayList<BottomTimeSheetPair> list = new ArrayList<>();
        // Each row's icon resource is what the click handler uses to choose the duration, so the
        // icon and the duration must stay matched here.
        list.add(new BottomTimeSheetPair(R.drawable.ic_thirty_minutes, getString(R.string.disarm_30_minutes)));
        list.add(new BottomTimeSheetPair(R.drawable.ic_one_hour, getString(R.string.disarm_1_hour)));
        list.add(new BottomTimeSheetPair(R.drawable.ic_two_hour, getString(R.string.disarm_2_hours)));
        list.add(new BottomTimeSheetPair(R.drawable.ic_indefinitely, getString(R.string.disarm_indefinitely)));

        BottomTimeSheet.createDialogFragment(list, R.string.timeframe_to_disarm, 0,
            new BottomTimeSheet.OnSelectedListener() {
              @Override
              public void onItemClick(int position, int imageResId, String title) {
                int disarmDuration;

                // The duration is picked by the tapped row's icon resource, not its position; the
                // one-hour row gives 60 * 60 = 3600 and the thirty-minute row gives 60 * 30 =
                // 1800.
                if (imageResId == R.drawable.ic_indefinitely) {
                  disarmDuration = 99 * 6060;
                } else if (imageResId == R.drawable.ic_two_hour) {
                  disarmDuration = 60 * 120;
                } else if (imageResId == R.drawable.ic_one_hour) {
                  disarmDuration = 60 * 60;
                } else if (imageResId == R.drawable.ic_thirty_minutes) {
                  disarmDuration = 60 * 30;
                } else {
                  disarmDuration = 60 * 5;
                }

                mPresenter.disarmCamera(disarmDuration);
              }

              @Override
              public void onHeaderAction() {
              }
            }).show(getSupportFragmentManager(), "TimeSheet");
      }
    }
  };

  /**
   * Filled by onContacts, set to null by onContactsError, and null until the presenter delivers
   * either result.
   */
  private List<Contact> mContactList = null;

  @Override
  public void setupViewer(ViewerPresenter.ViewerMode mode) {
    Timber.i("setupViewer viewerMode = %s", mode);

    // In landscape the utility container is hidden in the review and live modes so the video can
    // fill the screen.
    boolean isLandscape = getResources().getConfiguration().orientation ==
                          Configuration.ORIENTATION_LANDSCAPE;

    mUtilityIconBar.setListener(mMicUtilityViewListener);
    mPtzUtilityIconBar.setListener(mPtzUtilityViewListener);

    // reset icon bar to normal visible
    mUtilityIconBar.showReviewButton();
    mUtilityIconBar.hideRestartButton();
    mUtilityIconBar.showCallContactButton();
    mUtilityIconBar.hideFavoriteButton();
    mUtilityIconBar.showPtzModeButton(false);
    // The arm button starts visible only for profiles of at least responder level; HEALTH mode
    // hides it again below.
    mUtilityIconBar.showArmButton(mPresenter.getDataManager().getProfile().isAtLeastResponder());
    mUtilityIconBar.hideMicButton();
    mUtilityIconBar.showDigitalOutButton(false);
    mUtilityIconBar.showPoeResetButton(false);
    mUtilityIconBar.enableDigitalOutButton(false);
    mUtilityIconBar.hideFillerPadding();
    mUtilityIconBar.setVisibility(View.VISIBLE);

    mFavoriteButton.setVisibility(View.VISIBLE);
    mPtzUtilityIconBar.setVisibility(View.GONE);
    switch (mode) {
      case REVIEW_FULL:
      case REVIEW_CLIP:
        mUtilityViewContainer.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        mClipOrFullContainer.setVisibility(View.VISIBLE);
        // Marks which of the two tabs is selected; REVIEW_FULL and REVIEW_CLIP each select exactly
        // one.
        if (mode == ViewerPresenter.ViewerMode.REVIEW_CLIP) {
          mClipTitle.setSelected(true);
          mFullTitle.setSelected(false);
        }
        if (mode == ViewerPresenter.ViewerMode.REVIEW_FULL) {
          mClipTitle.setSelected(false);
          mFullTitle.setSelected(true);
        }
        // Both review modes use the REVIEW_CLIP title, whatever the mode passed in.
        mToolbarTitle.setText((ViewerPresenter.getViewerModeTitleRes(ViewerPresenter.ViewerMode.REVIEW_CLIP)));
        mToolbarShowRecorded.setVisibility(View.GONE);
        mToolbarLiveVideo.setVisibility(View.VISIBLE);
        mUtilityIconBar.hideRestartButton();
        break;
      case LIVE:
        mUtilityIconBar.hideReviewButton();
        mUtilityViewContainer.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        mClipOrFullContainer.setVisibility(View.GONE);
        mToolbarTitle.setText(ViewerPresenter.getViewerModeTitleRes(ViewerPresenter.ViewerMode.LIVE));
        mToolbarLiveVideo.setVisibility(View.GONE);
        mToolbarSaveToCloud.setVisibility(View.GONE);
        mToolbarShowRecorded.setVisibility(View.GONE);
        mUtilityIconBar.hideRestartButton();
        break;
      case REVIEW_LIVE:
        mUtilityViewContainer.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        mUtilityIconBar.setVisibility(View.VISIBLE);
        mClipOrFullContainer.setVisibility(View.GONE);
        mToolbarTitle.setText(ViewerPresenter.getViewerModeTitleRes(ViewerPresenter.ViewerMode.REVIEW_LIVE));
        mToolbarLiveVideo.setVisibility(View.GONE);
        mToolbarSaveToCloud.setVisibility(View.GONE);
        mToolbarShowRecorded.setVisibility(View.VISIBLE);
        mUtilityIconBar.hideRestartButton();
        break;
      case HEALTH:
        // Health mode removes favorite, snapshot, microphone, contact and arm controls, shows
        // restart and adds filler padding to the bar.
        mFavoriteButton.setVisibility(View.GONE);
        mToolbarTitle.setText(ViewerPresenter.getViewerModeTitleRes(ViewerPresenter.ViewerMode.HEALTH));
        mToolbarLiveVideo.setVisibility(View.GONE);
        mToolbarSaveToCloud.setVisibility(View.GONE);
        mToolbarShowRecorded.setVisibility(View.GONE);
        mClipOrFullContainer.setVisibility(View.GONE);
        mToolbarSnapshot.setVisibility(View.GONE);
        mUtilityIconBar.showRestartButton();
        mUtilityIconBar.showArmButton(false);
        mUtilityIconBar.hideMicButton();
        mUtilityIconBar.hideCallContactButton();
        mUtilityIconBar.showReviewButton();
        mUtilityIconBar.showFillerPadding();
        break;
      case PTZ_MODE:
        final Profile profile = mPresenter.getProfile();
        // PTZ controls are turned on unless the profile is both the only viewer and a dealer; a
        // null profile still enters PTZ mode.
        if (profile == null
            || !profile.isThisOnlyViewer()
            || !profile.isDealer()) {
          ptzMode(true);
        }
        break;
    }
  }

  @Override
  public void ptzMode(boolean active) {
    boolean isLandscape = getResources().getConfiguration().orientation ==
                          Configuration.ORIENTATION_LANDSCAPE;

    mUtilityViewContainer.setVisibility(View.VISIBLE);
    if (active) {
      mUtilityIconBar.setVisibility(View.GONE);
      mPtzUtilityIconBar.setVisibility(View.VISIBLE);
    } else {
      mPtzUtilityIconBar.setVisibility(View.GONE);
      if (isLandscape) {
        mUtilityIconBar.setVisibility(View.GONE);
      } else {
        mUtilityIconBar.setVisibility(View.VISIBLE);
      }
    }
    sendFragmentCommand(BaseFragment.FragmentCommand.SET_PTZ_MODE, active ? 1 : 0, 0, null);
    // The title comes from the presenter's current mode, not from the active flag.
    mToolbarTitle.setText(mPresenter.getViewerModeTitleRes());
    if (isLandscape) {
      // Forces a new layout pass in landscape, where the visibility changes above alter the space
      // left for the video container.
      mFragmentContainer.requestLayout();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs first so the adapter and presenter fields exist before any later step uses
    // them.
    activityComponent().inject(this);

    if (getResources().getConfiguration().orientation ==
        Configuration.ORIENTATION_LANDSCAPE) {
      // Window features must be requested before setContentView, which is why full screen is set
      // up here before the layout is inflated.
      enableFullScreen();
    }

    setContentView(R.layout.activity_viewer);
    ButterKnife.bind(this);
    // Attached only after ButterKnife.bind, so presenter callbacks can touch the bound views.
    mPresenter.attachView(this);

    mSwipeRefreshLayout.setOnRefreshListener(configureOnRefreshListener());

    mSwipeRefreshLayout.setProgressViewOffset(true, 0,
        (int) getResources().getDimension(R.dimen.notification_list_progress_offset));

    mRecyclerView.setAdapter(mNotificationListAdapter);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    mRecyclerView.addItemDecoration(new DividerItemDecorationNotifications(
      computeListViewPadding(),
      computeListViewItemPadding())
    );

    mNotificationListAdapter.setShowHeader(true);

    // List taps are handled on the main thread; the bundle's alarm id is looked up locally and
    // taps with an empty id or an unknown alarm are ignored.
    mNotificationListAdapter.getListItemClickObservable()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(bundle -> {
          final String alarmId = bundle.getString("EXTRA_ALARM_ID");
          if (!TextUtils.isEmpty(alarmId)) {
            final Alarm alarm = mPresenter.getDataManager().getAlarm(alarmId);
            if (alarm != null) {

              // Reloads the viewer for a tapped alarm: it rewrites the activity's own intent with
              // the alarm's camera id, alarm id and a one-element mode stack derived from the
              // alarm's activity class. It then clears the saved player state for its clip and
              // reconfigures the fragment. Errors and completion are ignored.
              final ActionObserver<Alarm> resolveObserver = new ActionObserver<>(
                resolvedAlarm -> {
                  final ViewerPresenter.ViewerMode viewerMode = DeviceUtil.determineViewerMode(resolvedAlarm.activityClass());

                  // The old extras are removed before new ones go in, so a later
                  // configureFragment(getIntent()) in onResume reloads this alarm and not the one
                  // the activity was launched with.
                  getIntent().removeExtra("EXTRA_ALARM_ID");
                  getIntent().removeExtra("EXTRA_VIEWER_MODE");
                  getIntent().putExtra("EXTRA_CAMERA_ID", resolvedAlarm.cameraId());
                  getIntent().putExtra("EXTRA_ALARM_ID", resolvedAlarm.id());
                  ParcelableStack<ViewerPresenter.ViewerMode> viewerModeStack = new ParcelableStack<>();
                  viewerModeStack.push(viewerMode);
                  getIntent().putExtra("EXTRA_VIEWER_MODE", (Parcelable) viewerModeStack);
                  mPresenter.getDataManager().clearPlayerState(resolvedAlarm.clipId());
                  mPresenter.configureFragment(getIntent());
                },
                throwable -> {
                },
                () -> {
                });

              // For a proxy alarm the presenter is asked to resolve the proxied entity, and the
              // viewer then reloads at once with the original alarm object.
              if (alarm.isProxy()) {
                mPresenter.resolveAlarm(alarm.proxiedEntity_Id(),
                  alarm.proxiedTenant_Id(),
                  false,
                  0);

                resolveObserver.onNext(alarm);

              } else {
                final Profile profile = mPresenter.getProfile();
                // An alarm with no tenant, seen by a dealer, is first resolved through its proxy
                // entity; the copy with the proxied tenant id filled in is what gets loaded.
                if (TextUtils.isEmpty(alarm.tenantId())
                    && profile != null
                    && profile.isDealer()) {
                  final ActionObserver<Alarm> checkAlarm = new ActionObserver<>(
                    proxiedAlarm -> {
                      // Copies the tapped alarm through its builder, changing only the tenant id.
                      final Alarm proxyAlarm = alarm.toBuilder()
                        .setTenantId(proxiedAlarm.proxiedTenant_Id())
                        .build();
                      resolveObserver.onNext(proxyAlarm);
                    },
                    throwable -> Timber.e("Check check check failed !!"),
                    () -> {
                    }
                  );
                  mPresenter.resolveAlarm(alarm.proxyEntity_Id(),
                    alarm.proxyTenant_Id(),
                    false,
                    0,
                    checkAlarm);
                  Timber.e("Check check check");

                } else {
                  resolveObserver.onNext(alarm);
                }
              }
            }
          }

        });

    if (getResources().getConfiguration().orientation ==
        Configuration.ORIENTATION_LANDSCAPE) {
      // The pull-to-refresh alarm list is hidden in landscape; onLoadFragment skips its query in
      // that orientation as well.
      mSwipeRefreshLayout.setVisibility(View.GONE);
    }

    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    mFavoriteButton.bringToFront();

    mFavoriteButton.setOnClickListener(view -> {
      // The toolbar favorite button sends its own selected state; updateFavoriteActionButton keeps
      // it and the icon bar button in step.
      mPresenter.onFavoriteButtonClicked(mFavoriteButton.isSelected());
    });

    mToolbar.setNavigationOnClickListener(view -> onBackPressed());

    // Permission state is read once here; the mic and snapshot handlers rely on these flags rather
    // than checking again.
    isRecordAudioPermissionGranted =
      DeviceUtil.isPermissionGranted(ObtetraBlueAndroidApplication.getContext(),
        Manifest.permission.RECORD_AUDIO);

    isTakeSnapshotPermissionGranted =
      DeviceUtil.isPermissionGranted(ObtetraBlueAndroidApplication.getContext(),
        Manifest.permission.WRITE_EXTERNAL_STORAGE);

    // Stays null if record-audio permission is not granted; onRequestPermissionsResult builds it
    // once permission arrives.
    mAudioRecordManager = initAudioRecordManager(configureAudioRecordListener());

    // Sets the interpolator on the shared static animator, so it applies to all later fades from
    // any instance.
    mHideAnimator.setInterpolator(new LinearInterpolator());
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Loading stays visible until onQueryAlarmsSuccess or onQueryAlarmsWithCameraIdFail hides it.
    showLoading();

    LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,
        new IntentFilter("CURRENT_ALARM_CHANGED"));

    NotificationBannerManager.getInstance().registerNotificationBanner(mNotificationBanner);

    // Runs on every resume with the current intent, which may have been rewritten by a list tap or
    // a mode switch, so the viewer reloads whatever that intent now names.
    mPresenter.configureFragment(getIntent());

    final Alarm currentAlarm = mPresenter.getAlarm();
    if (currentAlarm != null) {
      final String entityId = mPresenter.getCurrentSubscriberId();
      // The tenant comes from the profile, the current alarm and the presenter's current
      // subscriber id; the alarm is then accepted under that tenant.
      final String tenantId = DataManager.determineTenantId(mPresenter.getProfile(), currentAlarm, null, entityId);
      mPresenter.getDataManager().acceptNewAlarm(currentAlarm.id(), tenantId);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Added in onStart and removed in onStop, so back-stack changes run setupViewer only while the
    // activity is started.
    getSupportFragmentManager().addOnBackStackChangedListener(this);
  }

  @Override
  protected void onPause() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);

    super.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    getSupportFragmentManager().removeOnBackStackChangedListener(this);
  }

  @Override
  public void onBackPressed() {
    // Clears the keep-streaming flag on the top fragment before super runs, while that fragment is
    // still present to receive it; requestRecordAudioPermission is what sets it.
    sendFlag(BaseFragment.FragmentCommand.SET_FLAG_KEEP_STREAMING, false);
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy, so presenter callbacks stop reaching this view only once the
    // activity is fully torn down.
    mPresenter.detachView();
  }

  @Override
  public void onBackStackChanged() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    if (fragmentManager != null) {
      List<Fragment> fragments = fragmentManager.getFragments();
      if (fragments != null && !fragments.isEmpty()) {
        final Fragment currentFragment = fragments.get(fragments.size() - 1);
        final ViewerPresenter.ViewerMode viewerMode = ViewerPresenter.ViewerMode.valueOf(currentFragment.getTag());

        Timber.i("onBackStackChanged viewerMode = %s", viewerMode);

        setupViewer(viewerMode);

        // Returning to live view clears the accepted alarm by passing null for both ids.
        if (viewerMode == ViewerPresenter.ViewerMode.LIVE) {
          mPresenter.getDataManager().acceptNewAlarm(null, null);
        }
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Stores the presenter's mode name under the ViewerMode class's canonical name; getViewMode
    // must be non-null here or name() throws.
    super.onSaveInstanceState(outState);
    ViewerPresenter.ViewerMode viewerMode = mPresenter.getViewMode();
    outState.putString(ViewerPresenter.ViewerMode.class.getCanonicalName(), viewerMode.name());

    Timber.e("onSaveInstanceState viewerMode = %s", viewerMode);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    String mode = null;
    if (mPresenter != null && mPresenter.getViewMode() != null) {
      mode = mPresenter.getViewMode().name();
    }
    if (savedInstanceState != null) {
      String viewerMode = savedInstanceState.getString(ViewerPresenter.ViewerMode.class.getCanonicalName(), mode);
      if (!TextUtils.isEmpty(viewerMode)) {
        final ViewerPresenter.ViewerMode viewMode = ViewerPresenter.ViewerMode.valueOf(viewerMode);
        Timber.e("onRestoreInstanceState viewerMode = %s", viewMode);
        setupViewer(viewMode);
      }
    }
  }

  @Override
  public void onContacts(List<Contact> contacts) {
    mContactList = contacts;
  }

  @Override
  public void onContactsError(Throwable throwable) {
    Timber.e("Unable to fetch contacts. throwable=%s", throwable);
    mContactList = null;
  }

  @Override
  public void onGatewayEntitiesSuccess(List<GatewayEntity> gatewayEntities) {
    mUtilityIconBar.showDigitalOutButton(false);
    mUtilityIconBar.enableDigitalOutButton(false);
    if (mPresenter.getViewMode() != ViewerPresenter.ViewerMode.HEALTH
        && gatewayEntities != null
        && !gatewayEntities.isEmpty()
        && mPresenter.getDataManager().getProfile().isAtLeastResponder()) {
      mUtilityIconBar.showDigitalOutButton(true);
      mUtilityIconBar.enableDigitalOutButton(true);
    }
  }

  @Override
  public void onGatewayEntitiesFailed(Throwable throwable) {
    mUtilityIconBar.showDigitalOutButton(false);
    mUtilityIconBar.enableDigitalOutButton(false);
  }

  @Override
  public void onQueryAlarmsWithCameraIdFail(String errorMessage) {
    // Only stops the loading indicator; the error message is not shown.
    hideLoading();
  }

  @Override
  public void onShowFragmentFail(int resId, Throwable throwable) {
    showError(resId, throwable);
  }

  @Override
  public void onQueryAlarmsSuccess(List<String> alarmIds) {
    // A null list leaves the adapter's existing alarms in place, but the loading indicator is
    // still hidden.
    if (alarmIds != null) {
      mNotificationListAdapter.setAlarms(alarmIds);
      mNotificationListAdapter.notifyDataSetChanged();
    }

    hideLoading();
  }

  @Override
  public void onLoadFragment(Alarm alarm, Camera camera, ViewerPresenter.ViewerMode viewerMode) {
    Timber.i("onLoadFragment(alarm=%s, camera=%s, viewerMode=%s",
             alarm == null ? "null" : alarm.id(),
             camera != null ? camera.id() : "null",
             viewerMode);

    // The notification query runs only in portrait, matching the list being hidden in landscape.
    if (getResources().getConfiguration().orientation !=
        Configuration.ORIENTATION_LANDSCAPE) {
      queryForNotification();
    }

    // REVIEW_CLIP and HEALTH load a recorded-type fragment; every other mode, including
    // REVIEW_FULL and PTZ_MODE, goes through startLiveFragment.
    if (viewerMode == ViewerPresenter.ViewerMode.REVIEW_CLIP || viewerMode == ViewerPresenter.ViewerMode.HEALTH) {
      startRecordedFragment(alarm);
    } else {
      startLiveFragment(alarm, camera, viewerMode);
    }

    if (camera != null) {
      // Only a disarmed camera updates the arm button here; an armed camera leaves the button as
      // setupViewer left it.
      if (camera.isDisarmed()) {
        onCameraDisarmSuccess();
      }
    } else {
      final String entityId = mPresenter.getCurrentSubscriberId();
      final String tenantId = DataManager.determineTenantId(mPresenter.getProfile(), alarm, null, entityId);
      // Without a camera, the camera is resolved by the alarm's camera id under a tenant worked
      // out as in onResume.
      mPresenter.resolveCamera(alarm.cameraId(), tenantId, true);
    }

    if (alarm != null) {
      updateAlarmActionButton(alarm);

      // Alarms from camera health activity never offer the recorded-video toolbar button.
      if (alarm.activityClass() == Alarm.ActivityClass.CameraHealthActivity) {
        if (mToolbarShowRecorded != null) {
          mToolbarShowRecorded.setVisibility(View.GONE);
        }
      }
    }
  }

  @Override
  public void onNavigateToReviewAlarm(String alarmId) {
    Intent intent = new Intent(this, ReviewActivity.class);
    intent.putExtra("EXTRA_ALARM_ID", alarmId);
    startActivity(intent);
  }

  @Override
  public void onUpdateFavorite(boolean isFavorite, String cameraId) {
    // Redraws the list, which can reflect favorite state, before syncing the favorite buttons.
    mNotificationListAdapter.notifyDataSetChanged();

    updateFavoriteActionButton(isFavorite);
  }

  @Override
  public void onAddFavoriteSuccess() {
    updateFavoriteActionButton(true);
  }

  @Override
  public void onAddFavoriteFail() {
    // A failed add puts the buttons back to not-favorite; onRemoveFavoriteFail below does the
    // reverse.
    updateFavoriteActionButton(false);
  }

  @Override
  public void onCameraDisarmSuccess() {
    // Selected means disarmed; onCameraDisarmFailed and onCameraArmingFailed revert the button to
    // its state before the request.
    mUtilityIconBar.setArmButtonSelected(true);
  }

  @Override
  public void onCameraDisarmFailed(Throwable throwable) {
    mUtilityIconBar.setArmButtonSelected(false);
    showError(R.string.disarm_camera_error, throwable);
  }

  @Override
  public void siteSubscriptionExpired() {
    // Passes false to the icon bar for an expired subscription and disables the live-video toolbar
    // button.
    mUtilityIconBar.siteSubscriptionExpired(false);
    mToolbarLiveVideo.setEnabled(false);
  }

  @Override
  public void onTriggerDigitalOutFailed(GatewayEntity output, Throwable throwable) {
    showError(getString(R.string.trigger_digital_out_failed, output.name()), null);
  }

  @Override
  public void onTriggerDigitalOutSuccess() {

  }

  @Override
  public void onStopPtzTourFailed(final String tourId, final Throwable throwable) {
    // A failed tour stop is only logged, while trigger and preset failures below are shown to the
    // user.
    final String message = getString(R.string.stop_ptz_tour_failed, tourId);
    Timber.e(throwable, message);
  }

  @Override
  public void onStopPtzTourSuccess() {

  }

  @Override
  public void onTriggerPtzTourFailed(String tourId, Throwable throwable) {
    final String message = getString(R.string.trigger_ptz_tour_failed, tourId);
    showError(message, null);
  }

  @Override
  public void onTriggerPtzTourSuccess() {

  }

  @Override
  public void onTriggerPtzPresetHomeFailed(Throwable throwable) {
    // The home preset is named by the literal "home" in the shared preset-failure message.
    final String message = getString(R.string.trigger_ptz_preset_failed, "home");
    showError(message, null);
  }

  @Override
  public void onTriggerPtzPresetHomeSuccess() {
  }

  @Override
  public void onTriggerPtzPresetFailed(String s, Throwable throwable) {
    final String message = getString(R.string.trigger_ptz_preset_failed, s);
    showError(message, null);
  }

  @Override
  public void onTriggerPtzPresetSuccess() {

  }

  @Override
  public void onRebootDeviceSuccess() {

  }

  @Override
  public void onRebootDeviceFailed(Throwable throwable) {
    showError(R.string.restart_server_error, throwable);
  }

  @Override
  public void onCameraArmingSuccess() {
    mUtilityIconBar.setArmButtonSelected(false);
  }

  @Override
  public void onCameraArmingFailed(Throwable throwable) {
    mUtilityIconBar.setArmButtonSelected(true);
    showError(R.string.arm_camera_error, throwable);
  }

  @Override
  public void showPtzButton(PtzPresets presets) {
    // Enables and shows the PTZ mode button; the presets passed in are not used here.
    mUtilityIconBar.enablePtzModeButton(true);
    mUtilityIconBar.showPtzModeButton(true);
  }

  @Override
  public void onRemoveFavoriteSuccess() {
    updateFavoriteActionButton(false);
  }

  @Override
  public void onRemoveFavoriteFail() {
    updateFavoriteActionButton(true);
  }

  @Override
  public void onRefreshNotificationList() {

    mNotificationListAdapter.notifyDataSetChanged();
  }

  public void enableMicrophone() {
    mUtilityIconBar.showMicButton();
    mUtilityIconBar.enableMicButton(true);
  }

  public void disableMicrophone() {
    mUtilityIconBar.hideMicButton();
    mUtilityIconBar.enableMicButton(false);
  }

  @Override
  public void showPoeIcon(boolean showPOE) {
    mUtilityIconBar.showPoeResetButton(showPOE);
    mUtilityIconBar.enablePoeResetButton(showPOE);
  }

  private int computeListViewPadding() {
    return (int) getResources().getDimension(R.dimen.notification_list_padding);
  }

  private int computeListViewItemPadding() {
    return (int) getResources().getDimension(R.dimen.event_list_item_padding);
  }

  @OnClick(R.id.toolbar_rec_video_button)
  public void onRecordedVideoButtonClick(View view) {
    // Treats the recorded-video toolbar button as a tap on the clip tab, so it switches to
    // REVIEW_CLIP.
    final int id = R.id.clip_title;
    switchVideoMode(id);
  }

  @OnClick(R.id.toolbar_snapshot_button)
  public void onSaveSnapshot(View view) {
    // Without storage permission the request is made, and onRequestPermissionsResult sends the
    // snapshot command if it is granted.
    if (isTakeSnapshotPermissionGranted) {
      sendFragmentCommand(BaseFragment.FragmentCommand.TAKE_SNAPSHOT, 0, 0, null);
    } else {
      requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ViewerPresenter.TAKE_SNAPSHOT_PERMISSION_REQUEST);
    }
  }

  @OnClick({R.id.clip_title, R.id.full_title})
  public void onClipVideoButton(View view) {
    final int id = view.getId();
    switchVideoMode(id);
  }

  /**
   * Switches between clip and full review by rewriting the activity's own intent and reconfiguring
   * the fragment. The id must be clip_title or full_title, and any id other than full_title
   * selects clip. Nothing happens while the location is not connectable or when the chosen tab is
   * already the current mode.
   */
  private void switchVideoMode(final int id) {
    if (!mPresenter.isLocationConnectable()) {
      return;
    }

    if (mPresenter.getViewMode() == ViewerPresenter.ViewerMode.REVIEW_CLIP && id == R.id.clip_title) {
      return;
    }

    if (mPresenter.getViewMode() == ViewerPresenter.ViewerMode.REVIEW_FULL && id == R.id.full_title) {
      return;
    }

    // The alarm comes from the intent's alarm extra; if none is found locally an error is shown.
    final String alarmId = getIntent().getStringExtra("EXTRA_ALARM_ID");
    final Alarm alarm = mPresenter.getDataManager().getAlarm(alarmId);
    if (alarm != null) {
      if (TextUtils.isEmpty(alarm.cameraId())) {
        showError(R.string.camera_id_null, null);
        return;
      }

      // The current fragment is asked to save its playback state before the intent changes and the
      // fragment is replaced.
      sendFragmentCommand(BaseFragment.FragmentCommand.GATHER_STATE, 0, 0, null);

      final Intent intent = getIntent();
      intent.putExtra("EXTRA_ALARM_ID", alarmId);

      // Full review also sets the camera id extra, while clip review keeps whatever camera id the
      // intent already has; for example, tapping full_title from REVIEW_CLIP pushes REVIEW_FULL.
      if (id == R.id.full_title) {
        intent.putExtra("EXTRA_CAMERA_ID", alarm.cameraId());
        ParcelableStack<ViewerPresenter.ViewerMode> viewerModeStack = new ParcelableStack<>();
        viewerModeStack.push(ViewerPresenter.ViewerMode.REVIEW_FULL);
        intent.putExtra("EXTRA_VIEWER_MODE", (Parcelable) viewerModeStack);
      } else {
        ParcelableStack<ViewerPresenter.ViewerMode> viewerModeStack = new ParcelableStack<>();
        viewerModeStack.push(ViewerPresenter.ViewerMode.REVIEW_CLIP);
        intent.putExtra("EXTRA_VIEWER_MODE", (Parcelable) viewerModeStack);
      }

      mPresenter.configureFragment(intent);
    } else {

      showError(getString(R.string.error_retrieve_alarm_details), null);
    }
  }


  @OnClick(R.id.toolbar_live_video_button)
  public void onClickGotoLiveViewButton(View view) {
    if (!mPresenter.isLocationConnectable()) {
      return;
    }

    final String extraAlarmId = getIntent().getExtras().getString("EXTRA_ALARM_ID");
    final Alarm alarm = mPresenter.getDataManager().getAlarm(extraAlarmId);
    if (alarm != null) {

      if (TextUtils.isEmpty(alarm.cameraId())) {
        showError(R.string.camera_id_null, null);
        return;
      }

      sendFragmentCommand(BaseFragment.FragmentCommand.GATHER_STATE, 0, 0, null);

      // Releases the current player after a delay of 100 units, after GATHER_STATE has been sent,
      // so the state is collected before the player goes.
      sendFragmentCommandDelayed(BaseFragment.FragmentCommand.RELEASE_PLAYER, 1, 0, 100);

      Bundle bundle = new Bundle();
      bundle.putString("EXTRA_ALARM_ID", extraAlarmId);
      bundle.putString("EXTRA_CAMERA_ID", alarm.cameraId());
      ViewerPresenter.ViewerMode viewerMode1 = ViewerPresenter.ViewerMode.LIVE;

      if (mPresenter.getViewMode() == ViewerPresenter.ViewerMode.REVIEW_CLIP ||
          mPresenter.getViewMode() == ViewerPresenter.ViewerMode.REVIEW_FULL) {

        viewerMode1 = ViewerPresenter.ViewerMode.REVIEW_LIVE;
      }

      ParcelableStack<ViewerPresenter.ViewerMode> viewerModeStack = new ParcelableStack<>();
      viewerModeStack.push(viewerMode1);
      bundle.putParcelable("EXTRA_VIEWER_MODE", viewerModeStack);
      // A fresh intent is built only to carry the new extras to configureFragment; it is never
      // started and the activity's own intent is left unchanged.
      Intent intent = new Intent(getContext(), ViewerActivity.class);
      intent.putExtras(bundle);

      mPresenter.configureFragment(intent);
    } else {
      showError(getString(R.string.error_retrieve_alarm_details), null);
    }
  }

  public void switchToPtz() {
    mPresenter.switchToPtz(getIntent());
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    switch (requestCode) {
      case ViewerPresenter.RECORD_AUDIO_PERMISSION_REQUEST: {

        if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          isRecordAudioPermissionGranted = true;
          // The audio manager is built only now, since initAudioRecordManager returns null while
          // the permission flag is false.
          mAudioRecordManager = initAudioRecordManager(configureAudioRecordListener());
        } else {
          isRecordAudioPermissionGranted = false;
          // shouldShowRequestPermissionRationale is false when the user has chosen not to be asked
          // again, so no dialog shows in that case.
          boolean displayRationale = permissions.length > 0 ? ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) : false;
          if (displayRationale) {
            showPermissionRationaleDialog(R.string.dialog_permission_denied_title_reocrded_audio,
                R.string.dialog_permission_denied_content_recorded_audio);
          }
        }

        break;
      }

      case ViewerPresenter.TAKE_SNAPSHOT_PERMISSION_REQUEST: {

        if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          isTakeSnapshotPermissionGranted = true;
          sendFragmentCommand(BaseFragment.FragmentCommand.TAKE_SNAPSHOT, 0, 0, null);
        } else {
          isTakeSnapshotPermissionGranted = false;
          boolean displayRationale = permissions.length > 0 ? ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) : false;
          if (displayRationale) {
            showPermissionRationaleDialog(R.string.dialog_permission_denied_title_storage,
                R.string.dialog_permission_denied_content_storage);
          }
        }

        break;
      }

      // The save-video request shares the snapshot flag because both need the same storage
      // permission; a grant sends SAVE_VIDEO to the top fragment.
      case ViewerPresenter.TAKE_SNAPSHOT_PERMISSION_REQUEST_FOR_SAVING_VIDEO: {

        if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          isTakeSnapshotPermissionGranted = true;
          sendFragmentCommand(BaseFragment.FragmentCommand.SAVE_VIDEO, 0, 0, null);
        } else {
          isTakeSnapshotPermissionGranted = false;
          boolean displayRationale = permissions.length > 0 ? ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) : false;
          if (displayRationale) {
            showPermissionRationaleDialog(R.string.dialog_permission_denied_title_storage,
                R.string.dialog_permission_denied_save_video);
          }

        }

        break;
      }
    }
  }

  private void showPermissionRationaleDialog(final int title, final int messageId) {
    // One OK button only dismisses the dialog; nothing is retried after a denial.
    DialogFragmentGeneric dialog = new DialogFragmentGeneric();

    dialog.setContent(getResources().getString(title),
        getResources().getString(messageId),
        getString(R.string.dialog_action_ok),
        null,
        (dialog1, which) -> dialog1.dismiss(),
        null);

    dialog.show(getSupportFragmentManager(), DialogFragmentGeneric.TAG);
  }

  private void updateAlarmActionButton(Alarm alarm) {
    Alarm.AlarmStatus status = alarm.getAlarmStatus();

    Timber.e("updateAlarmActionButton(alarmStatus = %s)", status);

    // The review button is always enabled for a loaded alarm and is selected only when its status
    // is REVIEWED.
    mUtilityIconBar.enableReviewButton(true);
    if (Alarm.AlarmStatus.REVIEWED == status) {
      mUtilityIconBar.setReviewButtonSelected(true);
    } else {
      mUtilityIconBar.setReviewButtonSelected(false);
    }
  }

  private void updateFavoriteActionButton(boolean isFavorite) {
    // Keeps the toolbar favorite button and the icon bar favorite button showing the same state.
    mFavoriteButton.setSelected(isFavorite);
    mUtilityIconBar.setFavoriteButtonSelected(isFavorite);
  }

  private SwipeRefreshLayout.OnRefreshListener configureOnRefreshListener() {
    return () -> {
      queryForNotification();
    };
  }

  private void queryForNotification() {
    // Loading starts here and ends in onQueryAlarmsSuccess or onQueryAlarmsWithCameraIdFail.
    showLoading();
    mPresenter.queryAlarmsWithCameraId();
  }

  private void showLoading() {
    mSwipeRefreshLayout.setRefreshing(true);

    // announce the loading state to accessibility services
    mSwipeRefreshLayout.setContentDescription(getString(R.string.content_des_load_start));
  }

  private void hideLoading() {
    mSwipeRefreshLayout.setRefreshing(false);

    // announce the end of loading to accessibility services
    mSwipeRefreshLayout.setContentDescription(getString(R.string.content_des_load_finish));
  }

  private void startLiveFragment(Alarm alarm, Camera camera, ViewerPresenter.ViewerMode viewerMode) {

    // A null camera adds no fragment; onLoadFragment then resolves the camera through the
    // presenter.
    if (camera != null) {
      commitTransaction(LiveViewFragment.newInstance(alarm == null ? null : alarm.id(),
        camera.id(),
        viewerMode), viewerMode);
    }
  }

  /**
   * Uses the presenter's current mode rather than the mode given to onLoadFragment, and needs a
   * non-null alarm because its id is read in both branches.
   */
  private void startRecordedFragment(Alarm alarm) {

    final ViewerPresenter.ViewerMode viewerMode = mPresenter.getViewMode();
    BaseFragment baseFragment;
    if (viewerMode == ViewerPresenter.ViewerMode.HEALTH) {
      mUtilityViewContainer.setBackgroundColor(0xfff4f4f4);
      // Health view is locked to portrait and gets an opaque light background behind the utility
      // bar.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      baseFragment = HealthFragment.newInstance(alarm.id());
    } else {
      baseFragment = RecordedStreamFragment.newInstance(alarm.id());
    }

    commitTransaction(baseFragment, viewerMode);
  }

  private void commitTransaction(Fragment fragment, ViewerPresenter.ViewerMode viewerMode) {
    // Replaces whatever fills fragment_container and uses the mode's enum name as the tag, which
    // onBackStackChanged later turns back into a mode.
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
      .replace(R.id.fragment_container, fragment, viewerMode.name());

    if (transaction != null) {
      // commitAllowingStateLoss lets the replace go through even after onSaveInstanceState, where
      // commit() would throw, but the change may be lost if the activity is later restored.
      transaction.commitAllowingStateLoss();
    }
  }

  private void enableFullScreen() {
    // Full Screen mode handling
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // System UI flags are applied to the container only once it has been bound by ButterKnife.
    if (mFragmentContainer != null) {
      mFragmentContainer.setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LOW_PROFILE
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  }

  private AudioRecordManager initAudioRecordManager(AudioRecordListener listener) {
    final Context context = ObtetraBlueAndroidApplication.getContext();
    // Returns null without record-audio permission, so callers must null-check the result before
    // recording.
    return isRecordAudioPermissionGranted ? new AudioRecordManager(context,
      new AudioConverter(),
      (AudioManager) context.getSystemService(Context.AUDIO_SERVICE),
      listener) : null;
  }

  private AudioRecordListener configureAudioRecordListener() {
    return new AudioRecordListener() {
      @Override
      public void updateLevelMeter(LevelMeterState state) {
        // Only the peak power of each level reading reaches the icon bar meter.
        mUtilityIconBar.updateLevelMeter(state.getPeakPower());
      }

      @Override
      public void postData(String data) {
        // Each chunk of encoded audio goes to the live fragment through sendingAudioStart, which
        // drops it outside the live modes.
        ViewerActivity.this.sendingAudioStart(data);
      }

      @Override
      public void onError(AudioError error) {
        // Resets the microphone button on an audio error, which in turn makes
        // holdingMicrophoneButtonEnded see recording as stopped.
        mUtilityIconBar.endRecording();
      }
    };
  }

  /**
   * Casts the last fragment to BaseFragment without a type check, so the top fragment must be a
   * BaseFragment or the cast throws.
   */
  private void sendFragmentCommandDelayed(BaseFragment.FragmentCommand command, int arg1, int arg2, int delay) {
    final List<Fragment> fragments = getSupportFragmentManager().getFragments();
    BaseFragment baseFragment = null;
    int size = fragments.size();
    if (size > 0) {
      Fragment fragment = fragments.get(size - 1);
      if (fragment != null) {
        baseFragment = ((BaseFragment) fragment);
        baseFragment.sendFragmentCommandDelayed(command, arg1, arg2, delay);
      }
    }
  }

  /**
   * Commands go only to the last fragment in the manager's list; with no fragments, or a top
   * fragment that is not a BaseFragment, the command is dropped.
   */
  private void sendFragmentCommand(BaseFragment.FragmentCommand command, int arg1, int arg2, Object object) {
    final List<Fragment> fragments = getSupportFragmentManager().getFragments();
    int size = fragments.size();
    if (size > 0) {
      Fragment fragment = fragments.get(size - 1);
      if (fragment instanceof BaseFragment) {
        ((BaseFragment) fragment).sendFragmentCommand(command, arg1, arg2, object);
      }
    }
  }

  private void sendFlag(BaseFragment.FragmentCommand command, boolean flag) {
    // Booleans travel as arg1 set to 1 or 0.
    sendFragmentCommand(command, flag ? 1 : 0, 0, null);
  }

  private void sendingAudioStart(String data) {
    // Audio is sent only in LIVE or REVIEW_LIVE, and only when the first fragment is a
    // LiveViewFragment; the data itself then goes to the last fragment through
    // sendFragmentCommand.
    if (mPresenter.getViewMode() == ViewerPresenter.ViewerMode.LIVE || mPresenter.getViewMode() == ViewerPresenter.ViewerMode.REVIEW_LIVE) {
      if (getSupportFragmentManager().getFragments().size() > 0) {
        Fragment fragment = getSupportFragmentManager().getFragments().get(0);
        if (fragment != null && fragment instanceof LiveViewFragment) {
          sendFragmentCommand(BaseFragment.FragmentCommand.SEND_AUDIO_DATA, 0, 0, data);
        } else {
          Timber.w("Unable to send audio: LiveFragment is null");
        }
      } else {
        Timber.w("Unable to send audio: LiveFragment is null");
      }
    }
  }

  private void sendingAudioEnd() {
    // Uses the same mode and fragment checks as sendingAudioStart, so the end signal follows the
    // same path as the audio data.
    if (mPresenter.getViewMode() == ViewerPresenter.ViewerMode.LIVE || mPresenter.getViewMode() == ViewerPresenter.ViewerMode.REVIEW_LIVE) {
      if (getSupportFragmentManager().getFragments().size() > 0) {
        Fragment fragment = getSupportFragmentManager().getFragments().get(0);
        if (fragment != null && fragment instanceof LiveViewFragment) {
          sendFragmentCommand(BaseFragment.FragmentCommand.SEND_AUDIO_END, 0, 0, null);
        } else {
          Timber.w("Unable to send audio: LiveFragment is null");
        }
      } else {
        Timber.w("Unable to send audio: LiveFragment is null");
      }
    }
  }

  private void requestRecordAudioPermission() {
    // Asks the top fragment to keep streaming before the system permission dialog appears;
    // onBackPressed clears this flag later.
    sendFlag(BaseFragment.FragmentCommand.SET_FLAG_KEEP_STREAMING, true);
    ActivityCompat.requestPermissions(this,
      new String[]{Manifest.permission.RECORD_AUDIO},
      ViewerPresenter.RECORD_AUDIO_PERMISSION_REQUEST);
  }

  private void showSpeakerNotEnableDialog() {
    DialogFragmentGeneric dialog = new DialogFragmentGeneric();
    String message = getResources().getString(R.string.dialog_error_audio_speaker_output_disabled);
    // Builds a single-OK dialog for disabled speaker output, with no title, that only dismisses
    // itself.
    dialog.setContent(null, message, getString(R.string.dialog_action_ok), null, (dialog1, which1) -> dialog1.dismiss(), null);

    dialog.show(getSupportFragmentManager(), DialogFragmentGeneric.TAG);
  }

  @Override
  public void onCameraZoomSuccess() {

  }

  @Override
  public void onCameraZoomFailed(Throwable e) {

  }
}
