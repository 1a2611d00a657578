package com.obtetra.helios.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Override the AppCompatEditText to hide the keyboard and clear focus when the back button is
 * pressed, before the IME handles it.
 */

public class HeliosEditText extends AppCompatEditText {

    public HeliosEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HeliosEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeliosEditText(Context context) {
        super(context);
    }

    /**
     * Returning true consumes back before the IME sees it, so one press closes the keyboard and
     * clears focus. Other keys get the default pre-IME handling.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            DeviceUtil.dismissKeyboard(getContext(), this);
            this.clearFocus();
            return true;
        } else {
            return super.onKeyPreIme(keyCode, event);
        }
    }
}
