/*
 * Shows the regional deployments and lets the user pick one after confirming. onCreate binds
 * views, injects and attaches the presenter, then asks it for the V2 region settings. The result
 * arrives in one of the onRegionsAvailable overloads, which decides whether the list is shown and
 * installs a fresh adapter whose item clicks open the confirmation dialog. Confirming returns the
 * chosen region code to the caller as the activity result and finishes.
 */
package com.obtetra.helios.android.ui.signin;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.model.RegionSettings;
import com.obtetra.helios.android.data.model.RegionSettingsV2;
import com.obtetra.helios.android.ui.base.BaseActivity;
import com.obtetra.helios.android.ui.base.BaseFragment;
import com.obtetra.helios.android.util.DialogFactory;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class ChooseRegionActivity extends BaseActivity implements ChooseRegionMvpView {

    @Inject ChooseRegionPresenter mPresenter;

    @BindView(R.id.regions_list) RecyclerView mRecyclerView;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.region_title) TextView mRegionTitle;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    @BindView(R.id.region_sub_prompt) TextView mSubPrompt;
    @BindView(R.id.divider1) View mDivider1;

    RegionsAdapter regionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_one);
        // Views are bound and dependencies injected before the presenter is used. The view is
        // attached before fetching because the presenter forwards results only while a view is
        // attached.
        ButterKnife.bind(this);
        activityComponent().inject(this);
        mPresenter.attachView(this);
        mPresenter.fetchRegionsV2();

        setSupportActionBar(mToolbar);
        // getSupportActionBar() returns the toolbar installed on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(R.string.regionSettings);

        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        mToolbarTitle.setText(R.string.regionSettings);
        // The layout's region title, sub-prompt and divider are hidden on this screen, leaving the
        // toolbar title and the list.
        mRegionTitle.setVisibility(View.GONE);
        mSubPrompt.setVisibility(View.GONE);
        mDivider1.setVisibility(View.GONE);
    }

    /**
     * regionPosition comes from the adapter's click stream. It is mapped back to the region code,
     * which both messages show and which is returned as the result.
     */
    void showSignoutPopup(int regionPosition) {
        String region = regionsAdapter.getRegionCode(regionPosition);
        String message = getString(R.string.change_region_confirmation_message, region);
        String positiveBtnText = getString(R.string.logout);
        // getCallingActivity() is non-null only when this activity was started for a result.
        // Otherwise className stays empty and the logout wording is kept.
        ComponentName componentName = this.getCallingActivity();
        String className = "";

        if(componentName != null) {
             className = componentName.getClassName();
        }

        // A SignInActivity caller gets the alternate message and an OK button instead of the
        // logout button.
        if(SignInActivity.class.getCanonicalName().equalsIgnoreCase(className)) {
            message =  getString(R.string.change_region_confirmation_message1, region);
            positiveBtnText = getString(R.string.dialog_action_ok);
        }

        Dialog dialog = DialogFactory.createSimpleOkCancelDialog(ChooseRegionActivity.this,
                getString(R.string.change_region_confirmation_title),
                message,
                positiveBtnText,
                getString(R.string.dialog_action_cancel),
                (dialogInterface, which) -> {
                    // The region code is stored under the string form of REGION_SELECTED, and the
                    // same constant serves as the result code, so the caller reads both with that
                    // constant.
                    Intent intent = new Intent();
                    intent.putExtra(String.valueOf(BaseFragment.REGION_SELECTED),region);
                    ChooseRegionActivity.this.setResult(BaseFragment.REGION_SELECTED,intent);
                    finish();
                },null);
        dialog.show();
    }

    @Override
    public void onRegionsAvailable(RegionSettingsV2 regions) {
       // The list is shown only when the settings are not worldwide central and carry at least one
       // region URL; the adapter is built either way.
       if(regions.isWorldwideCentral) {
           mRecyclerView.setVisibility(View.GONE);
       } else if(regions != null && regions.regionalDeployments != null && regions.getRegionUrls() != null && !regions.getRegionUrls().isEmpty()) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
        // Each delivery replaces the adapter and adds a new click subscription. Clicks are
        // observed on the main thread because they open a dialog.
        regionsAdapter = new RegionsAdapter(this, regions);
        regionsAdapter.getListItemClickObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(this::showSignoutPopup);
        mRecyclerView.setAdapter(regionsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onRegionsAvailable(RegionSettings regions) {
        if(regions.isWorldwideCentral) {
            mRecyclerView.setVisibility(View.GONE);
        } else if(regions.regionalDeployments != null && regions.getRegionUrls() != null && !regions.getRegionUrls().isEmpty()) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
        regionsAdapter = new RegionsAdapter(this, regions);
        regionsAdapter.getListItemClickObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(this::showSignoutPopup);
        mRecyclerView.setAdapter(regionsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

}
