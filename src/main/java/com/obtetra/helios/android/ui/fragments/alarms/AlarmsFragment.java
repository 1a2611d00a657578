/*
 * Shows the user's alarms as a scrollable list of alarm IDs and opens ViewerActivity when a row is
 * tapped. loadNewAlarms sets isLoading, shows the refresh spinner and asks the presenter for the
 * first page. Every finished query returns through onReloadAlarmsSuccess, which refills mAlarms in
 * place and re-sorts the adapter. Scrolling runs evaluateShowLoadMore, which requests the next
 * page once the end of the list is visible. isLoading and isLoadingMore keep a refresh and a page
 * request from overlapping, and the filter button flips isFiltered before the adapter re-sorts.
 */
package com.obtetra.helios.android.ui.fragments.alarms;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.ParcelableStack;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.ui.base.MvpView;
import com.obtetra.helios.android.ui.viewer.ViewerActivity;
import com.obtetra.helios.android.ui.viewer.ViewerPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTimeZone;

import rx.android.schedulers.AndroidSchedulers;

public final class AlarmsFragment extends BaseFragment implements AlarmsMvpView {

    public static final String TAG = AlarmsFragment.class.getSimpleName();

    /**
     * Read once in onResume and then removed from the arguments, so the jump to the newest alarm
     * happens at most once for a given argument bundle.
     */
    public static final String ARG_SWITCH_TO_LAST_ALARM = "switchToLastAlarm";

    public static AlarmsFragment createNewInstance(boolean switchToLastAlarm) {
        AlarmsFragment fragment = new AlarmsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SWITCH_TO_LAST_ALARM, switchToLastAlarm);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True while a next-page request is in flight. onQueryMoreAlarmSuccess and
     * onQueryMoreAlarmFail clear it, and so does evaluateShowLoadMore once the presenter has no
     * next link.
     */
    private boolean isLoadingMore = false;

    //Dependency Injection
    @Inject
    AlarmsPresenter mPresenter;

    @Inject
    AlarmListAdapter mAlarmListAdapter;

    /**
     * Bindings
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.toolbar_overflow_button)
    ImageButton mFilterButton;
    /**
     * end Bindings
     */

    private boolean isFiltered;
    /**
     * True from loadNewAlarms until onQueryNewAlarmSuccess or onQueryNewAlarmFail. While set, it
     * blocks page requests and the reload in onHiddenChanged.
     */
    private boolean isLoading;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The same list instance is handed to the adapter in onActivityCreated, and
     * onReloadAlarmsSuccess clears and refills it rather than replacing it.
     */
    private ArrayList<String> mAlarms = new ArrayList<>();
    /**
     * Copied from the arguments in onResume and reset by the first reload that returns at least
     * one alarm.
     */
    private boolean gotoLastAlarm = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_alarms;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps mAlarms and isFiltered across configuration changes, and
        // onCreate is not called again for it, so these resets only apply to a fresh fragment.
        setRetainInstance(true);
        isLoading = false;
        isFiltered = false;
        isLoadingMore = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Injection has to come before attachView and the adapter calls below, and binding has to
        // come before any bound view is touched.
        fragmentComponent().inject(this);
        ButterKnife.bind(this, view);

        mPresenter.attachView(this);

        mRecyclerView.setAdapter(mAlarmListAdapter);
        mAlarmListAdapter.setHideHeader(true);
        // Each row click emits a Bundle, which is used unchanged as the extras of the viewer
        // Intent. The click is handled on the main thread.
        mAlarmListAdapter.getListItemClickObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(bundle -> {
                    Intent intent = new Intent(getActivity(), ViewerActivity.class);
                    intent.putExtras(bundle);
                    // The activity can already be gone when a late click is delivered.
                    if(getActivity() != null)
                        getActivity().startActivity(intent);
                });

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        Resources resources = getActivity().getResources();
        mRecyclerView.addItemDecoration(new DividerItemDecorationAlarms(
                computeListViewPadding(resources), computeListViewItemPadding(resources)));

        mRecyclerView.addOnScrollListener(configureOnScrollListener());
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            loadNewAlarms();
        });

        mFilterButton.setOnClickListener(configureToolbarButtonListener());
        // The view is rebuilt while isFiltered survives on the retained instance, so the button's
        // selected state is restored from the field.
        mFilterButton.setSelected(isFiltered);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs before the list is given to the adapter. Its results arrive
        // asynchronously and fill the same mAlarms instance.
        loadNewAlarms();
        mAlarmListAdapter.setAlarms(mAlarms);
    }

    @Override
    public void onResume() {
        super.onResume();

        mPresenter.getDataManager().acceptNewAlarm(null, null);
        mToolbarTitle.setText(R.string.notifications);

        if (getArguments() != null) {
            gotoLastAlarm = getArguments().getBoolean(ARG_SWITCH_TO_LAST_ALARM);
            // Removing the key stops a later onResume from setting gotoLastAlarm again.
            getArguments().remove(ARG_SWITCH_TO_LAST_ALARM);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again re-reads the cached sorted list without a network query. The
        // reload is skipped while a fresh query runs, because that query ends in a reload anyway.
        if (!hidden) {
            if (!isLoading) {
                mPresenter.reloadAlarms(false);
            }
        }
    }

    @Override
    public void onReloadAlarmsFail(Throwable e) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner before the presenter is detached, so no view callback is left to clear
        // it.
        hideLoading();
        mPresenter.detachView();
    }

    @Override
    public BasePresenter<? extends MvpView> getPresenter() {
        return mPresenter;
    }

    @Override
    public void onQueryNewAlarmSuccess() {
        hideLoading();
        isLoading = false;
        mAlarmListAdapter.showLoadMore(false);
    }

    @Override
    public void onQueryNewAlarmFail(Throwable e) {
        hideLoading();
        isLoading = false;
        mAlarmListAdapter.showLoadMore(false);
    }

    /**
     * A page has been added, so paging is checked again in case the list still ends inside the
     * screen.
     */
    @Override
    public void onQueryMoreAlarmSuccess() {
        isLoadingMore = false;
        evaluateShowLoadMore();
    }

    /**
     * Only the flag is cleared, so the next scroll event can try the page again.
     */
    @Override
    public void onQueryMoreAlarmFail(Throwable e) {
        isLoadingMore = false;
    }

    @Override
    public void onReloadAlarmsSuccess(List<String> alarmIds, DateTimeZone dateTimeZone) {
        mAlarms.clear();
        mAlarms.addAll(alarmIds);

        // When the fragment was opened to show the latest alarm, the first ID in the delivered
        // order opens directly in the viewer in clip review mode.
        if ((gotoLastAlarm) && (mAlarms != null) && (mAlarms.size() > 0)) {
            String alarmId = mAlarms.get(0);
            ParcelableStack<ViewerPresenter.ViewerMode> viewerModes = new ParcelableStack<>();
            viewerModes.push(ViewerPresenter.ViewerMode.REVIEW_CLIP);

            Intent intent = new Intent(getActivity(), ViewerActivity.class);
            intent.putExtra("EXTRA_ALARM_ID", alarmId);
            // The cast selects the Parcelable overload of putExtra.
            intent.putExtra("EXTRA_VIEWER_MODE", (Parcelable) viewerModes);
            // Cleared before the activity starts so that later reloads do not open the viewer
            // again.
            gotoLastAlarm = false;
            if (getActivity() != null) {
                getActivity().startActivity(intent);
            }
        }

        mAlarmListAdapter.updateAndSortList(isFiltered);
        mAlarmListAdapter.setTimeZone(dateTimeZone);

        //cancel the loading as the alarms should be displayed
        hideLoading();

        // The flag is cleared before loadNewAlarms runs, because that query ends back in this
        // method and would otherwise start another query each time.
        if (mPresenter.shouldQueryNewAlarm()) {
            mPresenter.setShouldQueryNewAlarm(false);
            loadNewAlarms();
        }

        Profile profile = mPresenter.getDataManager().getProfile();
        String selectedTenantId = mPresenter.getDataManager().getCurrentSubscriberId();
        // For dealer profiles, every non-proxy alarm has its device resolved for the chosen
        // tenant. That device leads to onDeviceDetailAvailable, then to resolveOrganization, and
        // finally to onOrganizationDetailAvailable, which redraws the list.
        if (profile.isDealer()) {
            for (String id : alarmIds) {
                Alarm alarm = mPresenter.getDataManager().getAlarm(id);
                String subscriberId = DataManager.determineTenantId(profile, alarm, null, selectedTenantId);
                if (alarm != null && !alarm.isProxy()) {
                    mPresenter.resolveDevice(alarm.deviceId(), subscriberId);
                }
            }
        }
        evaluateShowLoadMore();
    }

    @Override
    public void onDeviceDetailAvailable(Device device) {


        if (mPresenter.getDataManager().getProfile().isDealer()) {
            if (device != null)
                mPresenter.resolveOrganization(device.tenantId());
        }

    }

    @Override
    public void onOrganizationDetailAvailable(Organization organization) {
        // Redraws every row so that the newly resolved organization details appear.
        mAlarmListAdapter.notifyDataSetChanged();
    }

    /**
     * isLoading is set before the request so that scroll events arriving meanwhile do not start a
     * page request.
     */
    private void loadNewAlarms() {
        isLoading = true;
        mPresenter.loadNewAlarms();
        showLoading();
    }

    /**
     * Each tap flips isFiltered, re-sorts the adapter with the new value and mirrors that value in
     * the button's selected state.
     */
    private View.OnClickListener configureToolbarButtonListener() {
        return v -> {
            if (isFiltered) {
                isFiltered = !isFiltered;
                mAlarmListAdapter.updateAndSortList(isFiltered);
                mFilterButton.setSelected(false);
            } else {
                isFiltered = !isFiltered;
                mAlarmListAdapter.updateAndSortList(isFiltered);
                mFilterButton.setSelected(true);
            }
        };
    }

    private SwipeRefreshLayout.OnRefreshListener configureOnRefreshListener() {
        return () -> {
            loadNewAlarms();
        };
    }

    private RecyclerView.OnScrollListener configureOnScrollListener() {
        return new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                evaluateShowLoadMore();
            }
        };
    }

    /**
     * A page is requested when the last visible position reaches the item count. For example, 8
     * children from position 12 out of 20 items gives 8 + 12 >= 20. findFirstVisibleItemPosition
     * returns -1 when nothing is laid out, so an empty list never pages. If the presenter has no
     * next link, the footer is hidden and the flag is cleared, which covers the synchronous
     * failure that loadMoreAlarms reports.
     */
    private void evaluateShowLoadMore() {
        int visibleItemCount = mLinearLayoutManager.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();

        //show the load-more item unless a refresh is in progress
        mAlarmListAdapter.showLoadMore(!isLoading);

        // load the next page once the end of the list is visible
        if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                && firstVisibleItemPosition >= 0
                && !isLoading
                && !isLoadingMore) {
            mAlarmListAdapter.showLoadMore(true);
            isLoadingMore = true;
            mPresenter.loadMoreAlarms();
        }

        if(!mPresenter.isNextLinkValid()) {
            mAlarmListAdapter.showLoadMore(false);
            isLoadingMore = false;
        }
    }

    /**
     * The content description changes along with the spinner, so accessibility services can
     * announce when loading starts and ends.
     */
    private void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setContentDescription(getString(R.string.content_des_load_start));
    }

    private void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setContentDescription(getString(R.string.content_des_load_finish));
    }

    /**
     * getDimension returns pixels as a float, and the cast drops the fraction.
     */
    private int computeListViewPadding(Resources resources) {
        return (int) resources.getDimension(R.dimen.event_list_padding);
    }

    private int computeListViewItemPadding(Resources resources) {
        return (int) resources.getDimension(R.dimen.event_list_item_padding);
    }
}
