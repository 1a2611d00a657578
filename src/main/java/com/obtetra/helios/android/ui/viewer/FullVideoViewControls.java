/*
 * Builds a playback control strip for a full-screen video view: it inflates its own layout, binds
 * the buttons and time label, and forwards each button tap to one PlayerControlListener. Callers
 * push state in through setState, which either toggles the play/pause button's selection or dims
 * and disables the strip, and through the setTime overloads, which format a time and show it. The
 * last state passed is kept in mState, and the click handler reads the play button's selected flag
 * to decide whether a tap means play or pause. showIds and hideIds let callers show or hide any
 * child by its resource id.
 */
package com.obtetra.helios.android.ui.viewer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.util.ViewUtil;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

public class FullVideoViewControls extends CoordinatorLayout {

    /**
     * Strip opacity while disabled, so the controls stay visible but faded; when enabled the
     * opacity goes back to full, 1.
     */
    private static final float STATE_DISABLE_ALPHA = 0.65f;
    private static final float STATE_ENABLE_ALPHA = 1f;
    @BindView(R.id.full_video_view_play_pause)
    ImageButton       mPlayButton;
    @BindView(R.id.full_video_view_time)
    TextView          mTime;
    @BindView(R.id.full_video_view_ff_10_secs)
    ImageButton       mForward10SecButton;
    @BindView(R.id.full_video_view_back_10secs)
    ImageButton       mRewind10SecButton;
    @BindView(R.id.full_video_view_ff)
    ImageButton       mFastForwardButton;
    @BindView(R.id.full_video_view_evo_log)
    ImageButton       mLog;
    @BindView(R.id.full_video_view_settings)
    ImageButton       mSettings;
    @BindView(R.id.btn_ptz_mode)
    ImageButton       mPtzMode;
    @BindView(R.id.full_video_view_replay)
    ImageButton       mReplayButton;
    /**
     * Built in commonInit from a pattern held in a string resource, then used by
     * setTime(DateTime).
     */
    private DateTimeFormatter mVideoDateTimeFormatter;
    /**
     * Receives every button tap; while it is null, taps are ignored.
     */
    private PlayerControlListener mListener;
    /**
     * Last state passed to setState. It starts as pause and may hold enable or disable, so
     * getState does not always report play or pause.
     */
    private PlayState             mState;

    public FullVideoViewControls(final Context context) {
        super(context);

        commonInit(context);
    }

    public FullVideoViewControls(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        commonInit(context);
    }

    /**
     * This method sets the state of the play/pause button.
     */
    public void setState(final PlayState state) {
        // Repeating the current state does nothing, so only changes touch the views; for example,
        // setState(pause) right after construction has no effect because commonInit already
        // applied pause.
        if (state != mState) {
            mState = state;

            configureButtonStripWithState(state);
        }
    }

    /**
     * Ids with no matching view under this strip are skipped rather than failing.
     */
    public void showIds(ArrayList<Integer> ids) {
        for (Integer id : ids) {
            View v = findViewById(id);
            if (v != null) {
                v.setVisibility(VISIBLE);
            }
        }
    }

    public void showIds(int[] ids) {
        for (int id : ids) {
            View v = findViewById(id);
            if (v != null) {
                v.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * GONE, unlike INVISIBLE, also frees the hidden view's space in the layout.
     */
    public void hideIds(ArrayList<Integer> ids) {
        for (Integer id : ids) {
            View v = findViewById(id);
            if (v != null) {
                v.setVisibility(GONE);
            }
        }
    }

    public void hideIds(int[] ids) {
        for (int id : ids) {
            View v = findViewById(id);
            if (v != null) {
                v.setVisibility(GONE);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // Helpers
    //----------------------------------------------------------------------------------------------
    private void commonInit(final Context context) {
        // Set before the strip is configured so the first look matches getState: the play button
        // is selected, as for pause.
        mState = PlayState.pause;

        // Because the layout is attached to this view, inflate returns this view itself, so the
        // bind below fills in the fields declared here.
        final View view = LayoutInflater.from(context).inflate(R.layout.full_video_view_controls, this, true);
        mVideoDateTimeFormatter = ViewUtil.getFormatterForPattern(context.getString(R.string.video_controls_date_time_format));

        ButterKnife.bind(view);
        // Must come after the bind, since it reads mPlayButton.
        configureButtonStripWithState(mState);

        // This ensures that touch events do not propagate to any views below this view.
        setOnTouchListener((v, event) -> {
            // Returning true consumes every touch, and calling performClick keeps the click path
            // that accessibility services expect.
            performClick();
            return true;
        });
    }

    private void configureButtonStripWithState(final PlayState state) {
        // The enable/disable states dim the whole strip via its alpha.
        switch (state) {
            case play:
                mPlayButton.setSelected(false);
                break;
            case pause:
                mPlayButton.setSelected(true);
                break;
            case enable:
                setAlpha(STATE_ENABLE_ALPHA);
                mPlayButton.setEnabled(true);
                break;
            case disable:
                setAlpha(STATE_DISABLE_ALPHA);
                mPlayButton.setEnabled(false);
                break;
        }
    }

    @Override
    public boolean performClick() {
        // Always reports the click as handled, whatever the superclass returns.
        super.performClick();
        return true;
    }

    public void setListener(final PlayerControlListener listener) {
        mListener = listener;
    }

    public void setTime(final long millis) {
        // Milliseconds since the epoch become a Joda DateTime in its default time zone before
        // formatting.
        setTime(new DateTime(millis));
    }

    public PlayState getState() {
        return mState;
    }

    //----------------------------------------------------------------------------------------------
    // Setters
    //----------------------------------------------------------------------------------------------
    public void setTime(final DateTime time) {
        setTime(mVideoDateTimeFormatter.print(time));
    }

    public void setTime(final String text) {
        // Empty or null text leaves the label showing its previous time rather than clearing it.
        if (!TextUtils.isEmpty(text)) {
            mTime.setText(text);
        }
    }

    //----------------------------------------------------------------------------------------------
    // ButterKnife
    //----------------------------------------------------------------------------------------------
    @OnClick({R.id.full_video_view_play_pause, R.id.full_video_view_back_10secs, R.id.full_video_view_ff,
              R.id.full_video_view_evo_log, R.id.full_video_view_settings, R.id.full_video_view_ff_10_secs,
              R.id.btn_ptz_mode, R.id.full_video_view_replay})
    public void buttonListners(final View view) {
        // Without a listener every tap is dropped, including the play/pause tap.
        if (mListener == null) {
            return;
        }

        // Each bound id maps to one listener callback; none of the ids listed in the annotation
        // reaches the default branch.
        switch (view.getId()) {
            case R.id.full_video_view_evo_log:
                mListener.onInfoButtonClick(view);
                break;
            case R.id.full_video_view_play_pause:
                // The button is selected while paused and cleared while playing, whatever enable
                // or disable came later, so a tap while paused asks the listener to play.
                if (!mPlayButton.isSelected()) {
                    mListener.onPauseButtonClick(view);
                } else {
                    mListener.onPlayButtonClick(view);
                }
                break;
            case R.id.full_video_view_ff_10_secs:
                mListener.onStepForwardTenSecondsButtonClick(view);
                break;
            case R.id.full_video_view_back_10secs:
                mListener.onStepBackTenSecondsButtonClick(view);
                break;
            case R.id.full_video_view_ff:
                mListener.onFastForwardButtonClick(view);
                break;
            case R.id.full_video_view_settings:
                mListener.onSettingsButtonClick(view);
                break;
            case R.id.full_video_view_replay:
                mListener.onReplayButtonClick(view);
                break;
            case R.id.btn_ptz_mode:
                mListener.onPtzButtonClick(view);
                break;
            default:
                break;
        }
    }

    //----------------------------------------------------------------------------------------------
    // Inner Classes
    //----------------------------------------------------------------------------------------------
    public enum PlayState {
        /**
         * play and pause set the play button's selection; enable and disable change the strip's
         * alpha and the button's enabled flag, leaving the selection as it was.
         */
        play,
        pause,
        enable,
        disable
    }

}
