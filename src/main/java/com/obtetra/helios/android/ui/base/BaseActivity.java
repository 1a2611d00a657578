/*
 * A base activity that gives each screen a dependency graph that survives configuration changes.
 * It keeps a static map from activity id to ConfigPersistentComponent, and the id is carried
 * through the saved instance state. It binds to SyncService from onStart to onStop, and listens
 * for forced-logout and sync broadcasts from onResume to onPause. The bind state, the service
 * messenger and the presenter hooks are shared with BasePresenter.
 */
package com.obtetra.helios.android.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.SyncService;
import com.obtetra.helios.android.data.SyncServiceBroadcastReceiver;
import com.obtetra.helios.android.injection.component.ActivityComponent;
import com.obtetra.helios.android.injection.component.ConfigPersistentComponent;
import com.obtetra.helios.android.injection.component.DaggerConfigPersistentComponent;
import com.obtetra.helios.android.injection.module.ActivityModule;
import com.obtetra.helios.android.ui.signin.SignInActivity;
import com.obtetra.helios.android.util.Constants;
import com.obtetra.helios.android.util.DeviceUtil;
import com.obtetra.helios.android.util.NotificationBannerManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import timber.log.Timber;

public class BaseActivity extends AppCompatActivity
    implements SyncServiceBroadcastReceiver.ResponseInterface,
        SyncServiceBroadcastReceiver.RequestInterface {
  private static final String KEY_ACTIVITY_ID = "KEY_ACTIVITY_ID";
  /**
   * Ids count up from 0 within one process. They go into the saved state so that a recreated
   * activity finds its old component.
   */
  private static final AtomicLong NEXT_ID = new AtomicLong(0);
  /**
   * A static map, so entries live as long as the process. Entries are added in onCreate and
   * removed in onDestroy.
   */
  private static final Map<Long, ConfigPersistentComponent> sComponentsMap = new HashMap<>();
  public static final int GOOGLE_PLAY_SERVICES_RESOLUTION_REQUEST = 8888;

  SyncService mSyncService;
  private BroadcastReceiver mReceiver;
  private BroadcastReceiver mSyncServiceReceiver = new SyncServiceBroadcastReceiver(this);

  @Inject DataManager mDataManager;

  private ActivityComponent mActivityComponent;
  private long mActivityId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Example: an activity given id 3 rotates. onSaveInstanceState stores 3, and onDestroy keeps
    // entry 3 because isChangingConfigurations() is true. The new instance reads 3 and takes the
    // reuse branch.
    mActivityId = savedInstanceState != null
      ? savedInstanceState.getLong(KEY_ACTIVITY_ID)
      : NEXT_ID.getAndIncrement();

    ConfigPersistentComponent configPersistentComponent;
    if (!sComponentsMap.containsKey(mActivityId)) {
      Timber.i("Creating new ConfigPersistentComponent Id=%d", mActivityId);
      configPersistentComponent = DaggerConfigPersistentComponent.builder()
          .applicationComponent(ObtetraBlueAndroidApplication.get(this).getComponent())
          .build();
      sComponentsMap.put(mActivityId, configPersistentComponent);
    } else {
      Timber.i("Reusing ConfigPersistentComponent Id=%d", mActivityId);
      configPersistentComponent = sComponentsMap.get(mActivityId);
    }

    // A new ActivityComponent is made for every instance, because ActivityModule holds this
    // activity. Subclasses must call super.onCreate before using activityComponent().
    mActivityComponent = configPersistentComponent.activityComponent(new ActivityModule(this));

    checkPlayServices(this);

    SyncService.startMe(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putLong(KEY_ACTIVITY_ID, mActivityId);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context with the locale chosen by DeviceUtil before any resources are loaded.
    super.attachBaseContext(DeviceUtil.setLocale(newBase));
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // re-apply the locale and restart the activity
    DeviceUtil.setLocale(this);
    // Restarts the activity so views and strings are rebuilt with the re-applied locale.
    this.recreate();
  }

  @Override
  protected void onDestroy() {
    // The entry is dropped only when the activity is really finishing. Without this, the map would
    // keep a component for every closed screen.
    if (!isChangingConfigurations()) {
      Timber.i("Clearing ConfigPersistentComponent Id=%d", mActivityId);

      sComponentsMap.remove(mActivityId);
    }

    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    ObtetraBlueAndroidApplication.flagForegrounded();

    // A new receiver is made on each resume; onPause unregisters it, so at most one is registered
    // at a time.
    mReceiver =
        new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            if (intent
                .getAction()
                .equalsIgnoreCase(Constants.LocalBroadcasts.ACTION_FORCE_LOGOUT.toString())) {
              // The outer activity's onLogout runs, so subclasses that override it change what a
              // forced logout does.
              BaseActivity.this.onLogout();
            }
          }
        };

    LocalBroadcastManager.getInstance(this)
        .registerReceiver(mReceiver, new IntentFilter(Constants.LocalBroadcasts.ACTION_FORCE_LOGOUT.toString()));

    LocalBroadcastManager.getInstance(this)
        .registerReceiver(
            mSyncServiceReceiver, SyncServiceBroadcastReceiver.getFilter());
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pending banners are cleared so they do not show over whatever screen comes next.
    NotificationBannerManager.getInstance().unRegisterNotificationBanner();
    NotificationBannerManager.getInstance().clearNotificationQueue();
    if (mReceiver != null) {
      LocalBroadcastManager.getInstance(this)
          .unregisterReceiver(mReceiver);
    }
    if (mSyncServiceReceiver != null) {
      LocalBroadcastManager.getInstance(this)
          .unregisterReceiver(mSyncServiceReceiver);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    // Binding happens here and unbinding in onStop, so an activity returning from stop is bound
    // again.
    bindToSyncService();
  }

  @Override
  protected void onStop() {
    super.onStop();

    // Pairs with bindToSyncService in onStart; the mBound check inside makes it harmless if no
    // bind happened.
    unbindFromSyncService();
  }

  public ActivityComponent activityComponent() {
    return mActivityComponent;
  }

  public void showError(String message, Throwable error) {
    DeviceUtil.showError(this, message, error);
  }

  public void showError(int resourcesId, Throwable error) {
    DeviceUtil.showError(this, resourcesId, error);
  }

  /**
   * Logout data handling always runs. Outside SignInActivity, finishAffinity closes this task's
   * activities and SignInActivity is started; on SignInActivity itself, nothing else happens.
   */
  public void onLogout() {
    mDataManager.handleLogoutSuccess();
    if (!(this instanceof SignInActivity)) {
      finishAffinity();
      finish();
      Intent loginIntent = new Intent(this, SignInActivity.class);
      startActivity(loginIntent);
    }
  }

  /**
   * Returns true only on SUCCESS. A dialog is shown only for errors the user can fix, and its
   * result comes back through onActivityResult under request code 8888.
   */
  private boolean checkPlayServices(AppCompatActivity activity) {
    GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
    int resultCode = instance.isGooglePlayServicesAvailable(this);
    if (resultCode != ConnectionResult.SUCCESS) {
      if (instance.isUserResolvableError(resultCode)) {
        instance.getErrorDialog(activity, resultCode, GOOGLE_PLAY_SERVICES_RESOLUTION_REQUEST)
            .show();
      }
      return false;
    }
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Only the Play Services request code is handled here; every other code goes to super, so
    // fragment results still arrive.
    switch (requestCode) {
      case GOOGLE_PLAY_SERVICES_RESOLUTION_REQUEST:
        if (resultCode == Activity.RESULT_OK) {
          onGooglePlayServicesResolutionSuccess(requestCode, resultCode, data);
        } else {
          onGooglePlayServicesResolutionFailure(requestCode, resultCode, data);
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Empty hook for subclasses; called when the Play Services dialog returns RESULT_OK.
   */
  public void onGooglePlayServicesResolutionSuccess(
      int requestCode, int resultCode, Intent data) {
  }

  /**
   * Empty hook for subclasses; called for any other result code from the Play Services dialog.
   */
  public void onGooglePlayServicesResolutionFailure(
      int requestCode, int resultCode, Intent data) {
  }

  //Messenger Implementation
  static Messenger mMessenger;
  /**
   * Filled only by mConnection_service, from the service's getHandler().
   */
  Handler mServiceHandler = null;

  /**
   * Sends the HELLO action with a bundle whose "data" key is "hello". A RemoteException is
   * printed, not rethrown.
   */
  public void testMessenger() {
    Bundle bundle = new Bundle();
    bundle.putString("data","hello");
    try {
      BasePresenter.sendActionToSyncService(SyncService.SyncServiceAction.HELLO, bundle);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  //local service implementation
  boolean mBound = false;

  /**
   * mBound is shared by both ServiceConnections and by unbindFromSyncService, so any of them can
   * change the answer.
   */
  public boolean amIBoundToSyncService() {
    return mBound;
  }

  public ServiceConnection mConnection_service = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName arg0, IBinder arg1) {
      // The cast works only when the service returns its local SyncBinder; any other binder throws
      // ClassCastException.
      SyncService.SyncBinder binder = (SyncService.SyncBinder) arg1;
      mSyncService = binder.getService();
      mServiceHandler = mSyncService.getHandler();
      mBound = true;
      BasePresenter.onSyncServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
      mBound = false;
      BasePresenter.onSyncServiceDisconnected();
    }
  };

  /**
   * BIND_AUTO_CREATE starts SyncService if it is not running. The guard stops a second bind while
   * already bound.
   */
  public void bindToSyncService() {
      Timber.e("bindToSyncService");
      if (!amIBoundToSyncService()) {
        bindService(
            new Intent(BaseActivity.this, SyncService.class),
            mConnection_messenger,
            Context.BIND_AUTO_CREATE);
      }
  }

  /**
   * mBound is cleared here because Android does not call onServiceDisconnected after an explicit
   * unbindService.
   */
  public void unbindFromSyncService() {
    if (amIBoundToSyncService()) {
      unbindService(mConnection_messenger);
      mBound = false;
    }
  }
  //End service implementation


  //Begin messenger stuff
  public ServiceConnection mConnection_messenger =
      new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
          // The Messenger wraps the service's binder. It is static, so every BaseActivity instance
          // shares the latest one.
          mMessenger = new Messenger(service);
          mBound = true;
          BasePresenter.onSyncServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
          // Reached when the service process dies or the connection drops; resetting mBound lets
          // the next onStart bind again.
          mMessenger = null;
          BasePresenter.onSyncServiceDisconnected();
          mBound = false;
        }
      };

  /**
   * Forwards to BasePresenter; a RemoteException goes back to the caller unhandled.
   */
  @Override
  public void sendAction(SyncService.SyncServiceAction action, Bundle bundle) throws RemoteException {
    BasePresenter.sendActionToSyncService(action, bundle);
  }

  /**
   * No action by default; subclasses override it to handle alarm details.
   */
  @Override
  public void onAlarmDetailAvailable(String detailMessage) {

  }

  /**
   * No action by default; sync errors are ignored unless a subclass overrides this.
   */
  @Override
  public void onFetchError(SyncService.SyncServiceAction action, Bundle error) {

  }


  /**
   * Returns the activity itself as a Context, for code that needs one through this type.
   */
  public Context getContext() {
    return this;
  }
}
