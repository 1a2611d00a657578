/*
 * Builds and holds the presenters and list adapters that the app's activities and fragments
 * receive, drawing DataManager, RxEventBus and Application from a parent ApplicationComponent. A
 * Builder takes that parent, and the constructor calls initialize to wire one Provider per
 * presenter or adapter. Each of those presenter and adapter providers is wrapped in DoubleCheck,
 * so the object is created on its first request and then reused for the life of this component.
 * Activity and fragment subcomponents are inner classes that read the enclosing providers, so
 * every screen injected through one instance shares those presenters and adapters.
 * DevicesPresenter and DeviceDetailPresenter are the exceptions and are built new for each
 * injection.
 */
package com.obtetra.helios.android.injection.component;

import android.app.Application;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.injection.module.ActivityModule;
import com.obtetra.helios.android.injection.module.FragmentModule;
import com.obtetra.helios.android.ui.base.BaseActivity_MembersInjector;
import com.obtetra.helios.android.ui.fragments.alarms.AlarmListAdapter;
import com.obtetra.helios.android.ui.fragments.alarms.AlarmListAdapter_Factory;
import com.obtetra.helios.android.ui.fragments.alarms.AlarmsFragment;
import com.obtetra.helios.android.ui.fragments.alarms.AlarmsFragment_MembersInjector;
import com.obtetra.helios.android.ui.fragments.alarms.AlarmsPresenter;
import com.obtetra.helios.android.ui.fragments.alarms.AlarmsPresenter_Factory;
import com.obtetra.helios.android.ui.fragments.deviceDetail.DeviceDetailFragment;
import com.obtetra.helios.android.ui.fragments.deviceDetail.DeviceDetailFragment_MembersInjector;
import com.obtetra.helios.android.ui.fragments.deviceDetail.DeviceDetailPresenter;
import com.obtetra.helios.android.ui.fragments.deviceDetail.DeviceDetailPresenter_Factory;
import com.obtetra.helios.android.ui.fragments.devices.DevicesFragment;
import com.obtetra.helios.android.ui.fragments.devices.DevicesFragment_MembersInjector;
import com.obtetra.helios.android.ui.fragments.devices.DevicesListAdapter;
import com.obtetra.helios.android.ui.fragments.devices.DevicesListAdapter_Factory;
import com.obtetra.helios.android.ui.fragments.devices.DevicesPresenter;
import com.obtetra.helios.android.ui.fragments.devices.DevicesPresenter_Factory;
import com.obtetra.helios.android.ui.fragments.favorites.FavoritesFragment;
import com.obtetra.helios.android.ui.fragments.favorites.FavoritesFragment_MembersInjector;
import com.obtetra.helios.android.ui.fragments.favorites.FavoritesPresenter;
import com.obtetra.helios.android.ui.fragments.favorites.FavoritesPresenter_Factory;
import com.obtetra.helios.android.ui.fragments.more.ChooseLanguageActivity;
import com.obtetra.helios.android.ui.fragments.more.ChooseLanguageActivity_MembersInjector;
import com.obtetra.helios.android.ui.fragments.more.ChooseLanguagePresenter;
import com.obtetra.helios.android.ui.fragments.more.ChooseLanguagePresenter_Factory;
import com.obtetra.helios.android.ui.fragments.more.MoreFragment;
import com.obtetra.helios.android.ui.fragments.more.MoreFragment_MembersInjector;
import com.obtetra.helios.android.ui.fragments.more.MorePresenter;
import com.obtetra.helios.android.ui.fragments.more.MorePresenter_Factory;
import com.obtetra.helios.android.ui.fragments.more.org.ChooseOrgActivity;
import com.obtetra.helios.android.ui.fragments.more.org.ChooseOrgActivity_MembersInjector;
import com.obtetra.helios.android.ui.fragments.more.org.ChooseOrgPresenter;
import com.obtetra.helios.android.ui.fragments.more.org.ChooseOrgPresenter_Factory;
import com.obtetra.helios.android.ui.fragments.sites.SitesFragment;
import com.obtetra.helios.android.ui.fragments.sites.SitesFragment_MembersInjector;
import com.obtetra.helios.android.ui.fragments.sites.SitesListAdapter;
import com.obtetra.helios.android.ui.fragments.sites.SitesListAdapter_Factory;
import com.obtetra.helios.android.ui.fragments.sites.SitesPresenter;
import com.obtetra.helios.android.ui.fragments.sites.SitesPresenter_Factory;
import com.obtetra.helios.android.ui.fragments.subscribers.SubscribersFragment;
import com.obtetra.helios.android.ui.fragments.subscribers.SubscribersFragment_MembersInjector;
import com.obtetra.helios.android.ui.fragments.subscribers.SubscribersListAdapter;
import com.obtetra.helios.android.ui.fragments.subscribers.SubscribersListAdapter_Factory;
import com.obtetra.helios.android.ui.fragments.subscribers.SubscribersPresenter;
import com.obtetra.helios.android.ui.fragments.subscribers.SubscribersPresenter_Factory;
import com.obtetra.helios.android.ui.fragments.viewer.HealthFragment;
import com.obtetra.helios.android.ui.fragments.viewer.HealthFragment_MembersInjector;
import com.obtetra.helios.android.ui.fragments.viewer.HealthPresenter;
import com.obtetra.helios.android.ui.fragments.viewer.HealthPresenter_Factory;
import com.obtetra.helios.android.ui.fragments.viewer.LiveViewFragment;
import com.obtetra.helios.android.ui.fragments.viewer.LiveViewFragment_MembersInjector;
import com.obtetra.helios.android.ui.fragments.viewer.LiveViewPresenter;
import com.obtetra.helios.android.ui.fragments.viewer.LiveViewPresenter_Factory;
import com.obtetra.helios.android.ui.fragments.viewer.RecordedStreamFragment;
import com.obtetra.helios.android.ui.fragments.viewer.RecordedStreamFragment_MembersInjector;
import com.obtetra.helios.android.ui.fragments.viewer.RecordedStreamPresenter;
import com.obtetra.helios.android.ui.fragments.viewer.RecordedStreamPresenter_Factory;
import com.obtetra.helios.android.ui.main.MainActivity;
import com.obtetra.helios.android.ui.main.MainActivity_MembersInjector;
import com.obtetra.helios.android.ui.main.MainPresenter;
import com.obtetra.helios.android.ui.main.MainPresenter_Factory;
import com.obtetra.helios.android.ui.poe.PoeManagementActivity;
import com.obtetra.helios.android.ui.poe.PoeManagementActivity_MembersInjector;
import com.obtetra.helios.android.ui.poe.PoeManagementPresenter;
import com.obtetra.helios.android.ui.poe.PoeManagementPresenter_Factory;
import com.obtetra.helios.android.ui.poe.PoePortManagementActivity;
import com.obtetra.helios.android.ui.poe.PoePortManagementActivity_MembersInjector;
import com.obtetra.helios.android.ui.poe.PoePortManagementPresenter;
import com.obtetra.helios.android.ui.poe.PoePortManagementPresenter_Factory;
import com.obtetra.helios.android.ui.poe.PortListAdapter;
import com.obtetra.helios.android.ui.poe.PortListAdapter_Factory;
import com.obtetra.helios.android.ui.review.ActivityListAdapter;
import com.obtetra.helios.android.ui.review.ActivityListAdapter_Factory;
import com.obtetra.helios.android.ui.review.ReviewActivity;
import com.obtetra.helios.android.ui.review.ReviewActivity_MembersInjector;
import com.obtetra.helios.android.ui.review.ReviewPresenter;
import com.obtetra.helios.android.ui.review.ReviewPresenter_Factory;
import com.obtetra.helios.android.ui.signin.ChooseRegionActivity;
import com.obtetra.helios.android.ui.signin.ChooseRegionActivity_MembersInjector;
import com.obtetra.helios.android.ui.signin.ChooseRegionPresenter;
import com.obtetra.helios.android.ui.signin.ChooseRegionPresenter_Factory;
import com.obtetra.helios.android.ui.signin.SignInActivity;
import com.obtetra.helios.android.ui.signin.SignInActivity_MembersInjector;
import com.obtetra.helios.android.ui.signin.SignInPresenter;
import com.obtetra.helios.android.ui.signin.SignInPresenter_Factory;
import com.obtetra.helios.android.ui.viewer.ViewerActivity;
import com.obtetra.helios.android.ui.viewer.ViewerActivity_MembersInjector;
import com.obtetra.helios.android.ui.viewer.ViewerPresenter;
import com.obtetra.helios.android.ui.viewer.ViewerPresenter_Factory;
import com.obtetra.helios.android.util.DialogFragmentRadio;
import com.obtetra.helios.android.util.RxEventBus;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * One instance of this class is the sharing boundary. Two instances built from the same
 * ApplicationComponent keep separate cached presenters and adapters, while DataManager, RxEventBus
 * and Application are whatever the parent returns.
 */
public final class DaggerConfigPersistentComponent implements ConfigPersistentComponent {
  /**
   * Unscoped bridge to the parent: every get() asks applicationComponent.dataManager() again, so
   * any caching of DataManager happens in the parent, not here. It must be assigned before any
   * factory that takes it.
   */
  private Provider<DataManager> dataManagerProvider;

  /**
   * The same kind of unscoped bridge for RxEventBus, passed to the factories that also take an
   * event bus, such as MainPresenter, SitesPresenter, SitesListAdapter and SubscribersListAdapter.
   */
  private Provider<RxEventBus> eventBusProvider;

  /**
   * From here down, each presenter or adapter field holds a DoubleCheck wrapper once initialize
   * runs. The first get() builds the object, and later calls from any activity or fragment return
   * that same instance.
   */
  private Provider<MainPresenter> mainPresenterProvider;

  private Provider<SignInPresenter> signInPresenterProvider;

  private Provider<ViewerPresenter> viewerPresenterProvider;

  /**
   * Bridge for Application, passed only to the AlarmListAdapter and PortListAdapter factories.
   */
  private Provider<Application> applicationProvider;

  /**
   * The single cached AlarmListAdapter is handed both to AlarmsFragment and, as its notification
   * list adapter, to ViewerActivity.
   */
  private Provider<AlarmListAdapter> alarmListAdapterProvider;

  private Provider<ReviewPresenter> reviewPresenterProvider;

  private Provider<ActivityListAdapter> activityListAdapterProvider;

  private Provider<ChooseOrgPresenter> chooseOrgPresenterProvider;

  private Provider<ChooseRegionPresenter> chooseRegionPresenterProvider;

  private Provider<ChooseLanguagePresenter> chooseLanguagePresenterProvider;

  private Provider<PoeManagementPresenter> poeManagementPresenterProvider;

  private Provider<PortListAdapter> portListAdapterProvider;

  private Provider<PoePortManagementPresenter> poePortManagementPresenterProvider;

  private Provider<AlarmsPresenter> alarmsPresenterProvider;

  private Provider<RecordedStreamPresenter> recordedStreamPresenterProvider;

  private Provider<MorePresenter> morePresenterProvider;

  private Provider<LiveViewPresenter> liveViewPresenterProvider;

  private Provider<SitesPresenter> sitesPresenterProvider;

  private Provider<SitesListAdapter> sitesListAdapterProvider;

  /**
   * The single cached DevicesListAdapter is injected into both DevicesFragment and
   * FavoritesFragment.
   */
  private Provider<DevicesListAdapter> devicesListAdapterProvider;

  private Provider<FavoritesPresenter> favoritesPresenterProvider;

  private Provider<HealthPresenter> healthPresenterProvider;

  private Provider<SubscribersPresenter> subscribersPresenterProvider;

  private Provider<SubscribersListAdapter> subscribersListAdapterProvider;

  /**
   * Kept after initialize because the subcomponents call dataManager() and eventBus() on it
   * directly. They do this for the base-activity DataManager field and for building
   * DevicesPresenter and DeviceDetailPresenter, bypassing the provider fields.
   */
  private final ApplicationComponent applicationComponent;

  /**
   * Reachable only through Builder.build, which has already rejected a missing parent. Every
   * provider field is set before the constructor returns, so no injection can read an unassigned
   * provider.
   */
  private DaggerConfigPersistentComponent(ApplicationComponent applicationComponent) {
    this.applicationComponent = applicationComponent;
    initialize(applicationComponent);
  }

  /**
   * A component is obtained as builder().applicationComponent(parent).build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each Factory.create receives the current field values.
   * dataManagerProvider and eventBusProvider must be assigned before the first factory that takes
   * them, and applicationProvider before AlarmListAdapter_Factory; moving a factory above its
   * dependency would hand it a null provider. Nothing is instantiated here, since presenters and
   * adapters are built lazily on first get().
   */
  private void initialize(final ApplicationComponent applicationComponent) {
    this.dataManagerProvider = new DataManagerProvider(applicationComponent);
    this.eventBusProvider = new EventBusProvider(applicationComponent);
    // Example: the first MainActivity injection calls mainPresenterProvider.get(), which runs
    // MainPresenter_Factory with values from the two bridges and caches the result. A second
    // MainActivity injected later receives that same cached presenter, not a new one.
    this.mainPresenterProvider =
        DoubleCheck.provider(MainPresenter_Factory.create(dataManagerProvider, eventBusProvider));
    this.signInPresenterProvider =
        DoubleCheck.provider(SignInPresenter_Factory.create(dataManagerProvider));
    this.viewerPresenterProvider =
        DoubleCheck.provider(ViewerPresenter_Factory.create(dataManagerProvider, eventBusProvider));
    // Assigned just before its first consumer on the next statement. It must stay above both
    // AlarmListAdapter_Factory and PortListAdapter_Factory.
    this.applicationProvider = new ApplicationProvider(applicationComponent);
    this.alarmListAdapterProvider =
        DoubleCheck.provider(
            AlarmListAdapter_Factory.create(dataManagerProvider, applicationProvider));
    this.reviewPresenterProvider =
        DoubleCheck.provider(ReviewPresenter_Factory.create(dataManagerProvider));
    this.activityListAdapterProvider =
        DoubleCheck.provider(ActivityListAdapter_Factory.create(dataManagerProvider));
    this.chooseOrgPresenterProvider =
        DoubleCheck.provider(ChooseOrgPresenter_Factory.create(dataManagerProvider));
    this.chooseRegionPresenterProvider =
        DoubleCheck.provider(ChooseRegionPresenter_Factory.create(dataManagerProvider));
    this.chooseLanguagePresenterProvider =
        DoubleCheck.provider(ChooseLanguagePresenter_Factory.create(dataManagerProvider));
    this.poeManagementPresenterProvider =
        DoubleCheck.provider(PoeManagementPresenter_Factory.create(dataManagerProvider));
    this.portListAdapterProvider =
        DoubleCheck.provider(PortListAdapter_Factory.create(dataManagerProvider, applicationProvider));
    this.poePortManagementPresenterProvider =
        DoubleCheck.provider(PoePortManagementPresenter_Factory.create(dataManagerProvider));
    this.alarmsPresenterProvider =
        DoubleCheck.provider(AlarmsPresenter_Factory.create(dataManagerProvider));
    this.recordedStreamPresenterProvider =
        DoubleCheck.provider(RecordedStreamPresenter_Factory.create(dataManagerProvider));
    this.morePresenterProvider =
        DoubleCheck.provider(MorePresenter_Factory.create(dataManagerProvider, eventBusProvider));
    this.liveViewPresenterProvider =
        DoubleCheck.provider(LiveViewPresenter_Factory.create(dataManagerProvider));
    this.sitesPresenterProvider =
        DoubleCheck.provider(SitesPresenter_Factory.create(dataManagerProvider, eventBusProvider));
    this.sitesListAdapterProvider =
        DoubleCheck.provider(
            SitesListAdapter_Factory.create(dataManagerProvider, eventBusProvider));
    this.devicesListAdapterProvider =
        DoubleCheck.provider(DevicesListAdapter_Factory.create(dataManagerProvider));
    this.favoritesPresenterProvider =
        DoubleCheck.provider(FavoritesPresenter_Factory.create(dataManagerProvider));
    this.healthPresenterProvider =
        DoubleCheck.provider(HealthPresenter_Factory.create(dataManagerProvider));
    this.subscribersPresenterProvider =
        DoubleCheck.provider(SubscribersPresenter_Factory.create(dataManagerProvider));
    this.subscribersListAdapterProvider =
        DoubleCheck.provider(SubscribersListAdapter_Factory.create(dataManagerProvider, eventBusProvider));
  }

  /**
   * Each call returns a new ActivityComponentImpl that owns no objects of its own. The module is
   * checked for null, which throws NullPointerException, and is then not stored; everything
   * injected comes from this component's cached providers or from the parent.
   */
  @Override
  public ActivityComponent activityComponent(ActivityModule activityModule) {
    Preconditions.checkNotNull(activityModule);
    return new ActivityComponentImpl(activityModule);
  }

  /**
   * Same pattern for fragments: a null FragmentModule throws. Subcomponents from different calls
   * read the same enclosing providers, so fragments still share presenters and adapters.
   */
  @Override
  public FragmentComponent fragmentComponent(FragmentModule fragmentModule) {
    Preconditions.checkNotNull(fragmentModule);
    return new FragmentComponentImpl(fragmentModule);
  }

  /**
   * Holds the one required dependency until build(). Calling build() twice yields two components,
   * each with its own separate cache.
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Rejects null immediately with NullPointerException; a later call replaces the parent set
     * earlier.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if applicationComponent() was never called, so a component
     * cannot exist without a parent.
     */
    public ConfigPersistentComponent build() {
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerConfigPersistentComponent(applicationComponent);
    }
  }

  /**
   * A non-static inner class, so it reaches the enclosing component's provider fields and
   * applicationComponent through DaggerConfigPersistentComponent.this.
   */
  private final class FragmentComponentImpl implements FragmentComponent {
    private FragmentComponentImpl(FragmentModule fragmentModule) {}

    /**
     * Not cached: each call builds a new DevicesPresenter from the parent's current DataManager
     * and RxEventBus. Two DevicesFragment injections therefore get two distinct presenters, unlike
     * the other fragments here. If the parent returns null for either value, NullPointerException
     * is thrown with the given message.
     */
    private DevicesPresenter getDevicesPresenter() {
      return DevicesPresenter_Factory.newInstance(
          Preconditions.checkNotNull(
              DaggerConfigPersistentComponent.this.applicationComponent.dataManager(),
              "Cannot return null from a non-@Nullable component method"),
          Preconditions.checkNotNull(
              DaggerConfigPersistentComponent.this.applicationComponent.eventBus(),
              "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Built new on each injection in the same way as getDevicesPresenter, with DataManager and
     * then RxEventBus as arguments.
     */
    private DeviceDetailPresenter getDeviceDetailPresenter() {
      return DeviceDetailPresenter_Factory.newInstance(
          Preconditions.checkNotNull(
              DaggerConfigPersistentComponent.this.applicationComponent.dataManager(),
              "Cannot return null from a non-@Nullable component method"),
          Preconditions.checkNotNull(
              DaggerConfigPersistentComponent.this.applicationComponent.eventBus(),
              "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Each public inject overload only delegates to a private helper and drops its return value.
     * Which overload runs depends on the argument's static type.
     */
    @Override
    public void inject(AlarmsFragment alarmsFragment) {
      injectAlarmsFragment(alarmsFragment);
    }

    @Override
    public void inject(RecordedStreamFragment recordedStreamFragment) {
      injectRecordedStreamFragment(recordedStreamFragment);
    }

    @Override
    public void inject(MoreFragment moreFragment) {
      injectMoreFragment(moreFragment);
    }

    @Override
    public void inject(LiveViewFragment liveViewFragment) {
      injectLiveViewFragment(liveViewFragment);
    }

    @Override
    public void inject(SitesFragment sitesFragment) {
      injectSitesFragment(sitesFragment);
    }

    @Override
    public void inject(DevicesFragment devicesFragment) {
      injectDevicesFragment(devicesFragment);
    }

    @Override
    public void inject(FavoritesFragment favoritesFragment) {
      injectFavoritesFragment(favoritesFragment);
    }

    @Override
    public void inject(DeviceDetailFragment deviceDetailFragment) {
      injectDeviceDetailFragment(deviceDetailFragment);
    }

    @Override
    public void inject(HealthFragment healthFragment) {
      injectHealthFragment(healthFragment);
    }

    @Override
    public void inject(SubscribersFragment subscribersFragment) {
      injectSubscribersFragment(subscribersFragment);
    }

    /**
     * Sets the presenter first, then the adapter, both from cached providers. The adapter is the
     * same AlarmListAdapter object that ViewerActivity receives.
     */
    private AlarmsFragment injectAlarmsFragment(AlarmsFragment instance) {
      AlarmsFragment_MembersInjector.injectMPresenter(
          instance, DaggerConfigPersistentComponent.this.alarmsPresenterProvider.get());
      AlarmsFragment_MembersInjector.injectMAlarmListAdapter(
          instance, DaggerConfigPersistentComponent.this.alarmListAdapterProvider.get());
      return instance;
    }

    /**
     * Only the presenter is set, and it is the one cached RecordedStreamPresenter for this
     * component.
     */
    private RecordedStreamFragment injectRecordedStreamFragment(RecordedStreamFragment instance) {
      RecordedStreamFragment_MembersInjector.injectMPresenter(
          instance, DaggerConfigPersistentComponent.this.recordedStreamPresenterProvider.get());
      return instance;
    }

    private MoreFragment injectMoreFragment(MoreFragment instance) {
      MoreFragment_MembersInjector.injectMPresenter(
          instance, DaggerConfigPersistentComponent.this.morePresenterProvider.get());
      return instance;
    }

    private LiveViewFragment injectLiveViewFragment(LiveViewFragment instance) {
      LiveViewFragment_MembersInjector.injectMPresenter(
          instance, DaggerConfigPersistentComponent.this.liveViewPresenterProvider.get());
      return instance;
    }

    /**
     * Presenter and list adapter are each single instances within this component. Both were built
     * with the same event bus bridge.
     */
    private SitesFragment injectSitesFragment(SitesFragment instance) {
      SitesFragment_MembersInjector.injectMPresenter(
          instance, DaggerConfigPersistentComponent.this.sitesPresenterProvider.get());
      SitesFragment_MembersInjector.injectMListAdapter(
          instance, DaggerConfigPersistentComponent.this.sitesListAdapterProvider.get());
      return instance;
    }

    /**
     * The presenter is new on each call via getDevicesPresenter. The adapter is the cached
     * DevicesListAdapter that FavoritesFragment also receives, so state held in that adapter is
     * seen by both fragments.
     */
    private DevicesFragment injectDevicesFragment(DevicesFragment instance) {
      DevicesFragment_MembersInjector.injectMPresenter(instance, getDevicesPresenter());
      DevicesFragment_MembersInjector.injectMAdapter(
          instance, DaggerConfigPersistentComponent.this.devicesListAdapterProvider.get());
      return instance;
    }

    /**
     * Receives the same DevicesListAdapter instance as DevicesFragment; only the presenter type
     * differs.
     */
    private FavoritesFragment injectFavoritesFragment(FavoritesFragment instance) {
      FavoritesFragment_MembersInjector.injectMPresenter(
          instance, DaggerConfigPersistentComponent.this.favoritesPresenterProvider.get());
      FavoritesFragment_MembersInjector.injectMAdapter(
          instance, DaggerConfigPersistentComponent.this.devicesListAdapterProvider.get());
      return instance;
    }

    /**
     * Only the presenter is set, and it is a new DeviceDetailPresenter each time.
     */
    private DeviceDetailFragment injectDeviceDetailFragment(DeviceDetailFragment instance) {
      DeviceDetailFragment_MembersInjector.injectMPresenter(instance, getDeviceDetailPresenter());
      return instance;
    }

    private HealthFragment injectHealthFragment(HealthFragment instance) {
      HealthFragment_MembersInjector.injectMPresenter(
          instance, DaggerConfigPersistentComponent.this.healthPresenterProvider.get());
      return instance;
    }

    /**
     * Sets the cached presenter, then the cached adapter, mirroring SitesFragment.
     */
    private SubscribersFragment injectSubscribersFragment(SubscribersFragment instance) {
      SubscribersFragment_MembersInjector.injectMPresenter(
          instance, DaggerConfigPersistentComponent.this.subscribersPresenterProvider.get());
      SubscribersFragment_MembersInjector.injectMListAdapter(
          instance, DaggerConfigPersistentComponent.this.subscribersListAdapterProvider.get());
      return instance;
    }

    @Override
    public void inject(DialogFragmentRadio dialogFragmentRadio) {}
  }

  /**
   * A non-static inner class like FragmentComponentImpl. Each helper below first sets the
   * DataManager field through BaseActivity_MembersInjector, then the activity's own fields.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    private ActivityComponentImpl(ActivityModule activityModule) {}

    /**
     * Each overload only delegates to its private helper, which fills the fields in place.
     */
    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(SignInActivity signInActivity) {
      injectSignInActivity(signInActivity);
    }

    @Override
    public void inject(ViewerActivity viewerActivity) {
      injectViewerActivity(viewerActivity);
    }

    @Override
    public void inject(ReviewActivity reviewActivity) {
      injectReviewActivity(reviewActivity);
    }

    @Override
    public void inject(ChooseOrgActivity chooseOrgActivity) {
      injectChooseOrgActivity(chooseOrgActivity);
    }

    @Override
    public void inject(ChooseRegionActivity chooseRegionActivity) {
      injectChooseRegionActivity(chooseRegionActivity);
    }

    @Override
    public void inject(ChooseLanguageActivity chooseLanguageActivity) {
      injectChooseLanguageActivity(chooseLanguageActivity);
    }

    @Override
    public void inject(PoeManagementActivity poeManagementActivity) {
      injectPoeManagementActivity(poeManagementActivity);
    }

    @Override
    public void inject(PoePortManagementActivity poePortManagementActivity) {
      injectPoePortManagementActivity(poePortManagementActivity);
    }

    /**
     * DataManager comes straight from the parent on each injection rather than through
     * dataManagerProvider, and a null result throws NullPointerException. The presenter is the
     * cached MainPresenter.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.injectMDataManager(
          instance,
          Preconditions.checkNotNull(
              DaggerConfigPersistentComponent.this.applicationComponent.dataManager(),
              "Cannot return null from a non-@Nullable component method"));
      MainActivity_MembersInjector.injectMPresenter(
          instance, DaggerConfigPersistentComponent.this.mainPresenterProvider.get());
      return instance;
    }

    /**
     * Sets the same base DataManager, then the cached SignInPresenter, which was built from
     * DataManager alone.
     */
    private SignInActivity injectSignInActivity(SignInActivity instance) {
      BaseActivity_MembersInjector.injectMDataManager(
          instance,
          Preconditions.checkNotNull(
              DaggerConfigPersistentComponent.this.applicationComponent.dataManager(),
              "Cannot return null from a non-@Nullable component method"));
      SignInActivity_MembersInjector.injectMSignInPresenter(
          instance, DaggerConfigPersistentComponent.this.signInPresenterProvider.get());
      return instance;
    }

    /**
     * Also receives the shared AlarmListAdapter as its notification list adapter, the same object
     * that AlarmsFragment gets.
     */
    private ViewerActivity injectViewerActivity(ViewerActivity instance) {
      BaseActivity_MembersInjector.injectMDataManager(
          instance,
          Preconditions.checkNotNull(
              DaggerConfigPersistentComponent.this.applicationComponent.dataManager(),
              "Cannot return null from a non-@Nullable component method"));
      ViewerActivity_MembersInjector.injectMPresenter(
          instance, DaggerConfigPersistentComponent.this.viewerPresenterProvider.get());
      ViewerActivity_MembersInjector.injectMNotificationListAdapter(
          instance, DaggerConfigPersistentComponent.this.alarmListAdapterProvider.get());
      return instance;
    }

    /**
     * Sets the cached ReviewPresenter and the cached ActivityListAdapter, both built from
     * DataManager alone.
     */
    private ReviewActivity injectReviewActivity(ReviewActivity instance) {
      BaseActivity_MembersInjector.injectMDataManager(
          instance,
          Preconditions.checkNotNull(
              DaggerConfigPersistentComponent.this.applicationComponent.dataManager(),
              "Cannot return null from a non-@Nullable component method"));
      ReviewActivity_MembersInjector.injectMPresenter(
          instance, DaggerConfigPersistentComponent.this.reviewPresenterProvider.get());
      ReviewActivity_MembersInjector.injectMAdapter(
          instance, DaggerConfigPersistentComponent.this.activityListAdapterProvider.get());
      return instance;
    }

    /**
     * Sets the base DataManager, then the one cached ChooseOrgPresenter shared by every
     * ChooseOrgActivity injected here.
     */
    private ChooseOrgActivity injectChooseOrgActivity(ChooseOrgActivity instance) {
      BaseActivity_MembersInjector.injectMDataManager(
          instance,
          Preconditions.checkNotNull(
              DaggerConfigPersistentComponent.this.applicationComponent.dataManager(),
              "Cannot return null from a non-@Nullable component method"));
      ChooseOrgActivity_MembersInjector.injectMPresenter(
          instance, DaggerConfigPersistentComponent.this.chooseOrgPresenterProvider.get());
      return instance;
    }

    /**
     * Same pattern, with the cached ChooseRegionPresenter.
     */
    private ChooseRegionActivity injectChooseRegionActivity(ChooseRegionActivity instance) {
      BaseActivity_MembersInjector.injectMDataManager(
          instance,
          Preconditions.checkNotNull(
              DaggerConfigPersistentComponent.this.applicationComponent.dataManager(),
              "Cannot return null from a non-@Nullable component method"));
      ChooseRegionActivity_MembersInjector.injectMPresenter(
          instance, DaggerConfigPersistentComponent.this.chooseRegionPresenterProvider.get());
      return instance;
    }

    private ChooseLanguageActivity injectChooseLanguageActivity(
        ChooseLanguageActivity instance) {
      BaseActivity_MembersInjector.injectMDataManager(
          instance,
          Preconditions.checkNotNull(
              DaggerConfigPersistentComponent.this.applicationComponent.dataManager(),
              "Cannot return null from a non-@Nullable component method"));
      ChooseLanguageActivity_MembersInjector.injectMPresenter(
          instance, DaggerConfigPersistentComponent.this.chooseLanguagePresenterProvider.get());
      return instance;
    }

    /**
     * Besides the presenter, sets the cached PortListAdapter, whose factory is one of the two that
     * need Application.
     */
    private PoeManagementActivity injectPoeManagementActivity(PoeManagementActivity instance) {
      BaseActivity_MembersInjector.injectMDataManager(
          instance,
          Preconditions.checkNotNull(
              DaggerConfigPersistentComponent.this.applicationComponent.dataManager(),
              "Cannot return null from a non-@Nullable component method"));
      PoeManagementActivity_MembersInjector.injectMPresenter(
          instance, DaggerConfigPersistentComponent.this.poeManagementPresenterProvider.get());
      PoeManagementActivity_MembersInjector.injectMAdapter(
          instance, DaggerConfigPersistentComponent.this.portListAdapterProvider.get());
      return instance;
    }

    /**
     * Sets only the base DataManager and the cached PoePortManagementPresenter; no adapter is
     * injected.
     */
    private PoePortManagementActivity injectPoePortManagementActivity(
        PoePortManagementActivity instance) {
      BaseActivity_MembersInjector.injectMDataManager(
          instance,
          Preconditions.checkNotNull(
              DaggerConfigPersistentComponent.this.applicationComponent.dataManager(),
              "Cannot return null from a non-@Nullable component method"));
      PoePortManagementActivity_MembersInjector.injectMPresenter(
          instance, DaggerConfigPersistentComponent.this.poePortManagementPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Unscoped bridge: each get() asks the parent for the Application again.
   */
  private static class ApplicationProvider implements Provider<Application> {
    private final ApplicationComponent applicationComponent;

    ApplicationProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    /**
     * Throws NullPointerException with the given message if the parent returns null, instead of
     * passing null into a factory.
     */
    @Override
    public Application get() {
      return Preconditions.checkNotNull(
          applicationComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts the parent's dataManager() method to the Provider interface that the factories in
   * initialize expect.
   */
  private static class DataManagerProvider implements Provider<DataManager> {
    private final ApplicationComponent applicationComponent;

    DataManagerProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    /**
     * Same null rule as ApplicationProvider. Because this provider is not wrapped, a scoped object
     * gets whatever the parent returns at the moment that object is first built.
     */
    @Override
    public DataManager get() {
      return Preconditions.checkNotNull(
          applicationComponent.dataManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts the parent's eventBus() method to Provider, in the same way as DataManagerProvider.
   */
  private static class EventBusProvider implements Provider<RxEventBus> {
    private final ApplicationComponent applicationComponent;

    EventBusProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    /**
     * A null RxEventBus from the parent throws NullPointerException here, at the first get() of a
     * presenter or adapter that needs the bus.
     */
    @Override
    public RxEventBus get() {
      return Preconditions.checkNotNull(
          applicationComponent.eventBus(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
