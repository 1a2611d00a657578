/*
 * Shows a camera's live WebRTC stream on a pan-and-zoom texture view, with overlays for status
 * lines, player controls, a log panel, PTZ focus gestures and an error state with automatic retry.
 * Playback starts in playWebrtcVideo, which asks the presenter for stream details;
 * onStreamDetailsAvailable then hands the room to playWebrtcStream, which builds an
 * ObvoriaMediaPlayer on the SurfaceTexture, registers the listener fields and opens the stream.
 * Player, connection and WebRTC events then drive livePlayerState, isStreaming, the microphone
 * state and the error overlay. The first video-size event is what the code treats as "playing",
 * and it sizes the video view. onStart needs a SurfaceTexture before it can start playback, and
 * onStop releases both the player and the texture, so each start/stop cycle reconnects from
 * scratch.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Selection;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.Explode;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import butterknife.BindView;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.Event.EvoEvent;
import com.obtetra.helios.android.data.Event.EvoEvent.ConnectionEvoEvent;
import com.obtetra.helios.android.data.Event.EvoEvent.PlayerEvoEvent;
import com.obtetra.helios.android.data.Event.EvoEvent.WebRTCEvoEvent;
import com.obtetra.helios.android.data.Event.PlayerState;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.ParcelableStack;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.StreamDetails;
import com.obtetra.helios.android.data.model.StreamQuality;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.data.model.ptz.PTZContinuous;
import com.obtetra.helios.android.data.model.ptz.PTZFieldOfView;
import com.obtetra.helios.android.data.model.ptz.PTZImagePanelSize;
import com.obtetra.helios.android.data.model.ptz.PTZROI;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.ui.base.MvpView;
import com.obtetra.helios.android.ui.viewer.FullVideoViewControls;
import com.obtetra.helios.android.ui.viewer.PTZManualControlView;
import com.obtetra.helios.android.ui.viewer.PanZoomVideoView;
import com.obtetra.helios.android.ui.viewer.PlayerControlListener;
import com.obtetra.helios.android.ui.viewer.ViewerActivity;
import com.obtetra.helios.android.ui.viewer.ViewerPresenter;
import com.obtetra.helios.android.ui.viewer.ViewerPresenter.ViewerMode;
import com.obtetra.helios.android.util.DialogFactory;
import com.obvoria.evostreammediaplayer.Events.Listeners.ConnectionEventListener;
import com.obvoria.evostreammediaplayer.Events.Listeners.ErrorEventListener;
import com.obvoria.evostreammediaplayer.Events.Listeners.PlayerEventListener;
import com.obvoria.evostreammediaplayer.Events.Listeners.StatsReportListener;
import com.obvoria.evostreammediaplayer.Events.Listeners.WebRTCEventListener;
import com.obvoria.evostreammediaplayer.EvoPlayer.EvoPlayer;
import com.obvoria.evostreammediaplayer.EvoPlayer.EvoPlayerConfig;
import com.obvoria.evostreammediaplayer.ObvoriaMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import timber.log.Timber;

public class LiveViewFragment extends VideoViewFragment implements LiveMvpView {
    private static final boolean AUTO_HIDE = false;
    /**
     * The snapshot flash starts the shutter view at 80% opacity and fades it to fully transparent
     * over 200 ms.
     */
    private static final int SHUTTER_VIEW_ANIMATION_DURATION = 200;
    private static final float SHUTTER_VIEW_INITIAL_ALPHA = 0.8f;
    private static final float SHUTTER_VIEW_END_ALPHA = 0.0f;
    /**
     * The retry runnable runs at most six times before it gives up. It is first posted 9500 ms
     * after an error that allows retries.
     */
    private static final int MAX_RETRY_RUNNABLE_COUNT = 6;
    private static final int RETRY_RUNNABLE_DELAY = 9500;

    @Inject LiveViewPresenter mPresenter;
    @BindView(R.id.fragment_liveview_playerStatus) TextView playerStatus;

    @BindView(R.id.evo_log_container) RelativeLayout mLogContainer;
    @BindView(R.id.evo_log_view) TextView mLogView;
    @BindView(R.id.evo_log_clear) ImageView mLogClear;
    @BindView(R.id.evo_log_close) ImageView mLogClose;
    @BindView(R.id.evo_log_copy) ImageView mLogCopy;
    @BindView(R.id.video_frame) View mContentView;
    @BindView(R.id.webrtc_screen) PanZoomVideoView mPanZoomVideoView;
    @BindView(R.id.video_label) LinearLayout mStatusContainer;

    @BindView(R.id.fragment_liveview_progressbar)ProgressBar mProgressBar;
    @BindView(R.id.fragment_liveview_error_state) RelativeLayout mErrorStateOverlay;
    @BindView(R.id.fragment_liveview_error_state_title) TextView mErrorStateTitle;
    @BindView(R.id.fragment_full_video_player_control) FullVideoViewControls mPlayerControls;
    @BindView(R.id.status_line_1) TextView mStatusLine1;
    @BindView(R.id.status_line_2) TextView mStatusLine2;
    @BindView(R.id.status_line_3) TextView mStatusLine3;
    @BindView(R.id.shutter_view) View mShutterView;
    @BindView(R.id.ptz_manual_view) PTZManualControlView mPTZManualView;

    @BindView(R.id.semi_transparent_video_label) LinearLayout mHidingStatusContainer;
    @BindView(R.id.hiding_status_line_1) TextView mHidingStatusLine1;
    @BindView(R.id.hiding_status_line_2) TextView mHidingStatusLine2;
    @BindView(R.id.hidingContainer) FrameLayout mHidingContainer;

    /**
     * Starts at UnInit. Only PlayerEvoEvent.dispatch advances it, inside updatePlayerStatus.
     */
    private PlayerState livePlayerState = PlayerState.UnInit;

    /**
     * Set by the texture listener or taken from the video view. onStop releases it and sets it to
     * null, and onStart checks it to decide whether it can reconnect at once or must wait for a
     * new texture.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * The one player instance. playWebrtcStream stops and releases any previous player before
     * creating a new one, and cleanup sets it back to null.
     */
    private ObvoriaMediaPlayer mEvoMediaPlayer = null;

    /**
     * Starts at 0, so the first retry run always sees an elapsed time of at least
     * RETRY_RUNNABLE_DELAY and retries at once. onMediaPlaying resets the run count to zero.
     */
    private long mLastRetryRunnableTime = 0;
    private int mRetryRunnableCount = 0;

    private boolean mVisible = true;

    /**
     * Set when a seek, replay or quality change starts a reload, so further taps are ignored until
     * it is cleared. It is cleared by playWebrtcStream, onMediaPlaying or showErrorState. While it
     * is set, onConnectionStateChange shows no connection-failed message.
     */
    private boolean pendingTimeChange = false;
    /**
     * Only handleFragmentCommand sets it, and onPause clears it.
     */
    private boolean mKeepStreaming = false;

    /**
     * True once the player state machine reaches Playing, false once it reaches Stopped. The play
     * button, the retry runnable and the microphone all read it.
     */
    private boolean isStreaming = false;
    private boolean isAudioTalkdownEnabled = false;

    /**
     * Cloned from the activity's static animators, so setTarget on these copies does not retarget
     * the activity's own instances.
     */
    private ObjectAnimator mHideAnimator = ViewerActivity.mHideAnimator.clone(); // note: 'hide' means hide the hiding container at the bottom
    private ObjectAnimator mShowAnimator = ViewerActivity.mShowAnimator.clone();
    private boolean mHidePlayerControls = false;

    /**
     * Records the stream name of the last openWebRtcVideo call.
     */
    private String mCurrentStreamName = null;

    /**
     * Size reported by the player's video-size event. Both stay zero until then, and
     * updateVideoDimension does nothing while either one is zero.
     */
    private int mOriginalVideoWidth;
    private int mOriginalVideoHeight;

    /**
     * Retries playback after errors that allow a retry. Each run counts toward
     * MAX_RETRY_RUNNABLE_COUNT, including runs where the video is already streaming, in which case
     * the runnable just reposts itself at the full delay. At the cap it stops rescheduling and
     * hides the spinner.
     */
    private final Runnable mRetryRunnable = new Runnable() {
        public void run() {
            if (mRetryRunnableCount < MAX_RETRY_RUNNABLE_COUNT) {
                mRetryRunnableCount++;

                // only retry if the video is not playing
                // retry every 9500(RETRY_RUNNABLE_DELAY) msec
                // stop retrying if mRetryRunnableCount reaches MAX_RETRY_RUNNABLE_COUNT
                if (!isStreaming) {
                    // Elapsed time since the last retry attempt. For example, a run 4000 ms after
                    // the last attempt is below 9500, so the runnable reschedules itself with a
                    // delay of diff instead of reconnecting.
                    long now = Calendar.getInstance().getTimeInMillis();
                    long diff = now - mLastRetryRunnableTime;
                    if (diff >= RETRY_RUNNABLE_DELAY) {
                        mLastRetryRunnableTime = Calendar.getInstance().getTimeInMillis();
                        playWebrtcVideo(0);
                    } else {
                        // removeCallbacks before postDelayed keeps at most one copy of this
                        // runnable queued on the handler.
                        mAppHandler.removeCallbacks(this);
                        mAppHandler.postDelayed(this, diff);
                    }
                } else {
                    mAppHandler.removeCallbacks(this);
                    mAppHandler.postDelayed(this, RETRY_RUNNABLE_DELAY);
                }
            } else {
                mAppHandler.removeCallbacks(this);
                mProgressBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Refreshes the time display and status lines every 300 ms. It reposts itself unconditionally,
     * so it stops only when removeCallbacks is called on it, which happens in cleanup, on pause,
     * on errors and at the start of each reload.
     */
    private final Runnable mUpdateTimestampRunnable = new Runnable() {
        public void run() {
            updateTimestamp();
            mAppHandler.postDelayed(this,300);
        }
    };

    /**
     * Surface availability is what triggers the first playback when onStart found no texture.
     */
    private TextureView.SurfaceTextureListener mSurfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            mSurfaceTexture = surfaceTexture;
            playWebrtcVideo(0);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        // Returning false leaves releasing the texture to the app, which onStop does.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    private PlayerControlListener mPlayerControlListener = new PlayerControlListener() {
        @Override
        public void onRewindButtonClick(View view) {
        }

        @Override
        public void onPlayButtonClick(View view) {
            // The timestamp runnable is posted only when streaming. mEvoMediaPlayer.play() and
            // mPresenter.resumeTime() below are called either way.
            if (isStreaming) { // only update the button to play state, if we have connection to camera
                mPlayerControls.setState(FullVideoViewControls.PlayState.play);
                mAppHandler.post(mUpdateTimestampRunnable);
            }

            // Null after cleanup or before the first stream is opened. In that case only the
            // presenter's time is resumed.
            if (mEvoMediaPlayer != null) {
                mEvoMediaPlayer.play();
            }
            mPresenter.resumeTime();
        }

        @Override
        public void onPauseButtonClick(View view) {
            mAppHandler.removeCallbacks(mUpdateTimestampRunnable);
            mPlayerControls.setState(FullVideoViewControls.PlayState.pause);
            if (mEvoMediaPlayer != null) {
                mEvoMediaPlayer.pause();
            }
            mPresenter.pauseTime();
        }

        @Override
        public void onFastForwardButtonClick(View view) {
        }

        // Builds the quality picker from StreamQuality's display-name resources, in enum order, so
        // list index i maps to StreamQuality.values()[i]. The current quality's ordinal is
        // preselected.
        @Override
        public void onSettingsButtonClick(View view) {
            int[] resourceIds = StreamQuality.getDisplayNameResIds();
            String[] resourceStrings = new String[resourceIds.length];
            int stringsIndex = 0;

            for (int resourceId : resourceIds) {
                resourceStrings[stringsIndex++] = getString(resourceId);
            }

            if (getContext() != null) {
                DialogFactory.createListDialog(
                        getContext(),
                        R.string.select_quality,
                        resourceStrings,
                        mPresenter.getStreamQuality().ordinal(),
                        (dialogInterface, i) -> {
                            // Picking the quality that is already active does nothing but close
                            // the dialog. A different quality is stored in the presenter and the
                            // stream reloads at offset 0, unless another reload is already
                            // pending.
                            final StreamQuality newStreamQuality = StreamQuality.values()[i];
                            if (LiveViewFragment.this.mPresenter.getStreamQuality() != newStreamQuality) {
                                if (!pendingTimeChange) {
                                    pendingTimeChange = true;
                                    LiveViewFragment.this.mPresenter.setStreamQuality(newStreamQuality);
                                    LiveViewFragment.this.playWebrtcVideo(0);
                                }
                            }
                            if (dialogInterface != null) {
                                dialogInterface.cancel();
                                dialogInterface.dismiss();
                            }
                        }).show();
            }
        }

        @Override
        public void onInfoButtonClick(View view) {
            toggleLogView();
        }

        @Override
        public void onPtzButtonClick(View view) {
            switchToPtz();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar, boolean isUserSeek) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(int progress, boolean fromUser) {
        }

        // Passes a positive 10000 ms offset. playWebrtcVideo asks the presenter to apply it and
        // returns without reloading if the presenter refuses.
        @Override
        public void onStepForwardTenSecondsButtonClick(View view) {
            if (!pendingTimeChange) {
                pendingTimeChange = true;
                playWebrtcVideo(10000);
            }
        }

        @Override
        public void onStepBackTenSecondsButtonClick(View view) {
            // Same as the forward step, but with a -10000 ms offset.
            if (!pendingTimeChange) {
                pendingTimeChange = true;
                playWebrtcVideo(-10000);
            }
        }

        @Override
        public void onDownloadButtonClick(View view) {
        }

        @Override
        public void onReplayButtonClick(View view) {
            // Clears the presenter's accumulated offset first, so the reload at offset 0 plays
            // from the base time rather than from the last seek position.
            if (!pendingTimeChange) {
                pendingTimeChange = true;
                mPresenter.resetTimeOffsetInMillis();
                playWebrtcVideo(0);
            }
        }
    };

    private PanZoomVideoView.Listener mPanZoomVideoViewListener = new PanZoomVideoView.Listener() {
        @Override
        public void onVideoViewClick() {
            LiveViewFragment.this.toggle();
        }

        @Override
        public void onZoomChanges(float scale) {
            Timber.i("onZoomChange(scale=%f)", scale);
        }
    };

    /**
     * Stores the alarm id, camera id and viewer mode under the EXTRA_* keys. onCreateView passes
     * this bundle to mPresenter.configureFragment.
     */
    public static LiveViewFragment newInstance(String alarmId, String cameraId, ViewerPresenter.ViewerMode mode) {
        LiveViewFragment fragment = new LiveViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_ALARM_ID", alarmId); //TODO: Do we need alramId?
        bundle.putString("EXTRA_CAMERA_ID", cameraId);

        // The mode is wrapped in a one-element ParcelableStack before being stored in the bundle.
        ParcelableStack<ViewerPresenter.ViewerMode> viewerStack = new ParcelableStack<>();
        viewerStack.push(mode);
        bundle.putParcelable("EXTRA_VIEWER_MODE", viewerStack);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns false for commands not handled here. The keepStreaming int doubles as the on/off
     * option for the PTZ and hide-controls commands.
     */
    @Override
    public boolean handleFragmentCommand(BaseFragment.FragmentCommand command, int keepStreaming, int hasPtzCapability, Object model) {
        boolean result = true;
        // A positive value means on. Note that SET_FLAG_KEEP_STREAMING below tests != 0 instead,
        // so a negative value turns that flag on but counts as off for the other commands.
        boolean boolOption = keepStreaming > 0;

        switch (command) {
            case SET_FLAG_KEEP_STREAMING:
                mKeepStreaming = (keepStreaming != 0);
                break;

            case SHOW_SHUTTER_VIEW:
                showShutterView();
                break;

            case TAKE_SNAPSHOT:
                saveSnapshot();
                break;

            case SEND_AUDIO_END:
                mPresenter.sendingAudioEnd();
                break;

            // For this command, model must be a String. The cast throws ClassCastException for any
            // other non-null type.
            case SEND_AUDIO_DATA:
                mPresenter.sendingAudioStart((String)model);
                break;

            // Entering PTZ mode also hides the bottom controls, and leaving it shows them again.
            // bringToFront keeps the PTZ gesture view above the video.
            case SET_PTZ_MODE:
                mPTZManualView.setVisibility(boolOption ? View.VISIBLE : View.GONE);
                mPTZManualView.bringToFront();
                mHidePlayerControls = boolOption;
                updatePlayerControlVisibility();
                break;

            case HIDE_PLAYER_CONTROL:
                mHidePlayerControls = boolOption;
                updatePlayerControlVisibility();
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Injection must come before attachView because mPresenter is only assigned by the injector.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentComponent().inject(this);
        mPresenter.attachView(this);
    }

    /**
     * Picks one of two status layouts by orientation, then sets up the player controls and status
     * text for the viewer mode. The landscape branch reads mPlayerControls.getHeight(), which
     * stays 0 until the controls have been laid out.
     */
    @Override
    public void onLoadFragment(Alarm alarm, Camera camera, ViewerPresenter.ViewerMode viewerMode) {
        Timber.i("onLoadFragment(alarm = %s, camera = %s, viewerMode = %s",
                alarm == null? "null" : alarm.id(),
                camera != null? camera.id() : "null",
                viewerMode);

        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            mHidingStatusLine1.setVisibility(View.VISIBLE);
            mHidingStatusLine2.setVisibility(View.VISIBLE);
            mHidingStatusContainer.setVisibility(View.VISIBLE);
            mHidingStatusContainer.setMinimumHeight(mPlayerControls.getHeight());

            mStatusContainer.setVisibility(View.GONE);
            mStatusLine1.setVisibility(View.GONE);
            mStatusLine2.setVisibility(View.GONE);
            mStatusLine3.setVisibility(View.GONE);
        } else {
            mHidingStatusLine1.setVisibility(View.GONE);
            mHidingStatusLine2.setVisibility(View.GONE);
            mHidingStatusContainer.setVisibility(View.GONE);

            mStatusContainer.setVisibility(View.VISIBLE);
            mStatusLine2.setVisibility(View.VISIBLE);
            mStatusLine1.setVisibility(View.VISIBLE);
            mStatusLine3.setVisibility(View.VISIBLE);
        }

        // PTZ_MODE leaves the player controls as they are, and REVIEW_CLIP only logs an error.
        // LIVE and both review modes configure the controls and load the alarm and camera details.
        switch(viewerMode) {
            case PTZ_MODE:
                // TODO: Lock controls on view
                if (camera != null) {
                    onCameraDetailAvailable(camera);
                }
                break;
            case LIVE:
                setPlayerControlsForLive();
                mPlayerControls.setState(FullVideoViewControls.PlayState.play);
                if (camera != null) {
                    onCameraDetailAvailable(camera);
                }
                break;
            case REVIEW_FULL:
                setPlayerControlsForRecordedFull();
                onAlarmDetailAvailable(alarm);
                if (camera != null) {
                    onCameraDetailAvailable(camera);
                }
                break;
            case REVIEW_LIVE:
                setPlayerControlsForLive();
                onAlarmDetailAvailable(alarm);
                if (camera != null) {
                    onCameraDetailAvailable(camera);
                }
                // Clears any start time, so updateTimestamp shows the presenter's current time
                // instead of an alarm-based time.
                mPresenter.setStartTime(null);
                break;
            case REVIEW_CLIP:
                Timber.e("ViewerMode.REVIEW_CLIP for LiveViewFragment is invalid");
                break;
        }
    }

    @Override
    public void onDragToFocusSuccess() {
        mPTZManualView.dragToFocusSuccess();
    }

    @Override
    public void onDragToFocusFailed(Throwable throwable) {
        mPTZManualView.dragToFocusFail();
    }

    @Override
    public void onRoiFocusSuccess() {
        mPTZManualView.roiToFocusSuccess();
    }

    @Override
    public void onRoiFocusFailed(Throwable throwable) {
        mPTZManualView.roiToFocusFail();
    }

    @Override
    public void onTapToFocusSuccess() {
        mPTZManualView.tapToFocusSuccess();
    }

    @Override
    public void onTapToFocusFailed(Throwable throwable) {
        mPTZManualView.tapToFocusFail();
    }

    /**
     * Also re-runs the video layout, because hiding or showing the controls changes the space
     * available to the video.
     */
    private void updatePlayerControlVisibility() {
        if (mHidePlayerControls) {
            mHidingContainer.setVisibility(View.GONE);
        } else {
            mHidingContainer.setVisibility(View.VISIBLE);
        }

        updateVideoDimension();
    }

    /**
     * The last three hidden ids are the fast-forward and ten-second step buttons, which live
     * playback does not use.
     */
    private void setPlayerControlsForLive() {
        updatePlayerControlVisibility();
       
        ArrayList<Integer> hideIds = new ArrayList<>();
        hideIds.add(R.id.full_video_view_ff);
        hideIds.add(R.id.full_video_view_back_10secs);
        hideIds.add(R.id.full_video_view_ff_10_secs);

        ArrayList<Integer> showIds = new ArrayList<>();
        showIds.add(R.id.full_video_view_play_pause);
        showIds.add(R.id.full_video_view_time);
        showIds.add(R.id.full_video_view_settings);

        // Boxed on purpose. ArrayList<Integer>.remove(Integer) removes the matching element,
        // whereas remove(int) would remove by index and could throw IndexOutOfBoundsException.
        Integer ptzModeId = R.id.btn_ptz_mode;
        if (mPresenter.isPtzCapable()) {
            showIds.add(ptzModeId);
            hideIds.remove(ptzModeId);
        } else {
            hideIds.add(ptzModeId);
            showIds.remove(ptzModeId);
        }

        mPlayerControls.hideIds(hideIds);
        mPlayerControls.showIds(showIds);
    }

    /**
     * Review playback hides the step, fast-forward and PTZ buttons and shows replay alongside
     * play/pause, time and settings.
     */
    private void setPlayerControlsForRecordedFull() {
        updatePlayerControlVisibility();
 
        // TODO: Depending on the video length, hideIds should be applied
        mPlayerControls.hideIds(new int[] {R.id.full_video_view_ff, R.id.full_video_view_back_10secs , R.id.full_video_view_ff_10_secs, R.id.btn_ptz_mode});
       
        mPlayerControls.showIds(new int[] {R.id.full_video_view_play_pause, R.id.full_video_view_replay, R.id.full_video_view_time, R.id.full_video_view_replay, R.id.full_video_view_settings});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mVisible = true;
        // The arguments are the bundle built by newInstance. bringToFront keeps both status
        // containers drawn above the video view.
        mPresenter.configureFragment(this.getArguments());
        mStatusContainer.bringToFront();
        mHidingStatusContainer.bringToFront();

        return rootView;
    }

    public int getRotation() {
        return mPresenter != null ? mPresenter.getCameraRotation() : 0;
    }

    public Bitmap getBitmap() {
        return mPanZoomVideoView != null ? mPanZoomVideoView.getBitmap() : null;
    }

    public String getCameraName() {
        return mPresenter != null ? mPresenter.getCameraName() : null;
    }

    /**
     * Called from the player's video-size event. It does nothing while the fragment is being
     * removed. Otherwise it ends any pending reload, resets the retry count and switches the UI to
     * playing.
     */
    private void onMediaPlaying(int originalWidth, int originalHeight) {
        if (isRemoving()) {
            return;
        }
        // Resetting the count here gives each new failure cycle the full six retries again.
        pendingTimeChange = false;
        mRetryRunnableCount = 0;

        mOriginalVideoWidth = originalWidth;
        mOriginalVideoHeight = originalHeight;
        mPlayerControls.setState(FullVideoViewControls.PlayState.play);
        mAppHandler.post(mUpdateTimestampRunnable);
        updateVideoDimension();
        mAppHandler.post(this::hideErrorState);
        mProgressBar.setVisibility(View.GONE);
        playerStatus.setVisibility(View.GONE);
    }

    @Override
    public BasePresenter<? extends MvpView> getPresenter() {
        return mPresenter;
    }

    /**
     * Fits the video into the content view below the status container and centres it. Each call
     * ends with toggle(), which flips the controls' shown or hidden state.
     */
    private void updateVideoDimension() {
        if (mOriginalVideoHeight == 0 || mOriginalVideoWidth == 0) {
            return; // never received the video size yet
        }
        // For example, with a content view of 1080x1920 and a 200 px status container, the
        // available area is 1080 wide by 1720 high.
        int sideLabelHeight = mStatusContainer.getHeight();
        int availableHeight = mContentView.getHeight() - sideLabelHeight;
        int availableWidth = mContentView.getWidth();
        int actualVideoWidth = mOriginalVideoWidth;
        int actualVideoHeight = mOriginalVideoHeight;

        // At 90 or 270 degrees the width and height are swapped before fitting, so a 1920x1080
        // stream is fitted as 1080x1920.
        int cameraRotation = mPresenter.getCameraRotation();
        if (cameraRotation == 90 || cameraRotation == 270) { // video size is swapped from device's normal size
            actualVideoWidth = mOriginalVideoHeight;
            actualVideoHeight = mOriginalVideoWidth;
        }

        Point point = PanZoomVideoView.computeVideoDimension(actualVideoWidth, actualVideoHeight, availableWidth, availableHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(point.x, point.y);

        // Vertical centring. If computeVideoDimension returned 1080x608 for a 1720 px high area,
        // topMargin would be 200 + (1720 - 608) / 2 = 756 and leftMargin would stay 0.
        layoutParams.topMargin = sideLabelHeight;
        if (availableHeight > point.y) {
            layoutParams.topMargin = sideLabelHeight + (availableHeight - point.y) / 2;
        }

        if (availableWidth > point.x) {
            layoutParams.leftMargin = (availableWidth - point.x) / 2;
        }

        // For rotated video, the view is laid out with the fitted size's axes swapped, and
        // setRotation below turns it. This branch starts from fresh params, so topMargin is 0
        // unless the height test adds centring.
        if (cameraRotation == 90 || cameraRotation == 270) {
            layoutParams = new RelativeLayout.LayoutParams(point.y, point.x);

            if (availableHeight > point.x) {
                layoutParams.topMargin = sideLabelHeight + (availableHeight - point.x) / 2;
            }

            if (availableWidth > point.y) {
                layoutParams.leftMargin = (availableWidth - point.y) / 2;
            }
        }

        // Rotation is applied only for non-zero values, so a view that was set to 90 keeps that
        // rotation until another non-zero value is set.
        if (cameraRotation != 0) {
            // the default rotation is zero degree
            mPanZoomVideoView.setRotation(cameraRotation);
        }
        mPanZoomVideoView.updateVideoDimensions(point.x, point.y);
        mPanZoomVideoView.setLayoutParams(layoutParams);
        updateStatusLines();
        toggle();
    }

    /**
     * All click and gesture listeners are re-registered on each resume. The offset reset means a
     * resumed live view always starts at offset 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideErrorState();

        setupLogView();
        mLogView.setMovementMethod(new ScrollingMovementMethod());
        // Copies the log text only when it is not empty. Copying also closes the log panel and
        // shows a toast.
        mLogCopy.setOnClickListener(view -> {
            String logText = mLogView.getText().toString();
            if (!TextUtils.isEmpty(logText)) {
                if (getActivity() != null) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("videoLog", logText);
                    if (clipboard != null && clip != null) {
                        clipboard.setPrimaryClip(clip);
                    }

                }
                toggleLogView();

                Toast.makeText(LiveViewFragment.this.getContext(), "log copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        // The PTZ view starts hidden on each resume until a SET_PTZ_MODE command makes it visible.
        mPTZManualView.setVisibility(View.GONE);
        mPTZManualView.bringToFront();
        mPTZManualView.setListener(new PTZManualControlView.Listener() {
            @Override
            public void onTapToFocus(PointF tapFocusPoint) {
                mPresenter.ptzTapFocus(new PTZImagePanelSize(mPanZoomVideoView.getWidth(), mPanZoomVideoView.getHeight()), tapFocusPoint);
            }

            @Override
            public void onROIFocus(RectF fov) {
                // The rectangle is converted to left, top, width and height. Math.abs keeps the
                // width and height positive when the rectangle was drawn right-to-left or
                // bottom-to-top.
                PTZFieldOfView fieldOfView = new PTZFieldOfView(
                        new PTZImagePanelSize(mPanZoomVideoView.getWidth(), mPanZoomVideoView.getHeight()),
                        new PTZROI(fov.left, fov.top, Math.abs(fov.right - fov.left), Math.abs(fov.bottom - fov.top)),
                        null);
                mPresenter.ptzRoiFocus(fieldOfView);
            }

            @Override
            public void onDragToFocusBegin(PointF startPoint, PointF endPoint) {
                // The drag is turned into a fraction of the view size. For example, a 270 px drag
                // to the right on a 1080 px wide view gives x = 0.25, and a vertical drag gives y
                // the same way.
                float x = (endPoint.x - startPoint.x) / mPanZoomVideoView.getWidth();
                float y = (endPoint.y - startPoint.y) / mPanZoomVideoView.getHeight();
                PTZContinuous ptzContinuous = new PTZContinuous(x, y, 0.0, PTZContinuous.Action.START);
                mPresenter.ptzDragFocus(ptzContinuous);
            }

            @Override
            public void onDragToFocusEnd() {
                // All-zero speeds with STOP end the continuous move started by onDragToFocusBegin.
                PTZContinuous ptzContinuous = new PTZContinuous(0.0, 0.0, 0.0, PTZContinuous.Action.STOP);
                mPresenter.ptzDragFocus(ptzContinuous);
            }
        });
        mLogClear.setOnClickListener(view -> clearLogView());
        mLogClose.setOnClickListener(view -> toggleLogView());
        mContentView.setOnClickListener(view -> toggle());
        mPanZoomVideoView.setContainer(mContentView);
        mPanZoomVideoView.setListener(mPanZoomVideoViewListener);
        mPlayerControls.setListener(mPlayerControlListener);
        mPresenter.resetTimeOffsetInMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    /**
     * Releases the player through cleanup, then the texture. onStart therefore finds no texture
     * and waits for the surface listener before it replays.
     */
    @Override
    public void onStop() {
        super.onStop();
        cleanup();

        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    /**
     * Keeps the keep-streaming flag from lasting past the current resumed period.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mKeepStreaming) {
            mKeepStreaming = false;
        }
    }

    /**
     * With a texture, playback restarts at once. Without one, playback waits for
     * onSurfaceTextureAvailable.
     */
    @Override
    public void onStart(){
        super.onStart();
        if(mSurfaceTexture != null) {    //If we already have SurfaceTexture, reconnect to webRTC
            playWebrtcVideo(0);
        } else {                        //otherwise, we first need to retrieve a SurfaceTexture
            mPanZoomVideoView.setSurfaceTextureListener(mSurfaceListener);
        }
    }

    private void toggle() {
        if (mVisible) {
            hide();
        } else {
            show();
        }
    }

    private void switchToPtz() {
        ViewerActivity viewerActivity = (ViewerActivity)getActivity();
        if (viewerActivity != null) {
            viewerActivity.switchToPtz();
        }
    }

    /**
     * Cancels the show animation first so the two animators never drive mHidingContainer at the
     * same time. The activity's clip or full container is hidden together with it.
     */
    private void hide() {
        mShowAnimator.cancel();
        mHideAnimator.setTarget(mHidingContainer);
        mHideAnimator.start();

        mVisible = false;
        // the activity's clip or full container is hidden along with the hiding layout
        ViewerActivity viewerActivity = (ViewerActivity)getActivity();
        if (viewerActivity != null) {
            viewerActivity.hideClipOrFullContainer();
        }
    }

    /**
     * Does nothing while a command has hidden the player controls, so mVisible stays false and the
     * next toggle calls hide again.
     */
    private void show() {
        if (mHidePlayerControls) {
            return;
        }

        mHideAnimator.cancel();
        mShowAnimator.setTarget(mHidingContainer);
        mShowAnimator.start();

        // the activity's clip or full container is shown along with the hiding layout
        ViewerActivity viewerActivity = (ViewerActivity)getActivity();
        if (viewerActivity != null) {
            viewerActivity.showClipOrFullContainer();
        }
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        mVisible = true;
    }

    /**
     * Saves the opposite of the panel's current visibility in the presenter, then applies it, so
     * the saved state and the view stay in step across resumes.
     */
    private void toggleLogView() {
        boolean visible = mLogContainer.getVisibility() == View.VISIBLE;
        mPresenter.saveInfoViewState(!visible);
        setupLogView();
    }

    private void setupLogView() {
        if (mPresenter.getInfoViewState()) {
            mLogContainer.setVisibility(View.VISIBLE);
        } else {
            mLogContainer.setVisibility(View.GONE);
        }
    }

    private void clearLogView() {
        mLogView.setText("");
    }

    private void showShutterView() {
        mShutterView.setAlpha(SHUTTER_VIEW_INITIAL_ALPHA);
        AlphaAnimation animation = new AlphaAnimation(SHUTTER_VIEW_INITIAL_ALPHA, SHUTTER_VIEW_END_ALPHA);
        animation.setDuration(SHUTTER_VIEW_ANIMATION_DURATION);
        animation.setFillAfter(true);
        mShutterView.startAnimation(animation);
    }

    /**
     * Uses normalSpan as the style.
     */
    private void appendLog(final String format, Object... args) {
        appendLog(normalSpan, format, args);
    }

    /**
     * Adds one log line, prefixed with a Joda short date-time stamp and ending in a newline. An
     * empty or null format adds nothing. A non-null style is spanned over the whole line.
     */
    private void appendLog(final CharacterStyle characterStyle, final String format, Object... args) {
        if (TextUtils.isEmpty(format)) {
            return;
        }

        String text = String.format(format, args);
        DateTime now = DateTime.now();

        String textWithDateTime = DateTimeFormat.shortDateTime().print(now) + ": " + text + "\n";
        SpannableString msg = new SpannableString(textWithDateTime);

        // Places the selection at the end of the new text.
        Selection.setSelection(msg, msg.length());
        if (characterStyle != null) {
            msg.setSpan(
                    characterStyle,
                    0,
                    textWithDateTime.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        mLogView.append(msg);
    }

    /**
     * Posts toggle after the given delay on the app handler.
     */
    private void delayedToggle(int delayMillis) {
        mAppHandler.postDelayed(this::toggle, delayMillis);
    }

    /**
     * Starts a (re)load: it applies an optional seek offset, shows the spinner, clears the error
     * overlay and asks the presenter for stream details. Without a camera it shows an error that
     * schedules a retry.
     */
    private void playWebrtcVideo(int offsetMillis){

        Camera camera = mPresenter.getCamera();
        if (camera != null) {
            // An offset of 0 means reload at the current position. Any other offset goes through
            // the presenter first, and a refused offset ends the call with no UI change.
            if (offsetMillis != 0) {
                if (!mPresenter.addTimeOffsetInMillis(offsetMillis)) {
                    return; // time offset cannot be applied
                }
            }

            // Timestamp updates stop during the reload. onMediaPlaying or the play button restarts
            // them.
            mAppHandler.removeCallbacks(mUpdateTimestampRunnable);
            mProgressBar.setVisibility(View.VISIBLE);
            hideErrorState();
            appendLog("Requesting details for liveview from camera:%s....", camera.name());
            mPresenter.fetchStreamDetails(camera);
        } else {
            showErrorState(getString(R.string.unable_to_retrieve_camera_details), true);
        }
    }

    /**
     * A missing or empty room is treated the same as a failed request, with a null cause.
     */
    public void onStreamDetailsAvailable(Camera camera, StreamDetails details){
        if (details != null && !TextUtils.isEmpty(details.room())) {
            playWebrtcStream(details.room(), details);
        } else {
            onStreamDetailsFailed(camera, null);
        }
    }

    /**
     * Shows an error without retry, so no retry runnable is scheduled.
     */
    public void onStreamDetailsFailed(Camera camera, Throwable error) {
        String errorMessage = getString(R.string.unable_to_retrieve_stream_details);
        Timber.e(error, "errorMessage=%s", errorMessage);
        showErrorState(errorMessage, false);
    }

    /**
     * Returns the streamName query parameter of the player URL, or null if the URL has none.
     */
    private static String getStreamName(String resourceUrl) {
        Uri uri = Uri.parse(resourceUrl);
        return uri.getQueryParameter("streamName");
    }

    /**
     * Replaces any existing player with a new one on the current SurfaceTexture, registers all
     * listeners, opens the WebRTC room with the given stream name as a live stream, and starts
     * playback. It returns early if it cannot get a texture or a player.
     */
    private void playWebrtcStream(String room, StreamDetails details) {
        pendingTimeChange = false;
        String message = String.format("playWebRtcStream(room=%s, streamName=%s)", room, details.streamName());
        Timber.i(message);
        appendLog("%s", message);

        String ersUriMessage;
        // An empty ersUri falls back to a string resource. The log line below prints
        // details.ersUri() as received.
        String ersUri = TextUtils.isEmpty(details.ersUri()) ? getString(R.string.fragment_liveview_testvalue_ers_ip_somerville) : details.ersUri();
        ersUriMessage =  String.format("playWebRtcStream(ersUri=%s)", details.ersUri());
        Timber.i(ersUriMessage);
        appendLog(blueColorSpan, "%s", ersUriMessage);

        // A null or zero port falls back to an integer resource.
        Integer ersPort = details.ersPort();
        int port = (ersPort == null || ersPort == 0 )
                ? getResources().getInteger(R.integer.fragment_liveview_testvalue_ers_port_def)
                : ersPort;

        //If we need a SurfaceTexture and don't have one, grab it from the PanZoomVideoView object
        if(mSurfaceTexture == null){
            Timber.i("surfaceTexture is null. Get the surface from the view");
            mSurfaceTexture = mPanZoomVideoView.getSurfaceTexture();
        }

        // Without a texture there is nothing to render into. The method returns without showing an
        // error and leaves the spinner as it was.
        if(mSurfaceTexture == null) {
            Timber.e("surfaceTexture is null");
            return;
        }

        // The old player is stopped and released before a new one is created, so two players never
        // render to the same texture.
        if(mEvoMediaPlayer != null) {
            mEvoMediaPlayer.stop();
            mEvoMediaPlayer.release();
        }

        if (mSurfaceTexture != null){
            mEvoMediaPlayer = new ObvoriaMediaPlayer(mSurfaceTexture);
        }

        if (mEvoMediaPlayer == null ) {
            Timber.e("ObvoRiaMediaPlayer failed initializing");
            return;
        }

        String userAgentMessage = String.format("mEvoMEdiaPlayer.getUserAgent = %s", ObvoriaMediaPlayer.getUserAgent() );
        Timber.i(userAgentMessage);
        appendLog("%s", userAgentMessage);

        setEvoListeners(mEvoMediaPlayer);

        if(mSurfaceTexture != null && mEvoMediaPlayer != null) {
            mEvoMediaPlayer.setSurfaceTexture(mSurfaceTexture);
            updateVideoDimension();
        }

        // Buffering limits passed to the player: 200 to 500 ms of buffer, at most 10 buffered
        // frames, and 200 ms or 500 ms of buffered media needed to resume or start playback.
        EvoPlayerConfig config = new EvoPlayerConfig() {

            static final int MIN_BUFFER_MS = 200;
            static final int MAX_BUFFER_MS = 500;
            static final int FRAME_BUFFER_COUNT = 10;
            static final int REBUFFER_MS = 200;
            static final int PLAYBACK_MS = 500;

            @Override
            public int getMinBufferMs() {
                return MIN_BUFFER_MS;
            }

            @Override
            public int getMaxBufferMs() {
                return MAX_BUFFER_MS;
            }

            @Override
            public int getMaxFrameBufferCount() {
                return FRAME_BUFFER_COUNT;
            }

            @Override
            public int getBufferForPlaybackAfterRebufferMs() {
                return REBUFFER_MS;
            }

            @Override
            public int getBufferForPlaybackMs() {
                return PLAYBACK_MS;
            }

            // limit our streaming to these H264 levels
            public String[] getSupportedH264Levels() {
                return new String[]{
                        "1b", "1e", "3.1", "3.0"
                };
            }
        };

        // Stored before the open call.
        mCurrentStreamName = details.streamName();
        mEvoMediaPlayer.openWebRtcVideo(
                this.getContext(),
                ersUri,
                port,
                room,
                details.streamName(),
                true,   // this is live stream
                config,
                true /*enableKeepAlive*/);

        // Both setAutoPlay and play are called after openWebRtcVideo. This matches the order used
        // in this method.
        mEvoMediaPlayer.setAutoPlay(true);
        mEvoMediaPlayer.play();
    }

    /**
     * Attaches this fragment's listener fields to the given player. A null player gets no
     * listeners.
     */
    private void setEvoListeners(ObvoriaMediaPlayer evoMediaPlayer) {

        if (evoMediaPlayer != null) {
            evoMediaPlayer.addErrorEventListener(errorEventListener);
            evoMediaPlayer.addConnectionEventListener(connectionEventListener);
            evoMediaPlayer.addPlayerEventListener(playerEventListener);
            evoMediaPlayer.addStatsReportListener(statsReportListener);
            evoMediaPlayer.addWebRTCEventListener(webRTCEventListener);
            evoMediaPlayer.setMetadataListener(metadataListener);
        }
    }

    /**
     * Player alerts only log, except the two SDP and profile-level failures matched below. Those
     * show an error without retry and tear the player down.
     */
    private ErrorEventListener errorEventListener = new ErrorEventListener() {
        @Override
        public void onPlayerAlert(String s) {
            Timber.e("Player Alert : %s", s);
            appendLog("Player Alert : %s", s);

            if (s.startsWith("SDP set failure:")
                    || s.startsWith("Unsupported profile-level-id")) {
                // The camera name is HTML-encoded before it goes into the markup string, so
                // characters such as < or & in the name appear literally after Html.fromHtml.
                String encodedCameraName = TextUtils.htmlEncode(LiveViewFragment.this.mPresenter.getCameraName());
                // getResources needs an attached fragment, so a detached fragment skips the
                // message but still runs cleanup.
                if (!isDetached()) {
                    String errorMessage = getResources().getString(R.string.sdp_set_failed_user_message, encodedCameraName);
                    Spanned errorMarkup = Html.fromHtml(errorMessage);
                    showErrorState(errorMarkup, false);
                }
                cleanup();
            }
        }

        // Player errors only log and clean up. No error overlay is shown here.
        @Override
        public void onPlayerError(String s) {
            Timber.e("Player Error : %s", s);
            appendLog("Player Error : %s", s);

            cleanup();
        }
    };

    /**
     * Logs each metadata string and passes it to the presenter.
     */
    private EvoPlayer.MetadataListener metadataListener = new EvoPlayer.MetadataListener() {

        @Override
        public void onMetadataReceived(String s, int i) {
            appendLog("Metadata Received : metaData=%s, i=%d", s, i);

            mPresenter.onMetaDataReceived(s);
        }
    };

    /**
     * Established, error and closed transport events all reach onConnectionStateChange. Only error
     * and closed change the UI there.
     */
    private ConnectionEventListener connectionEventListener = new ConnectionEventListener() {
        @Override
        public void onTransportEstablished() {
            appendLog("Connection State Changed to : %s", ConnectionEvoEvent.TransportEstablished);
            onConnectionStateChange(ConnectionEvoEvent.TransportEstablished);
        }

        @Override
        public void onTransportError(String s) {
            appendLog("Transport Error : %s", s);
            Timber.e("Transport Error : %s", s);
            onConnectionStateChange(ConnectionEvoEvent.TransportError);
        }

        @Override
        public void onTransportClosed() {
            appendLog("Transport Closed");
            onConnectionStateChange(ConnectionEvoEvent.TransportClosed);
        }
    };

    /**
     * Player events go to updatePlayerStatus, which advances livePlayerState. The video-size event
     * additionally calls onMediaPlaying.
     */
    private PlayerEventListener playerEventListener = new PlayerEventListener() {
        @Override
        public void onPlayerStarted(String url) {
            updatePlayerStatus(PlayerEvoEvent.PlayerStarted);
            Timber.i("onPlayerStarted(url=%s)", getStreamName(url));
        }

        @Override
        public void onPlayerStopped(String url) {
            updatePlayerStatus(PlayerEvoEvent.PlayerStopped);
            Timber.i("onPlayerStopped(streamName=%s)", getStreamName(url));
        }

        @Override
        public void onPlayerFroze(String url) {
            updatePlayerStatus(PlayerEvoEvent.PlayerFroze);
            Timber.i("onPlayerFroze(url=%s)", getStreamName(url));
        }

        @Override
        public void onPlayerNoData(String url) {
            updatePlayerStatus(PlayerEvoEvent.PlayerNoData);
            Timber.i("onPlayerNoData(url=%s)", getStreamName(url));
        }

        @Override
        public void onPlayerResume(String url) {
            updatePlayerStatus(PlayerEvoEvent.PlayerResume);
        }

        @Override
        public void onPlayerPause(String url) {
            updatePlayerStatus(PlayerEvoEvent.PlayerPause);
        }

        // The first size report is what marks the stream as playing in the UI.
        @Override
        public void onPlayerVideoSizeUpdated(int Vid_width, int Vid_height) {
            Timber.i("onPlayerVideoSizeUpdated(width=%d, height=%d)", Vid_width, Vid_height);

            updatePlayerStatus(PlayerEvoEvent.PlayerVideoSizeUpdated);
            onMediaPlaying(Vid_width, Vid_height);
        }

        @Override
        public void onRequestedStreamNotAvail(String rtspUrl) {
            updatePlayerStatus(PlayerEvoEvent.RequestedStreamNotAvail);
        }
    };

    private StatsReportListener statsReportListener = new StatsReportListener() {
        @Override
        public void onReportPacketLoss(int packetLossRate) {
        }

        @Override
        public void onReportFrameLoss(int frameLossRate) {
        }

        @Override
        public void onReportEstimatedThroughput(long throughput) {
        }
    };

    /**
     * WebRTC events are only logged through updatePlayerStatus. Because they are not
     * PlayerEvoEvents, they do not change livePlayerState.
     */
    private WebRTCEventListener webRTCEventListener = new WebRTCEventListener() {
        @Override
        public void onWebRTCJoinedRoom(String status, String nickname) {
            updatePlayerStatus(WebRTCEvoEvent.WebRTCJoinedRoom);
        }

        @Override
        public void onWebRTCCreatedPeer() {
            updatePlayerStatus(WebRTCEvoEvent.WebRTCCreatedPeer);
        }

        @Override
        public void onWebRTCCheckingPeer() {
            updatePlayerStatus(WebRTCEvoEvent.WebRTCCheckingPeer);
        }

        @Override
        public void onWebRTCChosenCandidateType(String localCandidateType, String remoteCandidateType, String localIp, String remoteIp) {
            String.format(" localType=%s, remoteType=%s, localIp=%s, remoteIp=%s", localCandidateType,
                    remoteCandidateType, localIp, remoteIp);
            updatePlayerStatus(WebRTCEvoEvent.WebRTCChosenCandidateType);
        }

        @Override
        public void onWebRTCConnectedPeer() {
            updatePlayerStatus(WebRTCEvoEvent.WebRTCConnectedPeer);
        }

        @Override
        public void onWebRTCDisconnectedPeer() {
            updatePlayerStatus(WebRTCEvoEvent.WebRTCDisconnectedPeer);
        }

        // A failed peer connection also goes through onConnectionStateChange, which can show the
        // retrying error.
        @Override
        public void onWebRTCConnectFailedPeer() {
            onConnectionStateChange(WebRTCEvoEvent.WebRTCConnectFailedPeer);
            updatePlayerStatus(WebRTCEvoEvent.WebRTCConnectFailedPeer);
        }

        @Override
        public void onWebRTCClosePeer() {
            updatePlayerStatus(WebRTCEvoEvent.WebRTCClosePeer);
        }
    };

    /**
     * Only transport closed, transport error and WebRTC connect failure act here. The overlay is
     * cleared and the timestamp updates stop. The connection-failed message with retry follows
     * only when a texture exists and no reload is pending.
     */
    public void onConnectionStateChange(EvoEvent evoEvent) {
        Timber.i("connection state changed to %s", evoEvent);

        if (evoEvent == ConnectionEvoEvent.TransportClosed ||
                evoEvent == WebRTCEvoEvent.WebRTCConnectFailedPeer ||
                evoEvent == ConnectionEvoEvent.TransportError ) {
            // Both steps are posted to the handler, so they run on its looper in this order.
            // hideErrorState is queued ahead of the showErrorState runnable below.
            mAppHandler.post(this::hideErrorState);
            mAppHandler.removeCallbacks(mUpdateTimestampRunnable);
            if (mSurfaceTexture != null) {
                if (!pendingTimeChange) {
                    mAppHandler.post(()->{
                        String errorMessage =  getString(R.string.connection_liveview_failed);
                        showErrorState(errorMessage, true);
                    });
                }
            }
        }
    }


    /**
     * Called by mUpdateTimestampRunnable every 300 ms. It always records the current time in the
     * presenter, but touches views only while the presenter has a view attached.
     */
    private void updateTimestamp() {
        long now = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
        mPresenter.updateCurrentTime(now);

        if (!mPresenter.isViewAttached()) {
            return;
        }
        // With a start time, the displayed time is the start time plus the seek offset. For
        // example, a start time of 10:00:05 with a -10000 ms offset shows 09:59:55. Without one,
        // the presenter's current time is shown.
        DateTime startTime = mPresenter.getStartTime();
        if (startTime != null) {
            mPlayerControls.setTime(startTime.plusMillis(mPresenter.getTimeOffsetInMillis()));
        } else {
            mPlayerControls.setTime(mPresenter.getCurrentTime());
        }

        updateStatusLines();
    }

    /**
     * Parses the alarm's event start time and stores a start time 15 seconds earlier for review
     * playback. LIVE and REVIEW_LIVE keep no start time. A null alarm changes nothing.
     */
    public void onAlarmDetailAvailable(Alarm alarm) {
        final String DATE_WITH_MS = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        final String DATE_WITHOUT_MS = "yyyy-MM-dd'T'HH:mm:ssZ";
        ViewerMode viewerMode = mPresenter.getViewerMode();

        if (alarm != null) {
            DateTime startTime = null;
            // Tries the pattern with milliseconds first, then the one without. If the second parse
            // also fails, its IllegalArgumentException propagates to the caller.
            try {
                startTime = DateTimeFormat.forPattern(DATE_WITH_MS).parseDateTime(alarm.eventStartTime());
            } catch (IllegalArgumentException e) {
                startTime = DateTimeFormat.forPattern(DATE_WITHOUT_MS).parseDateTime(alarm.eventStartTime());
            }
            if (viewerMode == ViewerMode.LIVE || viewerMode == ViewerMode.REVIEW_LIVE) {
                startTime = null;
            }

            // 15 * SECOND_IN_MILLIS is 15000 ms, so an event at 10:00:20 gives a start time of
            // 10:00:05.
            if (startTime != null) {
                DateTime startTime1 = startTime.minus(15 * DateUtils.SECOND_IN_MILLIS); // go back 15 seconds
                mPresenter.setStartTime(startTime1);
            }

            updateStatusLines();
        }
    }

    @Override
    public void onAudioTalkDownEnabled() {
        isAudioTalkdownEnabled = true;
        updateMicrophoneFunctionality();
    }

    @Override
    public void onAudioTalkDownDisabled() {
        isAudioTalkdownEnabled = false;
        updateMicrophoneFunctionality();
    }

    /**
     * Sends the message from the presenter over the player's command channel. With no player or no
     * channel, the message is dropped.
     */
    @Override
    public void onSendingAudioStartSuccess(String message){
        if(mEvoMediaPlayer != null) {
            if (mEvoMediaPlayer.getCommandChannel() != null) {
                mEvoMediaPlayer.getCommandChannel().send(message);
            }
        }
    }

    @Override
    public void onSendingAudioStartFail(String errorMessage) {
        Timber.w("Error sending audio: %s", errorMessage);
    }

    @Override
    public void onSendingAudioEndSuccess(String message){
        if(mEvoMediaPlayer != null) {
            if (mEvoMediaPlayer.getCommandChannel() != null) {
                mEvoMediaPlayer.getCommandChannel().send(message);
            }
        }
    }

    @Override
    public void onSendingAudioEndFail(String errorMessage) {
        Timber.w("Error ending audio: %s ", errorMessage);
    }

    /**
     * The microphone is enabled only while both the stream is playing and talk-down is enabled.
     * Every change to either flag re-runs this. Outside a ViewerActivity it does nothing.
     */
    private void updateMicrophoneFunctionality() {
        FragmentActivity fa = getActivity();
        if (fa instanceof ViewerActivity) {
            boolean enable = isStreaming && isAudioTalkdownEnabled;
            if (enable) {
                ((ViewerActivity) fa).enableMicrophone();
            } else {
                ((ViewerActivity) fa).disableMicrophone();
            }
        }
    }

    /**
     * Stops and releases the player, cancels both the timestamp and retry runnables, and hides the
     * spinner. It runs on stop, on player errors and on SDP alerts, and is safe to call again
     * because the player is set to null.
     */
    private void cleanup() {
        if(mEvoMediaPlayer != null){
            mEvoMediaPlayer.stop();
            mEvoMediaPlayer.release();
            mEvoMediaPlayer = null;
        }
        mAppHandler.removeCallbacks(mUpdateTimestampRunnable);
        mAppHandler.removeCallbacks(mRetryRunnable);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the error overlay only while the fragment is visible and not being removed.
     * pendingTimeChange is cleared in every case, so a failed reload never blocks later seeks.
     */
    private void showErrorState(CharSequence errorMessage, boolean willRetry) {
        if (isVisible() && !isRemoving()) {
            SpannableStringBuilder ssb  = new SpannableStringBuilder (errorMessage);
            // " Retrying..." is appended only while retries remain. After the sixth run the
            // message appears without it, although a retry is still posted below.
            if (willRetry) {
                if (mRetryRunnableCount < MAX_RETRY_RUNNABLE_COUNT) {
                    ssb.append (" Retrying...");
                }
            } else {
                // Errors without retry appear with a 300 ms Explode transition on the overlay.
                Rect beginRect = new Rect();
                mErrorStateTitle.getGlobalVisibleRect(beginRect);
                Transition transition = new Explode();
                transition.setDuration(300);
                TransitionManager.beginDelayedTransition(mErrorStateOverlay, transition);
            }
            mErrorStateTitle.setText(ssb);
            mErrorStateTitle.bringToFront();
            mErrorStateTitle.setVisibility(View.VISIBLE);
            mErrorStateOverlay.setVisibility(View.VISIBLE);
            // Both runnables are removed first, so only one retry is ever queued. Timestamps stay
            // stopped until playback resumes.
            mAppHandler.removeCallbacks(mUpdateTimestampRunnable);
            mAppHandler.removeCallbacks(mRetryRunnable);
            if (willRetry) {
                mAppHandler.postDelayed(mRetryRunnable, RETRY_RUNNABLE_DELAY/*9500msec*/);
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
        pendingTimeChange = false;
    }

    /**
     * INVISIBLE rather than GONE keeps the overlay's layout space. The video view is made visible
     * again.
     */
    private void hideErrorState() {
        mErrorStateTitle.setText("");
        mErrorStateOverlay.setVisibility(View.INVISIBLE);
        mPanZoomVideoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String errorMessage, Throwable error) {
        appendLog("%s", errorMessage);

        mProgressBar.setVisibility(View.GONE);
        showErrorState(errorMessage, true);
    }

    /**
     * Checks visibility before getString, since resolving a resource needs an attached fragment.
     * The String overload does not check this itself.
     */
    @Override
    public void showError(@StringRes int resourceId, Throwable error) {
        if (isVisible() && !isRemoving()) {
            showError(getString(resourceId), error);
        }
    }

    private void updatePlayerStatus(@Nullable EvoEvent player) {
        updatePlayerStatus(player, null);
    }

    /**
     * Logs the event name (or "unknown" for null) plus any message. A non-empty message is also
     * shown in playerStatus. The chosen-candidate event is logged in bold italics.
     */
    private void updatePlayerStatus(@Nullable EvoEvent player, @Nullable String msg) {
        final String playerStatusStr = (player == null) ? "unknown" : player.toString();
        String playerStatusStr2 = playerStatusStr;
        if (!TextUtils.isEmpty(msg)) {
            playerStatusStr2 += "\n" + msg;
            playerStatus.setText(msg);
        }
        Timber.e(playerStatusStr2);

        if (WebRTCEvoEvent.WebRTCChosenCandidateType == player) {
            appendLog(boldItalicSpan, "%s", playerStatusStr2);
        } else {
            appendLog("%s", playerStatusStr2);
        }

        // Only player events drive the state machine. For example, dispatching into Playing sets
        // isStreaming, and reaching Froze2 shows "Player Froze." with retry.
        if (player instanceof PlayerEvoEvent) {
            livePlayerState = ((PlayerEvoEvent) player).dispatch(livePlayerState);
            Timber.i("updatePlayerEvent(evoEvent=%s); livePlayerState = %s", player, livePlayerState);

            if (livePlayerState == PlayerState.Playing) {
                isStreaming = true;
            } else if (livePlayerState == PlayerState.Stopped) {
                isStreaming = false;
            } else if (livePlayerState == PlayerState.Froze2) {
                showErrorState("Player Froze.", true);
            }
            updateMicrophoneFunctionality();
        }

    }

    /**
     * Synchronized because it is called from the timestamp runnable, from layout updates and from
     * detail callbacks. Text depends on the viewer mode, and the combined hiding-container lines
     * are filled in only in landscape.
     */
    private synchronized void updateStatusLines() {
        if(mPresenter.getViewerMode() == ViewerMode.LIVE) {
            mStatusLine1.setText(mPresenter.getLocationName());
            mStatusLine3.setText(mPresenter.getCameraName());
            mStatusLine2.setText(mPresenter.getDeviceName());

            // In landscape, the device and camera names are joined with "  |  ", for example "Gate
            // NVR  |  Lobby".
            if (getContext() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                StringBuilder statusLine;

                String cameraName = mPresenter.getCameraName();
                String deviceName = mPresenter.getDeviceName();

                statusLine = new StringBuilder();
                statusLine
                        .append(deviceName)
                        .append("  |  ")
                        .append(cameraName);

                mHidingStatusLine1.setText(mPresenter.getLocationName());
                mHidingStatusLine2.setText(statusLine);
            }
        } else {
            // Outside live mode, dealer profiles see the tenant and location joined, such as
            // "Tenant  |  Site", when the tenant name is not empty. Other profiles see only the
            // location.
            mStatusLine1.setText(mPresenter.get1stStatusLine());
            StringBuilder statusLine2 = new StringBuilder(mPresenter.getTenantName());

            if (mPresenter.getDataManager().getProfile().isDealer() && !TextUtils.isEmpty(statusLine2)) {
                statusLine2
                        .append("  |  ")
                        .append(mPresenter.getLocationName());
                mStatusLine2.setText(statusLine2);
            } else {
                mStatusLine2.setText(mPresenter.getLocationName());
            }
            mStatusLine3.setText(mPresenter.getCameraName());

            if (getContext() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                StringBuilder statusLine;

                mHidingStatusLine1.setText(mPresenter.get1stStatusLine());

                String tenantName = mPresenter.getTenantName();

                // For a dealer with a non-empty tenant name, the landscape line reads "Tenant  |
                // Site  |  Camera".
                statusLine = new StringBuilder(tenantName);
                if (mPresenter.getDataManager().getProfile().isDealer() && !TextUtils.isEmpty(statusLine)) {
                    statusLine
                            .append("  |  ");
                }

                statusLine
                        .append(mPresenter.getLocationName())
                        .append("  |  ")
                        .append(mPresenter.getCameraName());

                mHidingStatusLine2.setText(statusLine);
            }
        }
    }

    /**
     * Besides refreshing the text, it tells the PTZ view which movement types the camera supports.
     * The camera must be non-null.
     */
    @Override
    public void onCameraDetailAvailable(Camera camera) {
        updateStatusLines();
        mPTZManualView.setMovementSupportType(camera.getMovementType());
    }

    @Override
    public void onDeviceDetailAvailable(Device device) {
        updateStatusLines();
    }

    @Override
    public void onLocationDetailAvailable(Site site) {
        updateStatusLines();
    }

    @Override
    public void onTenantDetailAvailable(Tenant tenant) {
        updateStatusLines();

    }

    @Override
    public void onOrganizationDetailAvailable(Organization organization) {
        updateStatusLines();
    }

    /**
     * Recomputes the layout using the presenter's camera rotation rather than the rotation
     * argument, and only once a texture exists.
     */
    @Override
    public void applyRotation(int rotation) {
        if (mSurfaceTexture != null) {
            updateVideoDimension();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_liveview;
    }

    @Override
    public void onUpdateCameraPanTiltZoomSuccess() {
    }

    @Override
    public void onUpdateCameraPanTiltZoomFailed(Throwable throwable) {
    }
}
