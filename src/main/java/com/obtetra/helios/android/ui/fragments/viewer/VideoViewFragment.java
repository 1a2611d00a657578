/*
 * Base fragment for video screens that binds its views with Butter Knife and saves a snapshot of
 * the current frame. Subclasses supply the frame bitmap, its rotation and the camera name.
 * saveSnapshot rotates the bitmap when needed, saves it, then has the host show the shutter and
 * shows a confirmation. Without the storage write permission it instead asks the host to keep
 * streaming and requests that permission.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.util.DeviceUtil;
import com.obtetra.helios.android.ui.viewer.ViewerPresenter;
import com.google.android.material.snackbar.Snackbar;

import timber.log.Timber;

public abstract class VideoViewFragment extends BaseFragment {

    /**
     * Shared text styles for subclasses, created once per fragment instance.
     */
    public final StyleSpan normalSpan = new StyleSpan(Typeface.NORMAL);
    public final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
    public final StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);
    public final StyleSpan boldItalicSpan = new StyleSpan(Typeface.BOLD_ITALIC);
    public final ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(0xFF005DAA);

    private static final String TAKE_SNAPSHOT_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding after the base class inflates the root view fills the annotated fields of the
        // concrete subclass, so they are null until onCreateView has run.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    protected void saveSnapshot() {
        if (DeviceUtil.isPermissionGranted(ObtetraBlueAndroidApplication.getContext(), TAKE_SNAPSHOT_PERMISSION)) {
            try {
                final float rotation = getRotation();
                final Bitmap bitmap = getBitmap();
                // getRotation's int is widened to float here; 90, for example, yields a copy with
                // width and height swapped. A rotation of 0 or a null bitmap saves the original
                // unchanged, so a null bitmap reaches DeviceUtil.saveSnapshot as is.
                if (rotation != 0.0f && null != bitmap) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    DeviceUtil.saveSnapshot(getCameraName(), getActivity(), rotatedBitmap);
                    rotatedBitmap.recycle();
                } else {
                    DeviceUtil.saveSnapshot(getCameraName(), getActivity(), bitmap);
                }
                // The rotated copy and the source are both recycled after saving, so getBitmap
                // must not return a bitmap that is still in use elsewhere.
                if (null != bitmap) {
                    bitmap.recycle();
                }
                sendFragmentCommand(BaseFragment.FragmentCommand.SHOW_SHUTTER_VIEW);
                final Snackbar snackbar = Snackbar.make(getView(), R.string.snapshot_saved, Snackbar.LENGTH_SHORT);
                snackbar.show();

            } catch (Exception e) {
                Timber.w("Take snapshot failed. exception:w: %s", e.getLocalizedMessage());
            }
        } else {
            // No snapshot is taken in this branch; the request code identifies the permission
            // result when it comes back.
            sendFragmentCommand(BaseFragment.FragmentCommand.SET_FLAG_KEEP_STREAMING, true);
            requestPermissions(new String[]{TAKE_SNAPSHOT_PERMISSION}, ViewerPresenter.TAKE_SNAPSHOT_PERMISSION_REQUEST);
        }
    }

    public abstract String getCameraName();

    public abstract Bitmap getBitmap();

    public abstract int getRotation();
}
