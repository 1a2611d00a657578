/*
 * Shows the user's sites in a pull-to-refresh list and reloads them whenever the screen becomes
 * visible. In onCreateView the fragment injects its presenter and adapter, binds its views and
 * attaches itself as the presenter's view. querySites asks the presenter to fetch and turns on the
 * refresh spinner. The presenter answers through the SitesMvpView callbacks, which feed the
 * adapter, stop the spinner and pass per-site enable and disable results straight to the adapter.
 * For dealer profiles the toolbar becomes the action bar, titled with the current subscriber's
 * name and given an up button that acts as back.
 */
package com.obtetra.helios.android.ui.fragments.sites;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.ui.base.MvpView;
import com.obtetra.helios.android.ui.fragments.alarms.DividerItemDecorationAlarms;
import com.obtetra.helios.android.ui.main.MainActivity;

import java.util.List;

import javax.inject.Inject;

/**
 * Fragment for a list of sites.
 */
public class SitesFragment extends BaseFragment implements SitesMvpView {

    public static final String TAG = SitesFragment.class.getSimpleName();

    /**
     * Both are set by the fragment component's inject call in onCreateView and are null before it.
     */
    @Inject SitesPresenter mPresenter;
    @Inject SitesListAdapter mListAdapter;

    /**
     * Filled by ButterKnife.bind in onCreateView from the view returned by super.onCreateView;
     * binding fails if any of these ids is missing.
     */
    @BindView(R.id.swiperefresh) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.toolbar) Toolbar mToolBar;
    @BindView(R.id.toolbar_title) TextView mToolBarTitle;

    public static SitesFragment createNewInstance() {
        return new SitesFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        final View v = super.onCreateView(inflater, container, savedInstanceState);

        // Injection has to come before the presenter and adapter are used below, and binding
        // before the recycler view and refresh layout are touched.
        fragmentComponent().inject(this);

        ButterKnife.bind(this, v);

        final Resources resources = getResources();

        // Attaching before any query gives the presenter a view to deliver results to; onDestroy
        // detaches it again.
        mPresenter.attachView(this);

        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Divider spacing comes from the event list dimensions, converted to whole pixels.
        mRecyclerView.addItemDecoration(new DividerItemDecorationAlarms(
                computeListViewPadding(resources),
                computeListViewItemPadding(resources)));

        // A pull gesture runs the same query as a resume.
        mSwipeRefreshLayout.setOnRefreshListener(() -> querySites());

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the injected presenter and adapter across configuration
        // changes instead of building new ones.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a fresh start queries here; a restored state skips this, and onResume still queries
        // in both cases.
        if (savedInstanceState == null) {
            querySites();
            updateUiForRole();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume refreshes the list and the toolbar, so coming back from another screen
        // shows current data.
        querySites();
        updateUiForRole();
    }

    /**
     * Nothing changes for non-dealer profiles. For dealers the title is the subscriber name, which
     * can be null, the toolbar becomes the activity's action bar and its up arrow calls the
     * activity's back handling; the cast expects a MainActivity host.
     */
    private void updateUiForRole() {
        if (mPresenter.getProfile().isDealer()) {
            mToolBarTitle.setText(mPresenter.getCurrentSubscriberName());
            final MainActivity mainActivity = (MainActivity) getActivity();

            if (mainActivity != null) {
                mainActivity.setSupportActionBar(mToolBar);

                mainActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mainActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);

                mToolBar.setNavigationOnClickListener(v -> mainActivity.onBackPressed());
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Showing a hidden fragment refreshes as a resume does; hiding it does nothing.
        if (!hidden) {
            querySites();
            updateUiForRole();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the spinner, then detaches so the presenter cancels its pending list request and
        // can no longer reach this view.
        hideLoading();

        mPresenter.detachView();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_sites;
    }

    @Override
    public BasePresenter<? extends MvpView> getPresenter() {
        return mPresenter;
    }

    @Override
    public void onQuerySitesSuccess(final List<Site> sites) {
        // The adapter sorts the list and marks every site disabled until the presenter reports
        // cameras for it; the full refresh redraws all rows.
        mListAdapter.setSites(sites);
        mListAdapter.notifyDataSetChanged();

        hideLoading();
    }

    @Override
    public void onQuerySitesFail(final Throwable throwable) {
        hideLoading();
    }

    @Override
    public void onEnableSite(final String siteId) {
        mListAdapter.enableSite(siteId);
    }

    @Override
    public void onDisableSite(final String siteId) {
        mListAdapter.disableSite(siteId);
    }

    /**
     * The fetch is asynchronous, and its success or failure callback turns the spinner off again.
     */
    private void querySites() {
        mPresenter.fetchSites();

        showLoading();
    }

    /**
     * The content description changes with the spinner so accessibility services can announce the
     * loading state.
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
     * getDimension returns pixels as a float and the cast drops the fraction, so 12.75 becomes 12.
     */
    private int computeListViewPadding(Resources resources) {
        return (int) resources.getDimension(R.dimen.event_list_padding);
    }

    private int computeListViewItemPadding(Resources resources) {
        return (int) resources.getDimension(R.dimen.event_list_item_padding);
    }
}
