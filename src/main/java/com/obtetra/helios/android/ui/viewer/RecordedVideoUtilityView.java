package com.obtetra.helios.android.ui.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtetra.helios.android.R;

/**
 * Recorded video player controls such as play, replay, download and seekbar
 *
 */
public class RecordedVideoUtilityView extends RelativeLayout {

    /**
     * The whole strip is dimmed to this alpha when disabled, and it returns to full opacity when
     * enabled.
     */
    private static final float STATE_DISABLE_ALPHA = 0.65f;
    private static final float STATE_ENABLE_ALPHA = 1.0f;

    /**
     * Seek progress is reported in multiples of this value. It is recomputed whenever the max
     * changes and is never below 1.
     */
    public int stepSize = 1;
    /**
     * This caps the reported seek positions at about 200 steps. For example, a max of 1000 gives a
     * step of 5.
     */
    public static final int MAX_STEPS = 200;

    protected TextView mStartTime, mEndTime;
    protected ImageButton mPlayButton, mReplayButton, mDownloadClip;
    protected SeekBar mSeekbar;

    /**
     * play and pause choose the play button's look, while enable and disable switch interaction.
     * One field holds all four, so setting enable or disable replaces the play or pause value.
     */
    protected RecordedVideoUtilState mState;
    private PlayerControlListener mListener;

    public enum RecordedVideoUtilState {
        play,
        pause,
        enable,
        disable
    }

    public RecordedVideoUtilityView(Context context) {
        super(context);
        commonInit(context);
    }

    public RecordedVideoUtilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit(context);
    }

    public void setListener(PlayerControlListener listener) {
        mListener = listener;
    }

    /**
     * Set RecordedVideoUtilState and update views
     * @param state - RecordedVideoUtilState
     */
    public void setState(RecordedVideoUtilState state) {
        // Repeating the same state is a no-op. Because of this, drawables changed directly through
        // the public update methods are not reapplied here.
        if (state != mState) {
            this.mState = state;
            configureButtonStripWithState(state);
        }
    }

    /**
     * Set current progress for SeekBar
     *
     * @param progress progress value to update SeekBar
     */
    public void setProgress(int progress) {
        mSeekbar.setProgress(progress);
    }

    /**
     * Set current secondary progress for SeekBar
     *
     * @param progress secondary progress
     */
    public void setSecondaryProgress(int progress) {
        mSeekbar.setSecondaryProgress(progress);
    }

    /**
     * Get SeekBar max value
     *
     * @return max value int value
     */
    public int getMaxSeekBarValue() {
        return mSeekbar.getMax();
    }

    /**
     * Set SeekBar max value
     *
     * @param max
     */
    public void setMaxSeekBarValue(int max) {
        mSeekbar.setMax(max);
        // Integer division rounds down. A max below 200 gives 0, and Math.max keeps the step at 1
        // so the listener never divides by zero.
        stepSize = Math.max(1, max / MAX_STEPS);
    }

    /**
     * Get current RecordedVideoUtilState
     *
     * @return RecordedVideoUtilState
     */
    public RecordedVideoUtilState getState() {
        return mState;
    }

    /**
     * Update end time label under the SeekBar
     *
     * @param endTime a formatted time string
     */
    public void updateEndTimeLabel(String endTime) {
        mEndTime.setText(endTime);
    }

    /**
     * Update start time label under the SeekBar
     *
     * @param startTime a formatted time string
     */
    public void updateStartTimeLabel(String startTime) {
        mStartTime.setText(startTime);
    }

    /**
     * Initialization
     */
    private void commonInit(Context context) {
        // The view starts paused, which selects the play button before any listener is attached.
        mState = RecordedVideoUtilState.pause;
        initializeViews(context);
        initializeListeners();
    }

    /**
     * Initialize all required views
     */
    private void initializeViews(Context context) {
        // The layout is attached to this view, so the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_recorded_video_utility, this, true);
        mPlayButton = findViewById(R.id.view_recorded_util_btn_play);
        mStartTime = findViewById(R.id.view_recorded_util_textview_start_time);
        mEndTime = findViewById(R.id.view_recorded_util_textview_end_time);
        mReplayButton = findViewById(R.id.view_recorded_util_replay_clip);
        mSeekbar = findViewById(R.id.view_recorded_util_seekbar);
        mDownloadClip = findViewById(R.id.view_recorded_util_download_clip);
        // This must run after all views are found, because the state methods touch the play button
        // and the seekbar.
        configureButtonStripWithState(mState);
    }

    /**
     * Configure any button states
     *
     * @param state
     */
    private void configureButtonStripWithState(RecordedVideoUtilState state) {
        switch (state) {
            case play:
                updateButtonDrawablesForStatePlay();
                break;
            case pause:
                updateButtonDrawablesForStatePause();
                break;
            case enable:
                updateButtonDrawablesForStateEable();
                break;
            case disable:
                updateButtonDrawablesForStateDisable();
                break;
            // This branch can only be reached by a null state, and a switch on null throws before
            // it gets here.
            default:
                updateButtonDrawablesForStateDisable();
                break;
        }
    }

    /**
     * Update play button drawable for the play state
     */
    private void updateButtonDrawablesForStatePlay() {
        mPlayButton.setSelected(false);
    }

    /**
     * Update play button drawable for the pause state
     */
    private void updateButtonDrawablesForStatePause() {
        // Selected means paused. The selector drawable is expected to show the play icon while
        // selected.
        mPlayButton.setSelected(true);
    }

    /**
     * Update all button drawables and disable user interaction
     */
    public void updateButtonDrawablesForStateDisable() {
        setAlpha(STATE_DISABLE_ALPHA);
        mPlayButton.setEnabled(false);
        mSeekbar.setEnabled(false);
    }

    /**
     * Update all button drawables and enable user interaction
     */
    public void updateButtonDrawablesForStateEable() {
        setAlpha(STATE_ENABLE_ALPHA);
        mPlayButton.setEnabled(true);
        mSeekbar.setEnabled(true);
    }

    /**
     * Initialize button listeners
     */
    private void initializeListeners() {
        mPlayButton.setOnClickListener(view -> {
            // The click is read against the play button's selection, which only play and pause
            // change, so while playing it asks to pause and otherwise it asks to play.
            if (!mPlayButton.isSelected()) {
                if (mListener != null) {
                    mListener.onPauseButtonClick(view);
                }
            } else {
                if (mListener != null) {
                    mListener.onPlayButtonClick(view);
                }
            }
        });

        mReplayButton.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onReplayButtonClick(view);
            }
        });

        mDownloadClip.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onDownloadButtonClick(view);
            }
        });

        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snap progress down to a multiple of stepSize
                progress = progress / stepSize;
                if (mListener != null) {
                    // The value is rounded down to a step multiple. For example, progress 1234
                    // with step 5 reports 1230.
                    mListener.onProgressChanged(progress * stepSize, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    // This passes whether playback was running, so the listener can decide whether
                    // to resume after the seek.
                    mListener.onStopTrackingTouch(seekBar, RecordedVideoUtilState.play == mState);
                }
            }
        });

        // The touch is consumed so that taps on the strip's background do not reach views
        // underneath.
        setOnTouchListener((v, event) -> {
            // do nothing; avoid pass through;
            return true;
        });
    }
}
