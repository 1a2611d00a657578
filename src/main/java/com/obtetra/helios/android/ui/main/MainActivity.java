/*
 * Runs the main screen with bottom tabs: one content fragment at a time is shown in a container,
 * keyed by string tags, and the bottom navigation's selection and icons are kept in step with it.
 * Setup waits for the presenter to report a profile. The user's roles and an optional shortcut in
 * the launch intent then pick the tab menu and the first tab. Tab taps, presenter events and back
 * presses all go through the presenter and end in swapToFragment, which hides the current fragment
 * and shows or adds the target. mCurrentFragment and mCurrentCameraFragment survive pauses through
 * instanceState and survive recreation through the saved-state bundle.
 */
package com.obtetra.helios.android.ui.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.ui.base.BaseActivity;
import com.obtetra.helios.android.ui.fragments.alarms.AlarmsFragment;
import com.obtetra.helios.android.ui.fragments.deviceDetail.DeviceDetailFragment;
import com.obtetra.helios.android.ui.fragments.devices.DevicesFragment;
import com.obtetra.helios.android.ui.fragments.favorites.FavoritesFragment;
import com.obtetra.helios.android.ui.fragments.more.InfoFragment;
import com.obtetra.helios.android.ui.fragments.more.MoreFragment;
import com.obtetra.helios.android.ui.fragments.sites.SitesFragment;
import com.obtetra.helios.android.ui.fragments.subscribers.SubscribersFragment;
import com.obtetra.helios.android.util.BottomNavigationViewHelper;
import com.obtetra.helios.android.util.GcmUtil;
import com.obtetra.helios.android.util.NotificationBanner;
import com.obtetra.helios.android.util.NotificationBannerManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import javax.inject.Inject;

import timber.log.Timber;

public class MainActivity extends BaseActivity implements MainMvpView {

    /**
     * The same two keys are used both in the saved-state bundle and in instanceState, so
     * onProfileAvailable can restore from either.
     */
    private static final String CURRENT_FRAGMENT_TAG = "CURRENT_FRAGMENT_TAG";
    private static final String CURRENT_CAMERA_FRAGMENT_TAG = "CURRENT_CAMERA_FRAGMENT_TAG";

    /**
     * Milliseconds for each half of the fade: out, then in. The transaction commits between the
     * two, about 30 ms after the swap starts.
     */
    private static final int FRAGMENT_TRANSITION_ANIMATION_DURATION = 30;

    @BindView(R.id.activity_main_bottom_navigation_view)
    BottomNavigationView mBottomNavigationView;

    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;
    private FragmentManager mFragmentManager;
    /**
     * Tag of the fragment now shown. swapToFragment does nothing when asked for this tag again
     * (compared ignoring case).
     */
    private String mCurrentFragment;
    /**
     * Tag the sites tab opens, so that tab comes back to the last place in its
     * Sites/Subscribers/Devices/DeviceDetail stack rather than its root.
     */
    private String mCurrentCameraFragment;

    @Inject
    MainPresenter mPresenter;

    private NotificationBanner mNotificationBanner;
    /**
     * Non-null means restore the last fragment instead of opening the default tab. It comes from
     * onCreate's saved state or from the bundle onPause builds.
     */
    private Bundle instanceState = null;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityComponent().inject(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mFragmentManager = getSupportFragmentManager();

        mNotificationBanner = (NotificationBanner) findViewById(R.id.notification_banner);

        // The view must be attached before onResume asks for the profile, because the presenter
        // drops callbacks when no view is attached.
        mPresenter.attachView(this);
        instanceState = savedInstanceState;
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationBannerManager.getInstance().registerNotificationBanner(mNotificationBanner);
        // The UI is built only when onProfileAvailable runs, so nothing is swapped in until the
        // profile arrives.
        mPresenter.resolveProfile(false);
        mPresenter.clearInfoViewState();
    }

    @Override
    public void onProfileAvailable(Profile profile) {
        // After any pause instanceState is non-null, so a later resume takes the restore branch
        // and keeps the same fragment.
        if (instanceState == null) {
            setupUI(true);
        } else {
            setupUI(false);
            String fragmentTag = instanceState.getString(CURRENT_FRAGMENT_TAG);
            // If the saved tag is empty, or no site is selected, setCurrentCameraFragment falls
            // back to Sites, or to Subscribers for a dealer.
            setCurrentCameraFragment(instanceState.getString(CURRENT_CAMERA_FRAGMENT_TAG));
            swapToFragment(null, fragmentTag, false);
            // Selected here too because swapToFragment returns before selecting anything when the
            // tag is already current.
            selectItem(getItemIdFromFragmentTag(fragmentTag));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (instanceState == null) {
            instanceState = new Bundle();
        }
        // Snapshot for the next onResume → onProfileAvailable, which reads these keys back.
        instanceState.putString(CURRENT_FRAGMENT_TAG, mCurrentFragment);
        instanceState.putString(CURRENT_CAMERA_FRAGMENT_TAG, mCurrentCameraFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instanceState = null;
        mPresenter.detachView();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString(CURRENT_FRAGMENT_TAG, mCurrentFragment);
        bundle.putString(CURRENT_CAMERA_FRAGMENT_TAG, mCurrentCameraFragment);
    }

    /**
     * Handler for navigating to a view based fragment.
     *
     * @param fragment  Optional prebuilt fragment
     * @param fragmentTag Fragment tag
     */
    @Override
    public void onNavigateToFragment(Fragment fragment, String fragmentTag) {
        // A prebuilt fragment skips the camera-tab bookkeeping below. swapToFragment still records
        // the tag for the current fragment.
        if (fragment != null) {
            swapToFragment(fragment, fragmentTag, false);
        } else {
            // Tags from the sites-tab stack are remembered so the sites tab reopens them later.
            if (SitesFragment.TAG.equalsIgnoreCase(fragmentTag) ||
                    SubscribersFragment.TAG.equalsIgnoreCase(fragmentTag) ||
                    DevicesFragment.TAG.equalsIgnoreCase(fragmentTag) ||
                    DeviceDetailFragment.TAG.equalsIgnoreCase(fragmentTag)) {
                setCurrentCameraFragment(fragmentTag);
            }
            swapToFragment(null, fragmentTag, false);
        }
    }

    /**
     * Handler for navigating to a icon based fragment.
     *
     * @param mItemId bottom navigation item's id
     */
    public void selectItem(int mItemId) {
        // Changing the selection can fire the listener set in setupUI, which navigates again.
        // swapToFragment's same-tag return absorbs this when the tags match.
        if (mBottomNavigationView != null) {
            mBottomNavigationView.setSelectedItemId(mItemId);
            configureTabIcons(mItemId);
        }
    }

    /**
     * Called by the presenter when the activity should execute the default back press.
     */
    @Override
    public void onBackButtonPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The presenter steps back within the sites and info stacks. Only for other tags does it
        // call onBackButtonPressed for the default behaviour.
        mPresenter.handleBackButtonPressed(mCurrentFragment);
    }

    public void setCurrentCameraFragment(String currentCameraFragment) {
        mCurrentCameraFragment = currentCameraFragment;
        String mSiteId = mPresenter.getDataManager().getCurrentSiteId();

        // For example, a null tag gives SitesFragment.TAG, and SubscribersFragment.TAG for a
        // dealer. A valid tag with no current site id is replaced the same way.
        if (TextUtils.isEmpty(mCurrentCameraFragment) || TextUtils.isEmpty(mSiteId)) {
            mCurrentCameraFragment = SitesFragment.TAG;
            Profile profile = mPresenter.getDataManager().getProfile();
            if (profile.isDealer()) {
                mCurrentCameraFragment = SubscribersFragment.TAG;
            }
        }
    }

    public void setupUI(boolean isNavFragment) {
        Uri mShortCutDestination = null;
        boolean loadingFromNotification = false;

        // The shortcut arrives as a Uri extra named "destinationFragment". It is removed so later
        // setupUI calls do not act on it again.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mShortCutDestination = bundle.getParcelable("destinationFragment");
            getIntent().removeExtra("destinationFragment");
            Timber.i("shortcut destination:%s", mShortCutDestination);
        }

        Profile profile = mPresenter.getDataManager().getProfile();
        int menuId = R.menu.menu_main_bottom_navigation;
        String tab = AlarmsFragment.TAG;

        // The menu is cleared first because setupUI runs on every profile callback and inflates a
        // menu each time.
        mBottomNavigationView.getMenu().clear();
        mBottomNavigationView.setOnNavigationItemSelectedListener(
                item -> {
                    configureTabIcons(item.getItemId());
                    mPresenter.navigateToFragment(null, getFragmentTagFromItemId(item.getItemId()));
                    return true;
                }
        );

        // Without a reselect listener, tapping the selected tab would call the selection listener
        // again. This empty one makes such a tap do nothing.
        mBottomNavigationView.setOnNavigationItemReselectedListener(
                item -> { }
        );

        // Reset to the role's root of the sites stack, so a fresh setup does not keep an older
        // position.
        mCurrentCameraFragment = SitesFragment.TAG;

        if (profile.isDealer()) {
            mCurrentCameraFragment = SubscribersFragment.TAG;
        }

        // Shortcuts are matched by the host part of these string-resource URIs, ignoring case.
        final String mFavoritesUri = Uri.parse(getString(R.string.shortcut_destination_favorites_fragment)).getHost();
        final String mCamerasUri = Uri.parse(getString(R.string.shortcut_destination_cameras_fragment)).getHost();
        final String mNotificationsUri = Uri.parse(getString(R.string.shortcut_destination_last_notification)).getHost();

        if (mShortCutDestination != null && !TextUtils.isEmpty(mShortCutDestination.getHost())) {

            if (mShortCutDestination.getHost().equalsIgnoreCase(mCamerasUri)) {
                tab = mCurrentCameraFragment;
                isNavFragment = true;
            }

            if (mShortCutDestination.getHost().equalsIgnoreCase(mFavoritesUri)) {
                tab = FavoritesFragment.TAG;
                isNavFragment = true;
            }

            // If there is a last alarm, its pending intent is sent and setup stops here. If there
            // is none, or the send is cancelled, setup goes on with loadingFromNotification set.
            if (mShortCutDestination.getHost().equalsIgnoreCase(mNotificationsUri)) {
                Alarm mAlarm = mPresenter.getLastAlarm();

                if (mAlarm != null) {
                    PendingIntent mPendingIntent = GcmUtil.configureGcmAlarmActivity(this, mAlarm.id());
                    try {
                        mPendingIntent.send();
                        return;
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
                // Passed to swapToFragment as gotoMosaicSettings. Only a newly created
                // AlarmsFragment uses it.
                loadingFromNotification = true;
            }
        }

        // Role table: a dealer who is at least a manager keeps the default menu and the Alarms
        // tab. Other dealers who are not only viewers get the responder menu. A dealer who is only
        // a viewer opens Favorites. A non-dealer who is only a viewer opens Sites. Viewer roles
        // override any shortcut tab.
        if (profile.isDealer()) {
            if(profile.isAtLeastManager()) {
                // keep the default bottom tab menu
            } else if(!profile.isThisOnlyViewer()) {
                // this is a dealer and a first responder
                menuId = R.menu.menu_main_bottom_navigation_for_dealer_responder_and_viewer_role;
            } else {
                // this is a dealer and is only a viewer
                tab = FavoritesFragment.TAG;
                menuId = R.menu.menu_main_bottom_navigation_for_dealer_viewer_role;
                // Forced true so a viewer lands on their only useful tab even when isNavFragment
                // came in false.
                isNavFragment = true;
            }
        } else if (profile.isThisOnlyViewer()) {
            tab = SitesFragment.TAG;
            menuId = R.menu.menu_main_bottom_navigation_for_viewer_role;
            isNavFragment = true;
        }

        mBottomNavigationView.inflateMenu(menuId);
        setupTitlesForDealer();
        BottomNavigationViewHelper.disableShiftMode(mBottomNavigationView);

        // When false (the restore path), onProfileAvailable swaps to the saved fragment itself.
        if (isNavFragment) {
            swapToFragment(null, tab, loadingFromNotification);
        }
    }

    private void setupTitlesForDealer() {
        mPresenter.getDataManager().getProfile();
        mBottomNavigationView.getMenu().findItem(R.id.action_sites);
    }

    /**
     * Every icon is reset to its inactive drawable, then the one for id is made active. Some role
     * menus may lack the alarm and sites items, so those are null-checked. The favorites and more
     * items are used directly, so every menu inflated in setupUI must contain them.
     */
    private void configureTabIcons(int id) {
        MenuItem mAlarmTabItem = mBottomNavigationView.getMenu().findItem(R.id.action_alarm);
        MenuItem mSitesTabItem = mBottomNavigationView.getMenu().findItem(R.id.action_sites);
        MenuItem mFavoritesTabItem = mBottomNavigationView.getMenu().findItem(R.id.action_favorites);
        MenuItem mSettingsTabItem = mBottomNavigationView.getMenu().findItem(R.id.action_more);
        final Resources mResources = getResources();

        if (mAlarmTabItem != null) {
            mAlarmTabItem.setIcon(mResources.getDrawable(R.drawable.ic_alarms, getTheme()));
        }

        if (mSitesTabItem != null) {
            mSitesTabItem.setIcon(mResources.getDrawable(R.drawable.ic_locations, getTheme()));
        }

        mFavoritesTabItem.setIcon(mResources.getDrawable(R.drawable.ic_favs, getTheme()));
        mSettingsTabItem.setIcon(mResources.getDrawable(R.drawable.ic_more, getTheme()));
        switch (id) {
            case R.id.action_alarm:
                if (mAlarmTabItem != null) {
                    mAlarmTabItem.setIcon(mResources.getDrawable(R.drawable.ic_alarms_active, getTheme()));
                }
                break;
            case R.id.action_sites:
                if (mSitesTabItem != null) {
                    mSitesTabItem.setIcon(mResources.getDrawable(R.drawable.ic_locations_active, getTheme()));
                }
                break;
            case R.id.action_favorites:
                mFavoritesTabItem.setIcon(mResources.getDrawable(R.drawable.ic_favs_active, getTheme()));
                break;
            case R.id.action_more:
                mSettingsTabItem.setIcon(mResources.getDrawable(R.drawable.ic_more_active, getTheme()));
                break;
        }
    }

    /**
     * Used for swapping the correct tab icons when navigating to fragments.
     *
     * @param mFragmentTag String TAG for fragment that is being navigated to.
     * @return int ID Item Id to be used to swapping icons on the bottom tab.
     */
    private int getItemIdFromFragmentTag(String mFragmentTag) {
        // For example, DevicesFragment.TAG maps to action_sites, and an empty or unknown tag maps
        // to action_alarm. Tags are compared exactly here.
        if (TextUtils.isEmpty(mFragmentTag)) {
            return R.id.action_alarm;
        }

        if (mFragmentTag.equals(MoreFragment.TAG) || mFragmentTag.equals(InfoFragment.TAG)) {
            return R.id.action_more;
        } else if (mFragmentTag.equals(SitesFragment.TAG) || mFragmentTag.equals(SubscribersFragment.TAG) || mFragmentTag.equals(DeviceDetailFragment.TAG) || mFragmentTag.equals(DevicesFragment.TAG)) {
            return R.id.action_sites;
        } else if (mFragmentTag.equals(FavoritesFragment.TAG)) {
            return R.id.action_favorites;
        }
        return R.id.action_alarm;
    }

    /**
     * Used for swapping fragments in code.
     *
     * @param item int Item Id for navigation item.
     * @return String Tag used for fragment transaction.
     */
    private String getFragmentTagFromItemId(int item) {
        final String mFragmentTag;

        switch (item) {
            case R.id.action_alarm:
                mFragmentTag = AlarmsFragment.TAG;
                break;
            case R.id.action_favorites:
                mFragmentTag = FavoritesFragment.TAG;
                break;
            case R.id.action_sites:
                // The sites tab has no fixed fragment. It goes to whichever sites-stack tag was
                // last recorded.
                mFragmentTag = mCurrentCameraFragment;
                break;
            case R.id.action_more:
                mFragmentTag = MoreFragment.TAG;
                break;
            default:
                Timber.w("Item id is null, navigate to Alarms Fragment");
                mFragmentTag = AlarmsFragment.TAG;
        }
        return mFragmentTag;
    }

    public void swapToFragment(Fragment fragment, String fragmentTag, boolean gotoMosaicSettings) {
        // An empty tag means Alarms. The exception is a passed InfoFragment, which keeps the Info
        // tag.
        if (TextUtils.isEmpty(fragmentTag)) {
            fragmentTag = AlarmsFragment.TAG;
            if (fragment instanceof InfoFragment) {
                fragmentTag = InfoFragment.TAG;
            }
        }

        // The devices list needs a selected site. Without one, the swap falls back to the sites
        // list.
        if (fragmentTag.equalsIgnoreCase(DevicesFragment.TAG)) {
            String siteId = null;
            if(mPresenter != null && mPresenter.getDataManager() != null && mPresenter.getDataManager().getCurrentSiteId() != null) {
                siteId = mPresenter.getDataManager().getCurrentSiteId();
            }

            if (TextUtils.isEmpty(siteId)) {
                fragmentTag = SitesFragment.TAG;
            }
        }

        // This return also stops the re-navigation that selectItem can trigger further down.
        if (!TextUtils.isEmpty(mCurrentFragment) && mCurrentFragment.equalsIgnoreCase(fragmentTag)) {
            return;
        }

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        String tag = mCurrentFragment;
        //Get the current and next fragment based off the tags
        Fragment currentFragment = mFragmentManager.findFragmentByTag(tag);
        // Fragments are only hidden, never removed, so an existing one found by tag is shown again
        // with its state intact.
        Fragment mNewFragment = mFragmentManager.findFragmentByTag(fragmentTag);

        //If there's a current fragment and it's not null, hide it
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        // if info fragment is shown, use new Info fragment instance instead of searching for it in the fragment manager.
        if (!fragmentTag.equalsIgnoreCase(InfoFragment.TAG) && mNewFragment != null) {
            fragmentTransaction.show(mNewFragment);
        } else if (fragmentTag.equals(AlarmsFragment.TAG)) {
            Fragment alarms = AlarmsFragment.createNewInstance(gotoMosaicSettings);
            fragmentTransaction.add(mFragmentContainer.getId(), alarms, AlarmsFragment.TAG);
        } else if (fragmentTag.equals(SubscribersFragment.TAG)) {
            Fragment subscribers = SubscribersFragment.createNewInstance();
            fragmentTransaction.add(mFragmentContainer.getId(), subscribers, SubscribersFragment.TAG);
            mCurrentCameraFragment = SubscribersFragment.TAG;
        } else if (fragmentTag.equals(SitesFragment.TAG)) {
            Fragment sites = SitesFragment.createNewInstance();
            fragmentTransaction.add(mFragmentContainer.getId(), sites, SitesFragment.TAG);
            mCurrentCameraFragment = SitesFragment.TAG;
        } else if (fragmentTag.equals(FavoritesFragment.TAG)) {
            Fragment gridFragment = FavoritesFragment.createNewInstance();
            fragmentTransaction.add(mFragmentContainer.getId(), gridFragment, FavoritesFragment.TAG);
        } else if (fragmentTag.equals(MoreFragment.TAG)) {
            Fragment settings = MoreFragment.createNewInstance();
            fragmentTransaction.add(mFragmentContainer.getId(), settings, MoreFragment.TAG);
        } else if (fragmentTag.equals(DevicesFragment.TAG)) {
            Fragment devices = DevicesFragment.createNewInstance();
            fragmentTransaction.add(mFragmentContainer.getId(), devices, DevicesFragment.TAG);
            mCurrentCameraFragment = DevicesFragment.TAG;
        } else if (fragmentTag.equals(DeviceDetailFragment.TAG)) {
            Fragment device = DeviceDetailFragment.createNewInstance();
            fragmentTransaction.add(mFragmentContainer.getId(), device, DeviceDetailFragment.TAG);
            mCurrentCameraFragment = DeviceDetailFragment.TAG;
        } else if (fragmentTag.equals(InfoFragment.TAG)) {
            if (fragment == null) {
               fragmentTag = MoreFragment.TAG;
               Fragment settings = MoreFragment.createNewInstance();
               fragmentTransaction.add(mFragmentContainer.getId(), settings, MoreFragment.TAG);
            } else {
               fragmentTransaction.add(mFragmentContainer.getId(), fragment, InfoFragment.TAG);
            }
        } else {
            Timber.w("Fragment TAG is null, default to Alarms Fragment");
            Fragment alarms = AlarmsFragment.createNewInstance(gotoMosaicSettings);
            fragmentTransaction.add(mFragmentContainer.getId(), alarms, AlarmsFragment.TAG);
        }

        //After adding or showing the fragment, we then swap the icon for the bottom tab bar.
        mCurrentFragment = fragmentTag;
        selectItem(getItemIdFromFragmentTag(fragmentTag));
        setupTitlesForDealer();

        // Not committed here: the commit waits for the fade-out to finish.
        animateFragmentTransition(fragmentTransaction);
    }

    /**
     * Fades the container out, commits at the end of the fade-out, then fades back in.
     * commitAllowingStateLoss is used because the delayed commit may land after state has been
     * saved, where a plain commit would throw.
     */
    private void animateFragmentTransition(FragmentTransaction fragmentTransaction) {
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(mFragmentContainer, "alpha", 1f, 0f);
        outAnim.setDuration(FRAGMENT_TRANSITION_ANIMATION_DURATION);
        outAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                fragmentTransaction.commitAllowingStateLoss();
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        ObjectAnimator inAnim = ObjectAnimator.ofFloat(mFragmentContainer, "alpha", 0f, 1f);
        inAnim.setDuration(FRAGMENT_TRANSITION_ANIMATION_DURATION);
        AnimatorSet in = new AnimatorSet();
        // The fade-in is chained to start only after the fade-out ends, so the new fragment
        // appears while the container is invisible.
        in.play(inAnim).after(outAnim);
        in.start();
    }
}
