/*
 * Plays the recorded video clip of one alarm and shows the alarm's context around it. When the
 * fragment resumes, it reads the alarm id from its arguments and asks the presenter to resolve the
 * alarm. onAlarmDetailAvailable then fixes the clip's start time and duration, and
 * onClipUrlAvailable creates the player. The player cannot start until it has both a clip URL and
 * a TextureView surface, so whichever of onClipUrlAvailable and onSurfaceTextureAvailable arrives
 * second calls playVideo. Player callbacks drive the controls, spinner and error overlay, and a
 * self-rescheduling UPDATE_PROGRESS command moves the seek bar every 40 ms. Every seek, saved
 * position and label is clamped to 0..mRecordedDuration.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.ui.base.MvpView;
import com.obtetra.helios.android.ui.viewer.ExoPlayerWrapper;
import com.obtetra.helios.android.ui.viewer.PanZoomVideoView;
import com.obtetra.helios.android.ui.viewer.PlayerControlListener;
import com.obtetra.helios.android.ui.viewer.RecordedVideoUtilityView;
import com.obtetra.helios.android.ui.viewer.ViewerActivity;
import com.obtetra.helios.android.util.DeviceUtil;
import com.obtetra.helios.android.util.NetworkUtil;
import com.obtetra.helios.android.util.ViewUtil;
import com.obtetra.helios.android.ui.viewer.ViewerPresenter;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.upstream.HttpDataSource;
import com.google.android.material.snackbar.Snackbar;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Formatter;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormatter;

import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Receives alarm, camera, device, site, tenant, organization and clip URL results from
 * RecordedStreamPresenter through RecordedStreamMvpView and turns them into labels and playback.
 */
public class RecordedStreamFragment extends VideoViewFragment implements RecordedStreamMvpView {

    /**
     * Buffering amounts in milliseconds, passed only to the ExoPlayerWrapper constructor in
     * initializePlayer.
     */
    private static final int DEFAULT_RECORDED_STREAM_PRE_BUFFER_MS = 1000;
    private static final int DEFAULT_RECORDED_STREAM_RE_BUFFER_MS = 2000;
    /**
     * Delay between progress refreshes: UPDATE_PROGRESS reposts itself after 40 ms, about 25
     * refreshes a second.
     */
    private static final int HANDLER_INTERVAL = 40;
    private static final int SHUTTER_VIEW_ANIMATION_DURATION = 200;
    private static final float SHUTTER_VIEW_INITIAL_ALPHA = .8f;
    private static final float SHUTTER_VIEW_END_ALPHA = .0f;
    /**
     * Sentinel for the video width and height until onVideoSizeChanged reports the real size;
     * onSurfaceTextureAvailable keeps the spinner up while either value is still -1.
     */
    private static final int INVALID_VIDEO_SOURCE_DIMENSION = -1;
    /**
     * HTTP response codes matched in handleStreamErrorInvalidResponseCodeException to choose the
     * error message and whether retry is offered.
     */
    private static final int STREAM_ERROR_DEFAULT = 404;
    private static final int STREAM_ERROR_SITE_DISCONNECTED = 500;
    private static final int STREAM_ERROR_INVALID_SESSION = 401;
    /**
     * Serves both as the starting mPlaybackState and as the default for the saved position lookup
     * in playVideo, where a missing key yields -1 and falls back to the player's current position.
     */
    private static final int INVALID_PLAYBACK_STATE = -1;
    private static final int RETRY_COUNT = 1;
    /**
     * Bundle keys written by getPlayerState and initPlayerState and read back in playVideo.
     */
    public static final String PLAYER_POSITION = "position";
    public static final String PLAYING = "playing";
    /**
     * Used as the step size for the ten-second buttons and as the clip length when an alarm has no
     * end time.
     */
    private static final int TEN_SECOND = 10 * 1000; //10 seconds in milliseconds
    /**
     * Member variables
     */
    private ExoPlayerWrapper mActivePlayer = null;

    /**
     * Built from the TextureView's SurfaceTexture and handed to the player; onClipUrlAvailable
     * only starts playback once this is non-null.
     */
    @Nullable
    private Surface mSurface;

    /**
     * Remembers the last delivered texture so that a second delivery of the same texture can be
     * told apart from a new one.
     */
    private SurfaceTexture mSurfaceTexture;

    @BindView(R.id.fragment_recorded_player_control)
    RecordedVideoUtilityView mMediaPlayerControls;

    @BindView(R.id.pan_zoom_video_view)
    PanZoomVideoView mPanZoomVideoView;

    @Inject
    RecordedStreamPresenter mPresenter;
    /**
     * Portrait timestamp bar; updateVideoDimension shows this one in portrait and
     * mTimestampContainer1 in landscape, never both.
     */
    @BindView(R.id.video_label)
    LinearLayout mTimestampContainer;
    @BindView(R.id.semi_transparent_video_label)
    LinearLayout mTimestampContainer1;

    @BindView(R.id.video_frame)
    FrameLayout mVideoFrame;

    @BindView(R.id.shutter_view)
    View mShutterView;

    @BindView(R.id.fragment_recorded_stream_progressbar)
    ProgressBar mProgressBar;

    @BindView(R.id.snap_shot_image_view)
    ImageView mSnapshotOverlay;

    @BindView(R.id.status_line_1)
    TextView mStatusLine1;

    @BindView(R.id.status_line_2)
    TextView mStatusLine2;

    @BindView(R.id.status_line_3)
    TextView mStatusLine3;

    @BindView(R.id.fragment_recorded_stream_error_state)
    RelativeLayout mErrorStateOverlay;

    @BindView(R.id.fragment_recorded_stream_error_state_title)
    TextView mErrorStateTitle;

    @BindView(R.id.fragment_recorded_stream_error_state_retry)
    TextView mErrorStateTapToRetry;

    /**
     * Last playback state reported by the player listener; UPDATE_PROGRESS moves the seek bar only
     * while this equals STATE_READY.
     */
    private int mPlaybackState;
    private StringBuilder mFormatBuilder = new StringBuilder();
    /**
     * Writes into mFormatBuilder, so stringForTime must empty the builder before each format call
     * or times would pile up.
     */
    private Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    private boolean isFullScreen = false;
    /**
     * Copies of the activity's shared animators, so calling setTarget on them here does not
     * retarget the activity's own instances.
     */
    ObjectAnimator mHideAnimator = ViewerActivity.mHideAnimator.clone();
    ObjectAnimator mShowAnimator = ViewerActivity.mShowAnimator.clone();


    @BindView(R.id.hidingContainer)
    FrameLayout mHidingContainer;

    @BindView(R.id.hiding_status_line_1)
    TextView mHidingStatusLine1;

    @BindView(R.id.hiding_status_line_2)
    TextView mHidingStatusLine2;

    /**
     * Source video size from onVideoSizeChanged; updateVideoDimension only resizes the view when
     * both are positive.
     */
    private int mOriginalVideoWidth;
    private int mOriginalVideoHeight;

    /**
     * Clip URL from the presenter, reused for every re-prepare of the player and for downloading
     * the clip.
     */
    private String mBaseStreamUrl;

    /**
     * Clip length in milliseconds; upper bound for seeks, saved positions, time labels and the
     * seek bar maximum.
     */
    private int mRecordedDuration;

    /**
     * Bitmap cache sized by configureImageCache and emptied in configureUi and onDetach.
     */
    private LruCache<String, Bitmap> mSnapshotCache;

    /**
     * Starts as true in onCreate; onStopTrackingTouch shows the spinner after a drag only when
     * this is false.
     */
    private boolean shouldDisplayImage;

    /**
     * Pixel aspect ratio from the player; it scales the source width before the display size is
     * computed.
     */
    private float mPixelWidthHeightRatio;

    /**
     * Alarm start time; timestamp labels are this instant plus the playback position in
     * milliseconds.
     */
    private DateTime mRecordedVideoStartTime;

    DateTimeFormatter mDateTimeFormatter;

    /**
     * One-shot flag for a 404 response: the first 404 re-prepares and replays the clip and sets
     * this, and any later 404 shows the error overlay.
     */
    private boolean useCommaC;

    /**
     * The alarm id is stored under EXTRA_ALARM_ID; onResume throws if it is missing or empty, so
     * this factory is the way to create the fragment.
     */
    public static RecordedStreamFragment newInstance(String alarmId) {
        final RecordedStreamFragment fragment = new RecordedStreamFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("EXTRA_ALARM_ID", alarmId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Injection must happen here because onCreateView calls the presenter at once. Dimensions and
     * playback state start at their -1 sentinels. setRetainInstance keeps this instance, and so
     * the player, across configuration changes, so this method runs once for the fragment's life.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentComponent().inject(this);
        mOriginalVideoWidth = INVALID_VIDEO_SOURCE_DIMENSION;
        mOriginalVideoHeight = INVALID_VIDEO_SOURCE_DIMENSION;
        mPlaybackState = INVALID_PLAYBACK_STATE;
        mSnapshotCache = configureImageCache();
        shouldDisplayImage = true;
        isFullScreen = false;
        useCommaC = false;
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    /**
     * Returns the current frame from the TextureView, or null before the view is bound.
     */
    @Nullable
    @Override
    public Bitmap getBitmap() {
        return mPanZoomVideoView != null ? mPanZoomVideoView.getBitmap() : null;
    }

    @Nullable
    @Override
    public String getCameraName() {
        return mPresenter != null ? mPresenter.getCameraName() : null;
    }

    /**
     * Expects onAlarmDetailAvailable to have set mRecordedVideoStartTime and mRecordedDuration
     * already, since the timestamp and seek bar are built from them here. Only the first URL
     * creates a player. Later calls keep the existing player and only update mBaseStreamUrl, which
     * later re-prepares use.
     */
    @Override
    public void onClipUrlAvailable(@NonNull final String clipUrl, @NonNull final ExoPlayerWrapper.InternalErrorListener internalErrorListener) {
        mBaseStreamUrl = clipUrl;
        final ExoPlayerWrapper.Listener playerListener = configureExoplayerListener();

        if (mActivePlayer == null) {
            // The player is prepared with playWhenReady false; whether it actually plays is
            // decided in playVideo.
            mActivePlayer = initializePlayer(mBaseStreamUrl, playerListener, internalErrorListener, false);
        }
        // Without a surface, playback waits for onSurfaceTextureAvailable, which calls playVideo
        // once the player exists.
        if (mSurface != null) {
            if (mActivePlayer.getSurface() != mSurface) {
                mActivePlayer.setSurface(mSurface);
            }
            playVideo(false);
        }

        updateTimestamp(mDateTimeFormatter.print(mRecordedVideoStartTime.getMillis()));
        // Removes the snapshot overlay and allows pan and zoom as soon as a clip is available.
        dismissSnapshotView();
        configureUtilityView();
        mPanZoomVideoView.setAlpha(1.0f);
    }

    /**
     * Bound views are used only after the superclass call returns. The presenter is attached
     * before configureUi, because setCameraName there asks the presenter for data.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mPresenter.attachView(this);

        // Raises both timestamp bars above the video frame in the layout's drawing order.
        mTimestampContainer.bringToFront();
        mTimestampContainer1.bringToFront();
        mDateTimeFormatter = ViewUtil.getFormatterForPattern(getString(R.string.video_date_timestamp_format));

        configureUi(rootView);
        mPresenter.clearInfoViewState();
        return rootView;
    }

    @Override
    public BasePresenter<? extends MvpView> getPresenter() {
        return mPresenter;
    }

    /**
     * Starts the progress loop; handleFragmentCommand reposts UPDATE_PROGRESS after each run, so a
     * single send keeps it going.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        sendFragmentCommand(BaseFragment.FragmentCommand.UPDATE_PROGRESS);
    }

    /**
     * Only reports a network that is down. showErrorState does nothing unless the fragment is
     * visible and not being removed, so this can have no effect this early.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            showErrorState(R.string.fragment_camera_live_error_text_network, false);
            Timber.w("Could not play video, network is down");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mSnapshotCache.evictAll();
    }

    /**
     * Each resume resolves the alarm and the tenant again, so labels and duration are refreshed
     * every time the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        final String alarmId = getArguments() != null ? getArguments().getString("EXTRA_ALARM_ID") : null;
        if (TextUtils.isEmpty(alarmId)) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " needs an argument of EXTRA_ALARM_ID type");
        }
        mPresenter.resolveAlarm(alarmId);
        mPresenter.resolveTenant();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mStatusLine1.setVisibility(View.GONE);
        }

        // Dealer profiles request the tenant a second time after the call above.
        if (mPresenter.getDataManager().getProfile().isDealer()) {
            mPresenter.resolveTenant();
        }
    }

    /**
     * With a retained instance this runs only when the fragment is finally destroyed. Only then
     * are the player released and the presenter detached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        mPresenter.detachView();
    }

    /**
     * Hiding only pauses the clip; showing the fragment again does not restart it.
     */
    @Override
    public void onHiddenChanged(final boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (isHidden) {
            pauseVideo();
        }
    }

    /**
     * Prefers the alarm's start time and falls back to its creation time. secondsBetween drops
     * partial seconds before converting to milliseconds: a start at 10:00:00.000 and an end at
     * 10:00:42.700 give 42 s, so mRecordedDuration is 42000.
     */
    @Override
    public void onAlarmDetailAvailable(@NonNull final Alarm alarm) {
        if (TextUtils.isEmpty(alarm.getStartTime())) {
            mRecordedVideoStartTime = new DateTime(alarm.getCreatedTime());
        } else {
            mRecordedVideoStartTime = new DateTime(alarm.getStartTime());
        }
        final DateTime endTime = new DateTime(alarm.getEndTime());
        mRecordedDuration = (int) Seconds.secondsBetween(mRecordedVideoStartTime, endTime).toStandardDuration().getMillis();

        // An alarm without an end time has no known span, so its clip is treated as TEN_SECOND
        // (10000 ms) long; seek clamping, the seek bar maximum and the end time label all follow
        // this value.
        if (TextUtils.isEmpty(alarm.getEndTime())) {
            mRecordedDuration = TEN_SECOND;
        }
        // Starts the camera lookup and refreshes the labels with whatever the presenter holds at
        // this point.
        setCameraName();
        updateStatusLines();
    }

    /**
     * Called on each tap of the video through the pan and zoom listener.
     */
    public void toggleFullScreenMode() {
        if (isFullScreen) {
            disableFullScreenMode();
        } else {
            enableFullScreenMode();
        }
    }

    /**
     * The flag is set before the animation starts, so the delayed full-screen runnable posted on
     * READY sees it and does nothing. The activity hides its own container too when the activity
     * is present.
     */
    public void enableFullScreenMode() {
        isFullScreen = true;
        mHideAnimator.setTarget(mHidingContainer);
        mHideAnimator.start();
        final ViewerActivity viewerActivity = (ViewerActivity) getActivity();
        if (viewerActivity != null) {
            viewerActivity.hideClipOrFullContainer();
        }
    }

    /**
     * Reverses enableFullScreenMode: it clears the flag, animates mHidingContainer back in and
     * asks the activity to show its container.
     */
    public void disableFullScreenMode() {
        isFullScreen = false;
        mShowAnimator.setTarget(mHidingContainer);
        mShowAnimator.start();
        final ViewerActivity viewerActivity = (ViewerActivity) getActivity();
        if (viewerActivity != null) {
            viewerActivity.showClipOrFullContainer();
        }
    }

    /**
     * fromStart is true only from the play button. The action depends on the player state. READY
     * resumes or restores. IDLE or ENDED re-prepares the clip at a clamped position. BUFFERING or
     * PREPARING forces play at the last position. The position comes from the presenter's saved
     * bundle when one exists, and otherwise from the player.
     */
    @Override
    public void playVideo(final boolean fromStart) {
        if (mActivePlayer != null) {
            mVideoFrame.setVisibility(View.VISIBLE);
            final int playbackState = mActivePlayer.getPlaybackState();
            // May be null when nothing was saved; then the player's own position is used.
            final Bundle playerState = mPresenter.retrieveState();
            Timber.e("playback state=%s", DeviceUtil.printBundle(playerState));
            //See if the bundle has the original position or else get the player's last position
            long lastPlayerPosition;
            if (playerState != null) {
                lastPlayerPosition = playerState.getLong(PLAYER_POSITION, INVALID_PLAYBACK_STATE);
            } else {
                lastPlayerPosition = mActivePlayer.getCurrentPosition();
            }
            if (lastPlayerPosition == INVALID_PLAYBACK_STATE) {
                lastPlayerPosition = mActivePlayer.getCurrentPosition();
            }

            Timber.e("saved Player position=%d", lastPlayerPosition);

            if (ExoPlayer.STATE_READY == playbackState) {
                // Starts as the opposite of the current flag. A paused player is resumed, and a
                // playing one already plays, so nothing is called. A saved bundle overrides this
                // when fromStart is false.
                boolean playWhenReady = !mActivePlayer.getPlayWhenReady();

                //See if the bundle has the playWhenReady state
                if (playerState != null) {
                    if (!fromStart) {
                        seekTo(lastPlayerPosition);
                        // Restored state follows the saved flag: a clip saved as playing is
                        // re-started here, one saved as paused is not.
                        playWhenReady = playerState.getBoolean(PLAYING);
                    }
                }

                if (playWhenReady) {
                    mActivePlayer.setPlayWhenReady(true);
                    mMediaPlayerControls.setState(RecordedVideoUtilityView.RecordedVideoUtilState.play);
                }
            } else if (ExoPlayer.STATE_IDLE == playbackState || ExoPlayer.STATE_ENDED == playbackState) {
                mProgressBar.setVisibility(View.VISIBLE);
                boolean playWhenReady = false;
                if ((!fromStart && playerState == null) || (playerState != null && playerState.getBoolean(PLAYING))) {
                    playWhenReady = true;
                }

                //Keep the position within the clip
                if (lastPlayerPosition > mRecordedDuration) {
                    lastPlayerPosition = mRecordedDuration;
                }
                if (lastPlayerPosition < 0) {
                    lastPlayerPosition = 0;
                }

                // reset the player to start from the beginning again
                if (playbackState == ExoPlayer.STATE_ENDED) {
                    lastPlayerPosition = 0;
                }

                // Stops the old playback before preparing the same URL again, then seeks and
                // applies the chosen play flag.
                stopVideo();
                if (mActivePlayer != null) {
                    mActivePlayer.prepare(Uri.parse(mBaseStreamUrl), true, 1);
                    seekTo(lastPlayerPosition);
                    //set the playWhenReady state
                    mActivePlayer.setPlayWhenReady(playWhenReady);
                }
            } else if (ExoPlayer.STATE_BUFFERING == playbackState || ExoPlayer.STATE_PREPARING == playbackState) {
                updateVideoDimension();
                mActivePlayer.setPlayWhenReady(true);
                seekTo(lastPlayerPosition);
            }
        }
    }

    /**
     * Reports the clamped position. A clip at or past its end is reported as 0 so that a restore
     * starts again from the beginning: with a 42000 ms clip a position of 43000 becomes 42000 and
     * then 0. PLAYING is false when no player exists.
     */
    @Override
    public Bundle getPlayerState() {
        long position = 0;
        if (mActivePlayer != null) {
            position = mActivePlayer.getCurrentPosition();
            if (position > mRecordedDuration) {
                position = mRecordedDuration;
            }

            if (position < 0 || position == mRecordedDuration) {
                position = 0;
            }
        }

        final Bundle bundle = new Bundle();
        // Writes defaults first; both keys are then overwritten with the actual values.
        initPlayerState(bundle);
        bundle.putLong(PLAYER_POSITION, position);
        bundle.putBoolean(PLAYING, mActivePlayer != null && mActivePlayer.getPlayWhenReady());
        return bundle;
    }

    /**
     * Default state: position 0 and playing, filled into the given bundle and returned.
     */
    @Override
    public Bundle initPlayerState(final Bundle bundle) {
        bundle.putLong(PLAYER_POSITION, 0);
        bundle.putBoolean(PLAYING, true);
        return bundle;
    }

    /**
     * Acts only while the player is set to play, so the controls are switched to the pause state
     * only on an actual change.
     */
    private void pauseVideo() {
        if (mActivePlayer != null) {
            if (mActivePlayer.getPlayWhenReady()) {
                mActivePlayer.setPlayWhenReady(false);
                mMediaPlayerControls.setState(RecordedVideoUtilityView.RecordedVideoUtilState.pause);
            }
        }
    }

    /**
     * Stops playback but keeps the player object; releasePlayer is what frees it and sets it to
     * null.
     */
    private void stopVideo() {
        if (mActivePlayer != null) {
            mActivePlayer.stop();
        }
    }

    /**
     * Resolves the string only when the fragment is visible and not being removed, so errors
     * raised while hidden or leaving are dropped.
     */
    private void showErrorState(final int messageId, final boolean allowRetry) {
        if (isVisible() && !isRemoving()) {
            final String errorMessage = getString(messageId);
            showErrorState(errorMessage, allowRetry);
        }
    }

    /**
     * The overlay is enabled only when retry is allowed, so tapping it calls retry only then. The
     * controls are disabled and the player stopped while the error shows.
     */
    private void showErrorState(final String errorMessage, final boolean allowRetry) {
        if (isVisible() && !isRemoving()) {
            mProgressBar.setVisibility(View.GONE);
            mErrorStateTitle.setText(errorMessage);
            if (allowRetry) {
                mErrorStateTapToRetry.setText(getString(R.string.fragment_camera_live_error_text_tap_to_retry));
            } else {
                mErrorStateTapToRetry.setText("");
            }

            mErrorStateOverlay.setVisibility(View.VISIBLE);
            mErrorStateOverlay.setEnabled(allowRetry);
            mMediaPlayerControls.setState(RecordedVideoUtilityView.RecordedVideoUtilState.disable);
            stopVideo();
        }
    }

    /**
     * With true, only the texts are cleared and the overlay stays visible; retry uses this. With
     * false, the overlay is hidden as well; the player listener uses this on READY.
     */
    private void hideErrorState(boolean showAnimation) {
        if (showAnimation) {
            mErrorStateTitle.setText("");
            mErrorStateTapToRetry.setText("");
        } else {
            mErrorStateTitle.setText("");
            mErrorStateTapToRetry.setText("");
            mErrorStateOverlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up the cached alarm by the fragment's id argument and derives the alarm rule from its
     * description; the rule is empty when the alarm is not cached.
     */
    private void updateTimestamp(final String timestamp) {
        final Alarm alarm = mPresenter.getDataManager().getAlarm(getArguments().getString("EXTRA_ALARM_ID"));
        final String alarmRule = alarm != null ? DeviceUtil.getAlarmRuleFromDescription(alarm.description()) : "";
        new StringBuilder(timestamp).append("  |  ").append(alarmRule);
    }

    /**
     * Clamps to the clip length and formats as hours:minutes:seconds only when there is an hour or
     * more. For example, 3725000 ms becomes 3725 s and "1:02:05", while 65000 ms becomes "01:05".
     */
    private String stringForTime(long timeMs) {
        if (timeMs > mRecordedDuration) {
            timeMs = mRecordedDuration;
        }
        final int totalSeconds = (int) timeMs / 1000;
        final int seconds = totalSeconds % 60;
        final int minutes = (totalSeconds / 60) % 60;
        final int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Builds the player with the application context and the fixed buffer sizes, attaches both
     * listeners and prepares the URL. No surface is set here; the surface is attached separately.
     */
    private ExoPlayerWrapper initializePlayer(final String url, final ExoPlayerWrapper.Listener playerListener, final ExoPlayerWrapper.InternalErrorListener internalErrorListener, final boolean playWhenReady) {
        final Uri clipVideo = Uri.parse(url);
        final ExoPlayerWrapper result = new ExoPlayerWrapper(ObtetraBlueAndroidApplication.getContext(), DEFAULT_RECORDED_STREAM_PRE_BUFFER_MS, DEFAULT_RECORDED_STREAM_RE_BUFFER_MS);

        result.addListener(playerListener);
        result.setInternalErrorListener(internalErrorListener);

        result.setPlayWhenReady(playWhenReady);
        result.prepare(clipVideo, false, 1);
        return result;
    }

    /**
     * Tints the spinner and connects the texture, pan-zoom, control and error overlay listeners.
     * It then shows the snapshot overlay with pan and zoom off until a clip or READY state
     * dismisses it.
     */
    private void configureUi(@NonNull final View rootView) {
        if (getContext() != null) {
            final int colorId = ContextCompat.getColor(getContext(), R.color.video_view_progress_bar_color);
            mProgressBar.getIndeterminateDrawable().setColorFilter(colorId, PorterDuff.Mode.SRC_IN);
        }

        mPanZoomVideoView.setContainer(rootView);
        mPanZoomVideoView.setSurfaceTextureListener(configureSurfaceViewListener());
        mPanZoomVideoView.setListener(configurePanZoomVideoViewInteractionListener());

        mMediaPlayerControls.setListener(configureRecordedVideoUtilityViewListener());
        mErrorStateOverlay.setOnClickListener(v -> {
            retry();
        });

        setCameraName();

        mSnapshotCache.evictAll();
        showSnapshotView();
    }

    /**
     * Skips the lookup when the alarm is not cached. Otherwise it derives the tenant id from the
     * profile, the alarm and the current subscriber, and asks the presenter to resolve the alarm's
     * camera.
     */
    public void setCameraName() {
        final Alarm alarm = mPresenter.getDataManager().getAlarm(getArguments().getString("EXTRA_ALARM_ID"));
        if (alarm != null) {
            final String currentSubscriberId = mPresenter.getCurrentSubscriberId();
            final String tenantId = DataManager.determineTenantId(mPresenter.getProfile(), alarm, null, currentSubscriberId);
            final String cameraId = alarm.cameraId();
            mPresenter.resolveCamera(cameraId, tenantId, false);
        }
    }

    /**
     * Camera details only refresh the status lines, which read the camera name from the presenter.
     */
    @Override
    public void onCameraDetailAvailable(@NonNull final Camera camera) {
        updateStatusLines();
    }

    /**
     * Sets the seek bar range and end label from mRecordedDuration: a 42000 ms clip gives a
     * maximum of 42000 and the label "00:42".
     */
    private void configureUtilityView() {
        mMediaPlayerControls.setMaxSeekBarValue(mRecordedDuration);
        mMediaPlayerControls.updateEndTimeLabel(stringForTime(mRecordedDuration));
    }

    /**
     * Zoom changes are ignored, and a tap on the video toggles full-screen mode.
     */
    @NonNull
    private PanZoomVideoView.Listener configurePanZoomVideoViewInteractionListener() {
        return new PanZoomVideoView.Listener() {
            @Override
            public void onZoomChanges(final float currentZoomFactor) {
            }

            @Override
            public void onVideoViewClick() {
                toggleFullScreenMode();
            }
        };
    }

    /**
     * Resolves the same alarm again and clears the error texts. The overlay itself stays visible
     * until the player reaches READY. useCommaC is not reset, so a repeated 404 goes straight to
     * the error.
     */
    private void retry() {
        final String alarmId = getArguments().getString("EXTRA_ALARM_ID");
        mPresenter.resolveAlarm(alarmId);
        hideErrorState(true);
    }

    /**
     * Downloads the clip at mBaseStreamUrl on the io scheduler and saves it under the camera name.
     * A failure while saving is only printed, and a failed download is only logged.
     */
    private void saveVideo() {
        mPresenter.getDataManager().fetchVideoClip(mBaseStreamUrl)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                            try {
                                DeviceUtil.saveClipVideo(response.body(), mPresenter.getCameraName(), getActivity());
                                Timber.i("video clip for url=%s completed", mBaseStreamUrl);
                                Snackbar.make(getView(), R.string.video_clip_downloaded_message, Snackbar.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        },
                        throwable -> {
                            Timber.e(throwable, "download video clip for %s failed", mBaseStreamUrl);
                        });
    }

    private void showShutterView() {
        mShutterView.setAlpha(SHUTTER_VIEW_INITIAL_ALPHA);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(SHUTTER_VIEW_INITIAL_ALPHA, SHUTTER_VIEW_END_ALPHA);
        alphaAnimation.setDuration(SHUTTER_VIEW_ANIMATION_DURATION);
        alphaAnimation.setFillAfter(true);
        mShutterView.startAnimation(alphaAnimation);
    }

    /**
     * areWePlayingWhenReady records the play flag when a drag starts, so the drag pauses playback
     * and the release restores the earlier state.
     */
    private PlayerControlListener configureRecordedVideoUtilityViewListener() {
        return new PlayerControlListener() {

            boolean areWePlayingWhenReady = false;

            @Override
            public void onPlayButtonClick(@NonNull final View v) {
                // Passing true makes a READY player ignore the saved position and saved play flag.
                playVideo(true);
            }

            @Override
            public void onPauseButtonClick(@NonNull final View v) {
                pauseVideo();
            }

            @Override
            public void onReplayButtonClick(@NonNull final View v) {
                // Replay only seeks to the start and leaves the play flag unchanged.
                seekTo(0);
            }

            @Override
            public void onFastForwardButtonClick(@NonNull final View v) {

            }

            @Override
            public void onRewindButtonClick(@NonNull final View v) {

            }

            // Requires a player. Without write permission it only requests the permission, so no
            // download starts in this call.
            @Override
            public void onDownloadButtonClick(@NonNull final View v) {
                if (mActivePlayer != null) {
                    if (DeviceUtil.isPermissionGranted(ObtetraBlueAndroidApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        saveVideo();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ViewerPresenter.TAKE_SNAPSHOT_PERMISSION_REQUEST_FOR_SAVING_VIDEO);
                    }
                }
            }

            @Override
            public void onStepForwardTenSecondsButtonClick(@NonNull final View v) {
                if (mActivePlayer != null) {
                    // seekTo clamps the target: at 35000 ms of a 42000 ms clip the target 45000
                    // becomes 42000.
                    seekTo(mActivePlayer.getCurrentPosition() + TEN_SECOND);
                }
            }

            @Override
            public void onStepBackTenSecondsButtonClick(@NonNull final View v) {
                // Like the forward step, this only seeks when a player exists.
                if (mActivePlayer != null) {
                    // Clamped at zero: from 4000 ms the target -6000 becomes 0.
                    seekTo(mActivePlayer.getCurrentPosition() - TEN_SECOND);
                }
            }

            @Override
            public void onInfoButtonClick(@NonNull final View v) {

            }

            @Override
            public void onSettingsButtonClick(@NonNull final View v) {

            }

            @Override
            public void onPtzButtonClick(@NonNull final View v) {

            }

            // Only user drags seek. The programmatic setProgress calls from UPDATE_PROGRESS arrive
            // with fromUser false, so they cause no seek loop.
            @Override
            public void onProgressChanged(final int progress, final boolean fromUser) {
                if (fromUser) {
                    updateTimestamp(mDateTimeFormatter.print(mRecordedVideoStartTime.getMillis() + progress));
                    mMediaPlayerControls.updateStartTimeLabel(stringForTime(progress));
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                // Removes every pending callback on mAppHandler, including a delayed full-screen
                // switch posted on READY. The current frame's transform is copied to the snapshot
                // overlay before it is shown.
                mAppHandler.removeCallbacksAndMessages(null);
                mSnapshotOverlay.setImageMatrix(mPanZoomVideoView.getTransformationMatrix());
                mSnapshotOverlay.setImageBitmap(null);
                if (mActivePlayer != null) {
                    areWePlayingWhenReady = mActivePlayer.getPlayWhenReady();
                    mActivePlayer.setPlayWhenReady(false);
                }
                showSnapshotView();
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar, final boolean fromUser) {
                // Seeks to the released position, restores the play flag saved when the drag
                // started and starts the progress loop again.
                seekTo(seekBar.getProgress());
                if (mActivePlayer != null) {
                    mActivePlayer.setPlayWhenReady(areWePlayingWhenReady);
                }
                // Restart progress updates
                sendFragmentCommand(BaseFragment.FragmentCommand.UPDATE_PROGRESS);
                if (!shouldDisplayImage) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Setting the field to null lets a later onClipUrlAvailable build a new player.
     */
    private void releasePlayer() {
        if (mActivePlayer != null) {
            mActivePlayer.release();
            mActivePlayer = null;
        }
    }

    /**
     * Clamps to 0..mRecordedDuration, so no caller can seek outside the clip; it does nothing
     * without a player.
     */
    private void seekTo(long position) {
        if (mActivePlayer != null) {
            if (position > mRecordedDuration) {
                position = mRecordedDuration;
            }
            if (position < 0) {
                position = 0;
            }
            mActivePlayer.seekTo(position);
        }
    }

    /**
     * Turns player state changes into control, spinner and error overlay updates, and sends errors
     * and size changes to handleStreamError and updateVideoDimension.
     */
    @NonNull
    private ExoPlayerWrapper.Listener configureExoplayerListener() {
        return new ExoPlayerWrapper.Listener() {
            @Override
            public void onStateChanged(final boolean playWhenReady, final int playbackState) {
                String stateString = "playWhenReady=" + playWhenReady + ", playbackState=";

                switch (playbackState) {
                    case ExoPlayer.STATE_BUFFERING:
                        stateString += "buffering";
                        mProgressBar.setVisibility(View.VISIBLE);
                        break;
                    case ExoPlayer.STATE_ENDED:
                        // Enables the controls and then shows them paused, so the play button can
                        // restart the ended clip.
                        mMediaPlayerControls.setState(RecordedVideoUtilityView.RecordedVideoUtilState.enable);
                        mMediaPlayerControls.setState(RecordedVideoUtilityView.RecordedVideoUtilState.pause);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        stateString += "ended";
                        break;
                    case ExoPlayer.STATE_IDLE:
                        mProgressBar.setVisibility(View.INVISIBLE);
                        stateString += "idle";
                        break;
                    case ExoPlayer.STATE_PREPARING:
                        stateString += "preparing";
                        break;
                    // Either play flag dismisses the snapshot overlay; the flag only chooses
                    // whether the controls show play or pause. Reaching READY also hides the error
                    // overlay completely.
                    case ExoPlayer.STATE_READY:
                        stateString += "ready";
                        mMediaPlayerControls.setState(RecordedVideoUtilityView.RecordedVideoUtilState.enable);
                        if (playWhenReady) {
                            mMediaPlayerControls.setState(RecordedVideoUtilityView.RecordedVideoUtilState.play);
                            dismissSnapshotView();
                        } else {
                            mMediaPlayerControls.setState(RecordedVideoUtilityView.RecordedVideoUtilState.pause);
                            dismissSnapshotView();
                        }
                        // Each transition into READY schedules entering full screen after 1000
                        // ms, unless full screen is already on at that time.
                        mAppHandler.postDelayed(() -> {
                            if (!isFullScreen) {
                                enableFullScreenMode();
                            }
                        }, 1000);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        hideErrorState(false);
                        break;
                    default:
                        mMediaPlayerControls.setState(RecordedVideoUtilityView.RecordedVideoUtilState.enable);
                        mMediaPlayerControls.setState(RecordedVideoUtilityView.RecordedVideoUtilState.pause);
                        stateString += "unknown";
                        break;
                }

                // Stored after the switch; UPDATE_PROGRESS checks it for STATE_READY.
                mPlaybackState = playbackState;
                Timber.w("Playback state: %s", stateString);
            }

            @Override
            public void onError(@NonNull final Exception e) {
                handleStreamError(e);
            }

            // Stores the reported source size and ratio and resizes the view to fit them.
            @Override
            public void onVideoSizeChanged(final int width, final int height, final int unappliedRotationDegrees, final float pixelWidthHeightRatio) {
                mOriginalVideoWidth = width;
                mOriginalVideoHeight = height;
                mPixelWidthHeightRatio = pixelWidthHeightRatio;
                updateVideoDimension();
            }
        };
    }

    /**
     * Ties the TextureView's lifetime to the player's surface and starts playback once both exist.
     */
    @NonNull
    private TextureView.SurfaceTextureListener configureSurfaceViewListener() {
        return new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
                // A second delivery of the same texture first detaches it from its GL context, and
                // any exception is ignored. A new Surface is built on every call either way.
                if (mSurfaceTexture != surface) {
                    mSurfaceTexture = surface;
                } else {
                    try {
                        mSurfaceTexture.detachFromGLContext();
                    } catch (Exception e) {}
                }
                mSurface = new Surface(surface);
                if (mActivePlayer != null && mActivePlayer.getSurface() != mSurface) {
                    mActivePlayer.setSurface(mSurface);
                }
                // Hides the spinner only when the video size is already known.
                if (mOriginalVideoHeight != INVALID_VIDEO_SOURCE_DIMENSION && mOriginalVideoWidth != INVALID_VIDEO_SOURCE_DIMENSION) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
                // The other half of the start condition in onClipUrlAvailable: it plays only once
                // the player exists.
                if (mActivePlayer != null) {
                    playVideo(false);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(final SurfaceTexture surface,
                                                    final int width,
                                                    final int height) {
            }

            // Clears the player's surface and waits for that to finish before the texture goes
            // away. Returning true lets the TextureView release the SurfaceTexture itself.
            @Override
            public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
                if (mActivePlayer != null) {
                    mActivePlayer.blockingClearSurface();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
            }
        };
    }

    /**
     * Sizes the cache in kilobytes at a quarter of the maximum heap: a 256 MB heap is 262144 KB,
     * which gives 65536 KB.
     */
    private LruCache<String, Bitmap> configureImageCache() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use a quarter of the available memory for this memory cache.
        final int cacheSize = maxMemory / 4;

        return new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(final String key, final Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Does nothing while the presenter has no view attached. In portrait, the frame is pushed
     * below the timestamp bar and the video is fitted to the fragment's view minus that margin. In
     * landscape, the margin is zero and the display size is used. The source width is scaled by
     * the pixel ratio first.
     */
    private void updateVideoDimension() {

        if (!mPresenter.isViewAttached()) {
            return;
        }

        final int orientation = getResources().getConfiguration().orientation;
        final CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.bottomMargin = 0;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // getMeasuredHeight is 0 before the bar has been measured, and the margin is then 0.
            layoutParams.topMargin = mTimestampContainer.getMeasuredHeight();
            mTimestampContainer.setVisibility(View.VISIBLE);
            mTimestampContainer1.setVisibility(View.GONE);
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.topMargin = 0;
            mTimestampContainer.setVisibility(View.GONE);
            mTimestampContainer1.setVisibility(View.VISIBLE);
        }
        mVideoFrame.setLayoutParams(layoutParams);
        mVideoFrame.setPadding(0, 0, 0, 0);

        // The view and the snapshot overlay get the same size parameters so that the overlay lines
        // up with the video; zoom is capped at 4x.
        if (mOriginalVideoHeight > 0 && mOriginalVideoWidth > 0) {
            Point size;
            final Display display = getActivity().getWindowManager().getDefaultDisplay();
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                size = new Point(getView().getWidth(), getView().getHeight());
                size = PanZoomVideoView.computeVideoDimension((int) (mOriginalVideoWidth * mPixelWidthHeightRatio),
                        mOriginalVideoHeight, size.x, size.y - layoutParams.topMargin);
            } else {
                size = new Point();
                display.getSize(size);
                size = PanZoomVideoView.computeVideoDimension((int) (mOriginalVideoWidth * mPixelWidthHeightRatio),
                        mOriginalVideoHeight, size.x, size.y);
            }
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size.x, size.y, Gravity.CENTER);
            mPanZoomVideoView.updateVideoDimensions(size.x, size.y);
            mPanZoomVideoView.setLayoutParams(params);
            mPanZoomVideoView.setAlpha(1.0f);
            mPanZoomVideoView.setMaxScale(4.0f);
            mSnapshotOverlay.setLayoutParams(params);
        }
    }

    /**
     * While the snapshot overlay shows, pan and zoom are off; dismissSnapshotView turns them back
     * on.
     */
    private void showSnapshotView() {
        mSnapshotOverlay.setVisibility(View.VISIBLE);
        mPanZoomVideoView.setAllowPanAndZoom(false);
    }

    private void dismissSnapshotView() {
        mSnapshotOverlay.setVisibility(View.INVISIBLE);
        mPanZoomVideoView.setAllowPanAndZoom(true);
    }

    /**
     * The HTTP response code check must come first because InvalidResponseCodeException is a
     * subclass of HttpDataSourceException. A data source failure with no network shows the network
     * message with no retry. All other failures use the catch-all path.
     */
    private void handleStreamError(@NonNull final Exception e) {
        mProgressBar.setVisibility(View.INVISIBLE);

        if (e instanceof ExoPlaybackException) {
            final Throwable cause = e.getCause();
            if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                handleStreamErrorInvalidResponseCodeException((Exception) cause);
            } else if (cause instanceof HttpDataSource.HttpDataSourceException) {
                if (NetworkUtil.isNetworkConnected(getContext())) {
                    handleStreamErrorHttpDataSourceException((Exception) cause);
                } else {
                    showErrorState(R.string.fragment_camera_live_error_text_network, false);
                    Timber.w("Could not play video, network not available");
                }
            } else {
                handleStreamErrorCatchAll(e);
            }
        } else {
            handleStreamErrorCatchAll(e);
        }
    }

    /**
     * 401 and unknown codes offer retry. 500 reports the site and offers no retry. The first 404
     * re-prepares the clip and plays it once more, and any later 404 shows the error with retry.
     */
    private void handleStreamErrorInvalidResponseCodeException(@NonNull final Exception e) {
        final int responseCode = ((HttpDataSource.InvalidResponseCodeException) e).responseCode;
        switch (responseCode) {
            case STREAM_ERROR_INVALID_SESSION:
                showErrorState(R.string.fragment_camera_live_error_text_stream_not_available, true);
                break;
            case STREAM_ERROR_DEFAULT:
                if (!useCommaC) {
                    useCommaC = true;
                    if (mActivePlayer != null) {
                        mActivePlayer.prepare(Uri.parse(mBaseStreamUrl), true, 1);
                    }
                    playVideo(false);
                } else {
                    showErrorState(R.string.fragment_camera_live_error_text_stream_not_available, true);
                }
                break;
            case STREAM_ERROR_SITE_DISCONNECTED:
                showErrorState(R.string.fragment_camera_live_error_text_site, false);
                break;
            default:
                showErrorState(R.string.fragment_camera_live_error_text_stream_not_available, true);
                break;
        }

        Timber.w("Could not play video: %s", e.getLocalizedMessage());
    }

    /**
     * Picks the message from the cause: an unknown host points to the network, and a refused
     * connection, another cause or no cause points to the site. None of these offers retry.
     */
    private void handleStreamErrorHttpDataSourceException(@NonNull final Exception e) {
        final Throwable cause = e.getCause();
        if (cause != null) {
            if (cause instanceof UnknownHostException) {
                showErrorState(R.string.fragment_camera_live_error_text_network, false);
                Timber.w("Could not play video, network is down: %s", cause.getLocalizedMessage());
            } else if (cause instanceof ConnectException) {
                showErrorState(R.string.fragment_camera_live_error_text_site, false);
                Timber.w("Could not play video, MT is down: %s", cause.getLocalizedMessage());
            } else {
                showErrorState(R.string.fragment_camera_live_error_text_site, false);
                Timber.w("Could not play video, lost connection to site:%s", cause.getLocalizedMessage());
            }
        } else {
            showErrorState(R.string.fragment_camera_live_error_text_site, false);
            Timber.w("Could not play video, lost connection to site");
        }
    }

    /**
     * Any other failure shows the stream error and allows the retry tap.
     */
    private void handleStreamErrorCatchAll(@NonNull final Exception e) {
        showErrorState(R.string.fragment_camera_live_error_text_stream_not_available, true);
        Timber.w("Couldn't play video: %s ", e.getLocalizedMessage());
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_recorded_stream;
    }

    @Override
    public int getRotation() {
        // Recorded video always reports ROTATION_0.
        return Surface.ROTATION_0;
    }

    /**
     * Logs the throwable when there is one. Every message path here enables retry.
     */
    @Override
    public void showError(@Nullable String message, @Nullable Throwable t) {
        if (t != null) {
            Timber.e(t, "Got exception");
        }
        // An UnknownHostException shows the couldNotConnect message instead of the given one.
        if (t instanceof UnknownHostException) {
            showErrorState(R.string.couldNotConnect, true);
        } else {
            showErrorState(message, true);
        }
    }

    public synchronized void updateStatusLines() {
        mStatusLine1.setText(mPresenter.get1stStatusLine());
        mHidingStatusLine1.setText(mPresenter.get1stStatusLine());

        final StringBuilder statusLine2 = new StringBuilder(mPresenter.get2ndStatusLine());
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            statusLine2.insert(0, "  |  ");
            statusLine2.insert(0, mPresenter.get1stStatusLine());
        }

        if (!TextUtils.isEmpty(mPresenter.getCameraName())) {
            statusLine2.append("  |  ").append(mPresenter.getCameraName());
        }

        final StringBuilder hidingStatusLine2 = new StringBuilder().append(mPresenter.getLocationName()).append("  |  ").append(mPresenter.getCameraName());
        mHidingStatusLine2.setText(hidingStatusLine2);


        final StringBuilder statusLine3 = new StringBuilder(mPresenter.getTenantName());

        if (mPresenter.getDataManager().getProfile().isDealer() && !TextUtils.isEmpty(statusLine3)) {
            statusLine3.append("  |  ").append(mPresenter.getLocationName());
            mStatusLine2.setText(statusLine3);
        } else {
            mStatusLine2.setText(mPresenter.getLocationName());
        }

        mStatusLine3.setText(mPresenter.getCameraName());
    }

    @Override
    public void onDeviceDetailAvailable(@NonNull Device device) {
        updateStatusLines();
    }

    @Override
    public void onLocationDetailAvailable(@NonNull Site site) {
        updateStatusLines();
    }

    @Override
    public void onTenantDetailAvailable(@NonNull Tenant tenant) {
        updateStatusLines();
    }

    @Override
    public void onOrganizationDetailAvailable(@NonNull Organization organization) {
        updateStatusLines();
    }

    /**
     * Resolves the resource only while visible and not being removed; otherwise the error is
     * dropped.
     */
    @Override
    public void showError(int messageId, @Nullable Throwable t) {
        if (isVisible() && !isRemoving()) {
            final String errorMessage = getString(messageId);
            showError(errorMessage, t);
        }
    }

    /**
     * State collection is handed to the presenter; the GATHER_STATE command does the same.
     */
    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.gatherState();
    }

    @Override
    public void showError(@NonNull String message) {
        showErrorState(message, true);
    }

    /**
     * Returns false for commands not handled here and true for the rest. UPDATE_PROGRESS always
     * reposts itself after HANDLER_INTERVAL, even when not READY, so the loop runs until the
     * handler's messages are removed.
     */
    @Override
    public boolean handleFragmentCommand(BaseFragment.FragmentCommand command, int arg1, int arg2, Object object) {
        super.handleFragmentCommand(command, arg1, arg2, object);
        boolean result = true;

        switch (command) {
            case GATHER_STATE:
                mPresenter.gatherState();
                break;
            case RELEASE_PLAYER:
                releasePlayer();
                break;
            case TAKE_SNAPSHOT:
                saveSnapshot();
                break;
            case UPDATE_PROGRESS:
                if (mPlaybackState == ExoPlayer.STATE_READY) {
                    int position = mActivePlayer == null ? 0 : (int) mActivePlayer.getCurrentPosition();
                    final int secondaryPosition = mActivePlayer == null ? 0 : (int) mActivePlayer.getBufferedPositionUs() / 1000;
                    // A position in the last fortieth of the bar snaps to its end. With a maximum
                    // of 42000 the threshold is 40950, so a position of 41000 shows as 42000.
                    if (position > mMediaPlayerControls.getMaxSeekBarValue() - mMediaPlayerControls.getMaxSeekBarValue() / 40) {
                        position = mMediaPlayerControls.getMaxSeekBarValue();
                    }
                    mMediaPlayerControls.setProgress(position);
                    mMediaPlayerControls.setSecondaryProgress(secondaryPosition);
                    mMediaPlayerControls.updateStartTimeLabel(stringForTime(position));
                    // The timestamp follows the position: start time plus position in
                    // milliseconds.
                    updateTimestamp(mDateTimeFormatter.print(mRecordedVideoStartTime.getMillis() + position));
                }
                sendFragmentCommandDelayed(BaseFragment.FragmentCommand.UPDATE_PROGRESS, HANDLER_INTERVAL);
                break;
            case SAVE_VIDEO:
                saveVideo();
                break;
            default:
                result = false;
        }
        return result;
    }

}
