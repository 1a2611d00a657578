/*
 * Base for the app's fragments: it gives each fragment a dependency-injection component that
 * survives configuration changes, a main-thread command queue, and a link to the sync service. In
 * onCreate a numeric id, either restored from saved state or taken from a shared counter, selects
 * or builds a ConfigPersistentComponent in a static map, and onDestroy drops that entry unless the
 * activity is only changing configuration. Commands travel as Handler messages whose what is the
 * enum ordinal and come back through handleMessage to handleFragmentCommand, which subclasses
 * override. Sync broadcasts reach the ResponseInterface hooks only between onResume and onPause,
 * while outgoing actions go through the host activity captured in onAttach.
 */
package com.obtetra.helios.android.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.SyncService;
import com.obtetra.helios.android.data.SyncServiceBroadcastReceiver;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.injection.component.ConfigPersistentComponent;
import com.obtetra.helios.android.injection.component.DaggerConfigPersistentComponent;
import com.obtetra.helios.android.injection.component.FragmentComponent;
import com.obtetra.helios.android.injection.module.FragmentModule;
import com.obtetra.helios.android.ui.fragments.viewer.BottomTimeSheet;
import com.obtetra.helios.android.ui.fragments.viewer.BottomTimeSheetPair;
import com.obtetra.helios.android.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public abstract class BaseFragment extends Fragment implements Handler.Callback, SyncServiceBroadcastReceiver.ResponseInterface {
    public static final int CHOOSE_ORG = 11;
    public static final int ORG_SELECTED = 111;
    public static final int CHOOSE_LANGUAGE = 22;
    public static final int LANGUAGE_SELECTED = 222;
    public static final int CHOOSE_REGION = 33;
    public static final int REGION_SELECTED = 333;

    public enum FragmentCommand {
        SET_FLAG_KEEP_STREAMING,
        TAKE_SNAPSHOT,
        SAVE_VIDEO,
        SHOW_SHUTTER_VIEW,
        UPDATE_PROGRESS,
        GATHER_STATE,
        RELEASE_PLAYER,
        SEND_AUDIO_DATA,
        SEND_AUDIO_END,
        SET_PTZ_MODE,
        HIDE_PLAYER_CONTROL;

        /**
         * Filled on the first fromInt call so that values(), which returns a new array each time,
         * is not copied for every message; it is never reset.
         */
        private static FragmentCommand[] cachedValues = null;

        /**
         * Turns a Message.what back into its command; an ordinal outside 0..10 throws
         * ArrayIndexOutOfBoundsException, so only values written by the send methods below should
         * reach it.
         */
        public static FragmentCommand fromInt(int ordinal) {
            if (cachedValues == null) {
                cachedValues = values();
            }

            return cachedValues[ordinal];
        }
    }

    private static final String KEY_FRAGMENT_ID = "KEY_FRAGMENT_ID";
    /**
     * Shared id source for fragments created without saved state: the first gets 0, the next 1,
     * and so on.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(0);
    /**
     * Keyed by fragment id so that a recreated fragment finds the component built before the
     * configuration change; it is a plain HashMap and is touched only from lifecycle callbacks on
     * the main thread.
     */
    private static final Map<Long, ConfigPersistentComponent> sComponentsMap = new HashMap<>();

    /**
     * Bound to the main looper with this fragment as callback, so every command and posted
     * runnable runs on the UI thread.
     */
    protected Handler mAppHandler = new Handler(Looper.getMainLooper(), this);

    private FragmentComponent mFragmentComponent;
    private long mFragmentId;

    private BroadcastReceiver mSyncServiceReceiver = new SyncServiceBroadcastReceiver(this);

    /**
     * Host activity, set in onAttach; sendAction depends on it.
     */
    private SyncServiceBroadcastReceiver.RequestInterface mCallback;

    public abstract BasePresenter<? extends MvpView> getPresenter();

    // To be implemented by derives.
    // Return 0 ID in order to programmatically create layout
    public abstract int getLayoutResourceId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored fragment keeps its old id, which lets the lookup below reuse the component; a
        // new fragment takes the next counter value.
        mFragmentId = savedInstanceState != null ?
                savedInstanceState.getLong(KEY_FRAGMENT_ID) : NEXT_ID.getAndIncrement();

        ConfigPersistentComponent configPersistentComponent;
        // The component is built once per id from the application's component; later calls with
        // the same id reuse it and only create a new FragmentComponent bound to this instance.
        if (!sComponentsMap.containsKey(mFragmentId)) {
            configPersistentComponent = DaggerConfigPersistentComponent.builder()
                    .applicationComponent(ObtetraBlueAndroidApplication.get(getActivity()).getComponent())
                    .build();
            sComponentsMap.put(mFragmentId, configPersistentComponent);
        } else {
            Timber.i("Reusing ConfigPersistentComponent Id=%d", mFragmentId);
            configPersistentComponent = sComponentsMap.get(mFragmentId);
        }
        mFragmentComponent = configPersistentComponent.fragmentComponent(new FragmentModule(this));

        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate; without it a recreated fragment would get a new id
        // and so a new component.
        outState.putLong(KEY_FRAGMENT_ID, mFragmentId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Broadcasts are received only while the fragment is resumed, matching the registration in
        // onResume.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mSyncServiceReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mSyncServiceReceiver, SyncServiceBroadcastReceiver.getFilter());
    }

    @Override
    public void onDestroy() {
        // Only a real teardown releases the cached component; during a configuration change the
        // entry stays for the recreated fragment.
        if (!getActivity().isChangingConfigurations()) {
            Timber.i("Clearing ConfigPersistentComponent Id=%d", mFragmentId);
            sComponentsMap.remove(mFragmentId);
        }

        // NOTE: Remove all loose ends before we finally destroy the fragment.
        mAppHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, so it is null while detached; showError and the broadcast
        // manager calls use this context.
        return getActivity();
    }

    /**
     * The default handles nothing; returning false makes Handler fall through to its own
     * handleMessage, which does nothing for a plain Handler.
     */
    public boolean handleFragmentCommand(FragmentCommand cmd, int arg1, int arg2, Object obj) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        if (getLayoutResourceId() != 0) {
            // Inflated without a parent, so layout params on the XML root are ignored; the
            // fragment manager attaches the view to its container.
            v = inflater.inflate(getLayoutResourceId(), null, false);
        } else {
            // A layout id of 0 yields an empty full-size LinearLayoutCompat that subclasses fill
            // in code.
            v = new LinearLayoutCompat(inflater.getContext());
            v.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT));
        }
        return v;
    }

    @Override
    public void onFetchError(SyncService.SyncServiceAction action, Bundle errorData) {

    }

    @Override
    public void onAlarmDetailAvailable(String alarm) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Fails at attach time: a host that does not implement RequestInterface causes a
            // ClassCastException with a clearer message.
            mCallback = (SyncServiceBroadcastReceiver.RequestInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement SyncServiceReceiver.RequestInterface");
        }
    }

    public FragmentComponent fragmentComponent() {
        return mFragmentComponent;
    }

    public void showError(String message, Throwable t) {
        DeviceUtil.showError(getContext(), message, t);
    }

    public void showError(int resId, Throwable t) {
        DeviceUtil.showError(getContext(), resId, t);
    }

    /**
     * Queued on the same handler, so onDestroy cancels these too.
     */
    public void postDelayed(Runnable r, int delayInMs) {
        mAppHandler.postDelayed(r, delayInMs);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return handleFragmentCommand(FragmentCommand.fromInt(msg.what), msg.arg1, msg.arg2, msg.obj);
    }

    public void sendFragmentCommandDelayed(final FragmentCommand command, final int delayInMs) {
        sendFragmentCommandDelayed(command, 0, 0, delayInMs);
    }

    public void sendFragmentCommand(final FragmentCommand command) {
        sendFragmentCommand(command, 0, 0, null);
    }

    public void sendFragmentCommand(final FragmentCommand command, boolean arg1) {
        // true becomes arg1 = 1, false becomes 0.
        sendFragmentCommand(command, arg1 ? 1 : 0, 0, null);
    }

    public void sendFragmentCommandDelayed(final FragmentCommand command, final int arg1, final int arg2, final int delayInMs) {
        // obtain(handler) returns a pooled Message already targeted at mAppHandler; this delayed
        // variant never sets obj.
        Message msg = Message.obtain(mAppHandler);
        // Encoding by ordinal makes the enum order the contract between sending and handleMessage.
        msg.what = command.ordinal();
        msg.arg1 = arg1;
        msg.arg2 = arg2;

        mAppHandler.sendMessageDelayed(msg, delayInMs);
    }

    public void sendFragmentCommand(final FragmentCommand command, final int arg1, final int arg2, final Object obj) {
        Message msg = Message.obtain(mAppHandler);
        msg.what = command.ordinal();
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;

        mAppHandler.sendMessage(msg);
    }

    /**
     * Shows a bottom sheet of disarm durations, asks the data manager to disarm the camera for the
     * chosen time, and after the request completes refetches the camera into the caller's
     * subscriber.
     */
    public void disarmCamera(final String cameraId, final String tenantId, Subscriber<Camera> refreshCameraSubscriber) {
        final ArrayList<BottomTimeSheetPair> list = new ArrayList<>();
        list.add(new BottomTimeSheetPair(R.drawable.ic_thirty_minutes, "30 minutes"));
        list.add(new BottomTimeSheetPair(R.drawable.ic_one_hour, "1 Hour"));
        list.add(new BottomTimeSheetPair(R.drawable.ic_two_hour, "2 hours"));
        list.add(new BottomTimeSheetPair(R.drawable.ic_indefinitely, "Indefinitely"));

        BottomTimeSheet timeSheet = BottomTimeSheet.createDialogFragment(
                list,
                R.string.timeframe_to_disarm,
                0, new BottomTimeSheet.OnSelectedListener() {
                    @Override
                    public void onItemClick(int position, int image, String text) {
                        // The 300-second fallback applies only if the clicked image matches none
                        // of the four icons; otherwise 30 minutes gives 1800, one hour 3600, two
                        // hours 7200 and the last option 999999 * 60 = 59,999,940 seconds.
                        int timeInSeconds = 5 * 60;
                        if (image == R.drawable.ic_thirty_minutes) {
                            timeInSeconds = 30 * 60;
                        }
                        if (image == R.drawable.ic_one_hour) {
                            timeInSeconds = 60 * 60;
                        }
                        if (image == R.drawable.ic_two_hour) {
                            timeInSeconds = 60 * 60 * 2;
                        }
                        if (image == R.drawable.ic_indefinitely) {
                            timeInSeconds = 999999 * 60;
                        }
                        // With no presenter the click is ignored and nothing is sent.
                        if (getPresenter() != null) {
                            getPresenter().getDataManager().disarmCamera(cameraId, tenantId, timeInSeconds)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(response -> {
                                        // Only status codes 200 to 299 count as success; any other
                                        // code is shown as an error.
                                        if (response.code() >= 300 || response.code() < 200) {
                                            BaseFragment.this.showError(R.string.disarm_camera_error, new Throwable("Not allowed"));
                                        }
                                    }, e -> {
                                        // A failed request ends in onError rather than completion,
                                        // so the camera is not refetched.
                                        showError(R.string.disarm_camera_error, e);
                                    }, () -> {
                                        // The refreshed camera is delivered to the caller's
                                        // subscriber on the main thread after being fetched on the
                                        // io scheduler.
                                        getPresenter().getDataManager().fetchCamera(cameraId, tenantId)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(refreshCameraSubscriber);
                                    });
                        }
                    }

                    @Override
                    public void onHeaderAction() {

                    }
                }
        );
        timeSheet.show(getFragmentManager(), "TimeSheet");
    }


    /**
     * Must be called while attached, since mCallback is set only in onAttach; any RemoteException
     * from the host propagates to the caller.
     */
    public void sendAction(final SyncService.SyncServiceAction action, final Bundle data) throws RemoteException {
        mCallback.sendAction(action, data);

    }
}
