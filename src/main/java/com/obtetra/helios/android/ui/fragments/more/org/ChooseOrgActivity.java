/*
 * Screen for picking another organization. The injected presenter loads the list on attach and
 * calls onOrganizationsAvailable, which builds an OrgAdapter and subscribes to its click stream. A
 * click opens a confirmation dialog. Pressing OK sets an ORG_SELECTED result carrying the chosen
 * name, shows the spinner and asks the presenter to switch by list position. The presenter answers
 * with onSwitchOrganizationSuccess, which finishes the activity so the caller receives that
 * result, or with onSwitchOrganizationFailed. The layout's prompt, sub-prompt and divider views
 * are hidden on this screen.
 */
package com.obtetra.helios.android.ui.fragments.more.org;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.ui.base.BaseActivity;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.util.DialogFactory;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * This class extends {@link BaseActivity} and has the main activity for the
 * Switch organization screen
 */
public class ChooseOrgActivity extends BaseActivity implements ChooseOrgMvpView {
    /**
     * the header view
     */
    @BindView(R.id.region_title)
    TextView mPrompt;
    /**
     * the divider below the header
     */
    @BindView(R.id.divider1)
    View mDivider1;
    /**
     * the sub prompt view
     */
    @BindView(R.id.region_sub_prompt)
    TextView mSubPrompt;
    // the organization list
    @BindView(R.id.regions_list)
    RecyclerView mRecyclerView;
    // the toolbar
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * the toolbar title
     */
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    /**
     * Shown while a switch request runs and hidden again by both switch callbacks.
     */
    @BindView(R.id.progress_circular)
    ProgressBar mProgressBar;

    @Inject
    ChooseOrgPresenter mPresenter;

    /**
     * Created anew each time the organization list arrives; null until then.
     */
    OrgAdapter orgsAdapter;

    /**
     * attachView starts the organization fetch, whose callback uses the bound views and the
     * adapter, so binding and injection must come before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_one);
        ButterKnife.bind(this);
        activityComponent().inject(this);
        mPresenter.attachView(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The built-in title is hidden; the visible title is the custom mToolbarTitle text set
        // below.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(R.string.fragment_title_more);

        mToolbar.setNavigationOnClickListener((v) -> {
            // Handle up arrow click
            onBackPressed();
        });
        mToolbarTitle.setText(R.string.dialog_title_switch_organization);

        mPrompt.setVisibility(View.GONE);
        mSubPrompt.setVisibility(View.GONE);
        mDivider1.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * position is the adapter row. It is passed unchanged to the presenter, which maps it back
     * onto its own tenant list.
     */
    void showOrgChangePopup(final int position) {
        String org = orgsAdapter.getOrgName(position);
        String message = getString(R.string.change_org_confirmation_message, org);
        DialogFactory.createSimpleOkCancelDialog(
                this,
                getString(R.string.change_org_confirmation_title),
                message,
                getString(R.string.dialog_action_ok),
                getString(R.string.dialog_action_cancel),
                (dialog12, which) -> {
                    // OK
                    Intent result = new Intent();
                    // The extra's key is the ORG_SELECTED code turned into a string, and the same
                    // code is used as the result code, so the receiver must read the name with
                    // that key.
                    result.putExtra(String.valueOf(BaseFragment.ORG_SELECTED), org);
                    // The result is set before the switch completes and is cleared if the switch
                    // then fails.
                    setResult(BaseFragment.ORG_SELECTED, result);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mPresenter.switchOrganization(position);
                },
                null).show();
    }

    @Override
    public void onOrganizationsAvailable(List<String> organizations) {
        // The presenter's current organization name lets the adapter mark the matching row.
        orgsAdapter = new OrgAdapter(this, organizations, mPresenter.getCurrentOrganization());
        final Observable<Integer> observable = orgsAdapter.getListItemClickObservable();
        // Clicks are handled on the main thread because showOrgChangePopup builds and shows a
        // dialog.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(this::showOrgChangePopup);

        mRecyclerView.setAdapter(orgsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onSwitchOrganizationSuccess() {
        mProgressBar.setVisibility(View.GONE);
        // Finish current activity
        finish();
    }

    /**
     * The activity stays open, so the user can pick again after the error.
     */
    @Override
    public void onSwitchOrganizationFailed(Throwable e) {
        mProgressBar.setVisibility(View.GONE);
        setResult(RESULT_CANCELED);
        showError(R.string.switch_organization_failed, e);
    }
}
