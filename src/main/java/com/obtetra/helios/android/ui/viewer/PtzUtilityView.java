/*
 * Bar of Ptz action buttons: the constructor inflates the ptz_action_button_bar layout into this
 * view, binds buttons and their containers with ButterKnife, and then init gives each button a
 * click handler that forwards to the Listener from setListener. Visibility is toggled on each
 * button's container, and most enable methods act on both the container and the button. Clicks
 * before a listener is set are dropped, and touches reaching the bar itself are consumed. Setup
 * needs an AttributeSet; without one nothing is inflated or bound.
 */
package com.obtetra.helios.android.ui.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;

public class PtzUtilityView extends LinearLayout {

    /**
     * Null until setListener; every click handler checks it before forwarding.
     */
    private Listener mListener;
    private Context mContext;

    /**
     * Each button but close is paired with a RelativeLayout container; hiding the container also
     * hides the button inside it.
     */
    @BindView(R.id.btn_ptz_zoom_in)
    ImageButton mPtzZoomInButton;
    @BindView(R.id.btn_ptz_zoom_in_container)
    RelativeLayout mPtzZoomInButtonContainer;
    @BindView(R.id.btn_ptz_zoom_1x)
    ImageButton mPtzZoom1xButton;
    @BindView(R.id.btn_ptz_zoom_1x_container)
    RelativeLayout mPtzZoom1xButtonContainer;
    @BindView(R.id.btn_ptz_tour)
    ImageButton mPtzTourButton;
    @BindView(R.id.btn_ptz_tour_container)
    RelativeLayout mPtzTourButtonContainer;
    @BindView(R.id.btn_camera_zoom_out)
    ImageButton mPtzZoomOutButton;
    @BindView(R.id.btn_camera_zoom_out_container)
    RelativeLayout mPtzZoomOutButtonContainer;
    @BindView(R.id.btn_ptz_preset)
    ImageButton mPtzPresetButton;
    @BindView(R.id.btn_ptz_preset_container)
    RelativeLayout mPtzPresetButtonContainer;
    @BindView(R.id.btn_ptz_close)
    ImageButton mPtzCloseButton;
    @BindView(R.id.btn_ptz_focus)
    ImageButton mPtzFocusButton;
    @BindView(R.id.btn_ptz_focus_container)
    RelativeLayout mPtzFocusButtonContainer;
    @BindView(R.id.btn_ptz_goto_home)
    ImageButton mPtzGotoHomeButton;
    @BindView(R.id.btn_ptz_goto_home_container)
    RelativeLayout mPtzGotoHomeButtonContainer;

    public interface Listener {
        void onPtzZoomInButtonClicked();

        void onPtzZoom1xButtonClicked();

        void onPtzToursButtonClicked();

        void onPtzPresetButtonClicked();

        void onPtzZoomOutButtonClicked();

        void onPtzCloseButtonClicked();

        void onPtzFocusButtonClicked();

        void onPtzGotoHomeButtonClicked();
    }

    public PtzUtilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attrs the layout is never inflated and every bound field stays null, so the show
        // and enable methods must not be called on such an instance.
        if (attrs == null) {
            return;
        }
        // Inflate must precede bind, and bind must precede init, since init uses the bound
        // buttons.
        LayoutInflater.from(context).inflate(R.layout.ptz_action_button_bar, this, true);
        ButterKnife.bind(this);

        init(context);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    // Show or hide buttons
    public void showPtzZoomInButton(boolean isVisible) {
        // GONE rather than INVISIBLE, so the bar lays out as if the button were absent.
        mPtzZoomInButtonContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void enablePtzZoomInButton(boolean isEnabled) {
        // Both layers are set, so neither the container nor the button reacts while disabled.
        mPtzZoomInButtonContainer.setEnabled(isEnabled);
        mPtzZoomInButton.setEnabled(isEnabled);
    }

    public void showPtzZoom1xButton(boolean isVisible) {
        mPtzZoom1xButtonContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void enablePtzZoom1xButton(boolean isEnabled) {
        mPtzZoom1xButtonContainer.setEnabled(isEnabled);
        mPtzZoom1xButton.setEnabled(isEnabled);
    }

    public void showPtzFocusButton(boolean isVisible) {
        mPtzFocusButtonContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void enablePtzFocusButton(boolean isEnabled) {
        mPtzFocusButtonContainer.setEnabled(isEnabled);
        mPtzFocusButton.setEnabled(isEnabled);
    }

    public void showPtzGotoHomeButton(boolean isVisible) {
        mPtzGotoHomeButtonContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void enablePtzGotoHomeButton(boolean isEnabled) {
        mPtzGotoHomeButtonContainer.setEnabled(isEnabled);
        mPtzGotoHomeButton.setEnabled(isEnabled);
    }

    public void showPtzToursButton(boolean isVisible) {
        mPtzTourButtonContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void enablePtzToursButton(boolean isEnabled) {
        mPtzTourButtonContainer.setEnabled(isEnabled);
        mPtzTourButton.setEnabled(isEnabled);
    }

    public void showCameraZoomOutButton(boolean isVisible) {
        mPtzZoomOutButtonContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void enableCameraZoomOutButton(boolean isEnabled) {
        mPtzZoomOutButtonContainer.setEnabled(isEnabled);
        mPtzZoomOutButton.setEnabled(isEnabled);
    }

    public void showPtzPresetButton(boolean isVisible) {
        mPtzPresetButtonContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void enablePtzPresetButton(boolean isEnabled) {
        // Only the button changes here; this class never changes the preset container's enabled
        // state.
        mPtzPresetButton.setEnabled(isEnabled);
    }

    // Consumes touch events so they do not reach views underneath
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Buttons get their touches first; only touches they do not take end here.
        return true;
    }

    private void init(Context context) {
        // Handlers are attached first; the focus button is hidden last, so callers must call
        // showPtzFocusButton(true) to reveal it.
        initPtzToursButton();
        initPtzGotoHomeButton();
        initPtzPresetButton();
        initPtzCloseButton();
        initPtzFocusButton();
        initPtzZoom1xButton();
        initPtzZoomInButton();
        initPtzZoomOutButton();

        // Focus button starts hidden
        showPtzFocusButton(false);

        this.mContext = context;
    }

    private void initPtzZoomInButton() {
        // The lambda reads mListener at click time, so a listener set after init still receives
        // clicks.
        mPtzZoomInButton.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onPtzZoomInButtonClicked();
            }
        });
        enablePtzZoomInButton(true);
    }

    private void initPtzToursButton() {
        mPtzTourButton.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onPtzToursButtonClicked();
            }
        });
        enablePtzToursButton(true);
    }

    private void initPtzPresetButton() {
        mPtzPresetButton.setOnClickListener(view -> {
            // This handler also checks the button's enabled state before forwarding.
            if (mListener != null && mPtzPresetButton.isEnabled()) {
                mListener.onPtzPresetButtonClicked();
            }
        });
        enablePtzPresetButton(true);
    }

    private void initPtzZoomOutButton() {
        mPtzZoomOutButton.setOnClickListener(view -> {
            if (mListener != null && mPtzZoomOutButton.isEnabled()) {
                mListener.onPtzZoomOutButtonClicked();
            }
        });
        enableCameraZoomOutButton(true);
    }

    private void initPtzZoom1xButton() {
        mPtzZoom1xButton.setOnClickListener(view -> {
            if (mListener != null && mPtzZoom1xButton.isEnabled()) {
                mListener.onPtzZoom1xButtonClicked();
            }
        });
        enablePtzPresetButton(true);
    }

    private void initPtzFocusButton() {
        mPtzFocusButton.setOnClickListener(view -> {
            if (mListener != null && mPtzFocusButton.isEnabled()) {
                mListener.onPtzFocusButtonClicked();
            }
        });
        enablePtzPresetButton(true);
    }

    private void initPtzGotoHomeButton() {
        mPtzGotoHomeButton.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onPtzGotoHomeButtonClicked();
            }
        });
        enablePtzGotoHomeButton(true);
    }

    private void initPtzCloseButton() {
        mPtzCloseButton.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onPtzCloseButtonClicked();
            }
        });
        // Close has no container, so only the button itself is enabled.
        mPtzCloseButton.setEnabled(true);
    }
}
