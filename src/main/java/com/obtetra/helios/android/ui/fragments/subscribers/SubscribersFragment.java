/*
 * Shows the dealer's subscribers in a pull-to-refresh list. The fragment asks SubscribersPresenter
 * to fetch, the presenter answers through the SubscribersMvpView callbacks, and the fragment
 * passes the results to SubscribersListAdapter and stops the refresh spinner. Injection and view
 * binding must both finish in onCreateView before the presenter is attached or any view field is
 * used. A query starts on a fresh creation, on every resume, on a swipe and whenever the fragment
 * is shown again.
 */
package com.obtetra.helios.android.ui.fragments.subscribers;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.Subscriber;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.ui.base.BasePresenter;
import com.obtetra.helios.android.ui.base.MvpView;
import com.obtetra.helios.android.ui.fragments.alarms.DividerItemDecorationAlarms;

import java.util.List;

import javax.inject.Inject;

public class SubscribersFragment extends BaseFragment implements SubscribersMvpView {

    public static final String TAG = SubscribersFragment.class.getSimpleName();

    @Inject
    SubscribersPresenter      mPresenter;
    @Inject
    SubscribersListAdapter    mListAdapter;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout             mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView                   mRecyclerView;
    @BindView(R.id.toolbar_title)
    TextView                       mToolbarTitle;
    @BindView(R.id.subscriber_header)
    TextView                       mSubscriberHeader;

    public static final SubscribersFragment createNewInstance() {
        return new SubscribersFragment();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_sites;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Injection must come before attachView and setAdapter below, because both use mPresenter
        // and mListAdapter, which are null until then.
        fragmentComponent().inject(this);
        ButterKnife.bind(this, rootView);

        Resources res = getResources();
        mPresenter.attachView(this);

        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecorationAlarms(computeListViewPadding(res),
                computeListViewItemPadding(res)));

        // A swipe goes through the same query path, so only a success or failure callback turns
        // the spinner off again.
        mSwipeRefreshLayout.setOnRefreshListener(this::querySubscribers);

        mToolbarTitle.setText(R.string.subscribers);
        mSubscriberHeader.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the injected fields stay set while
        // onCreateView runs again for the new view.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a fresh start queries here. onResume queries again right after, and
        // fetchSubscribers cancels the earlier list query, so only one list result arrives.
        if (savedInstanceState == null) {
            querySubscribers();
        }
    }

    @Override
    public void onResume() {
        querySubscribers();
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            querySubscribers();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner, then detachView cancels any running list query so its callbacks never
        // reach this fragment.
        hideLoading();
        mPresenter.detachView();
    }

    @Override
    public BasePresenter<? extends MvpView> getPresenter() {
        return mPresenter;
    }

    @Override
    public void onQuerySubscribersSuccess(List<Subscriber> subscribers) {
        // The adapter sorts the list in place by tenant name before the redraw. Site counts come
        // later, one subscriber at a time.
        mListAdapter.setSubscribers(subscribers);
        mListAdapter.notifyDataSetChanged();
        hideLoading();
    }

    @Override
    public void onSubscriberSitesAvailable(Subscriber subscriber, List<Site> sites) {
        mListAdapter.setSitesForSubscriber(subscriber.tenantId(), sites);
    }

    @Override
    public void onQuerySubscribersFail(Throwable error) {
        // Only the spinner is reset here; the presenter shows any error message itself.
        hideLoading();
    }

    private void querySubscribers() {
        mPresenter.fetchSubscribers();
        showLoading();
    }

    /**
     * The content description is swapped along with the spinner state so accessibility services
     * can announce when loading starts and ends.
     */
    private void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setContentDescription(getString(R.string.content_des_load_start));
    }

    private void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setContentDescription(getString(R.string.content_des_load_finish));
    }

    private int computeListViewPadding(Resources res) {
        // getDimension returns pixels as a float, and the cast drops the fraction, so 12.75
        // becomes 12.
        return (int) res.getDimension(R.dimen.event_list_padding);
    }

    private int computeListViewItemPadding(Resources res) {
        return (int) res.getDimension(R.dimen.event_list_item_padding);
    }

}
